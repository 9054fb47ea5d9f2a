package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.queryUserHangUpState; code, msg and serverTime are in BaseBean.
 */
public class CallUserHangUpBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String history;

        public String getHistory() {
            return history;
        }
    }
}
