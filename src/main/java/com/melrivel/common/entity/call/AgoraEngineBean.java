package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getAttendeePrivileges; code, msg and serverTime are in BaseBean.
 */
public class AgoraEngineBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
