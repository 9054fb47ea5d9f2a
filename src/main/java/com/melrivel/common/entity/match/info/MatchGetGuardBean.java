package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of LiveApi.getRoomGuard; code, msg and serverTime are in BaseBean.
 */
public class MatchGetGuardBean extends BaseBean {
    private MatchGuardBean data;

    public MatchGuardBean getData() {
        return data;
    }
}
