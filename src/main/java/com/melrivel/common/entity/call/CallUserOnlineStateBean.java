package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.queryTimState; code, msg and serverTime are in BaseBean.
 */
public class CallUserOnlineStateBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean is_online;

        public boolean isIs_online() {
            return is_online;
        }
    }
}
