package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

public class MatchGetGuardBean extends BaseBean {
    private MatchGuardBean data;

    public MatchGuardBean getData() {
        return data;
    }
}
