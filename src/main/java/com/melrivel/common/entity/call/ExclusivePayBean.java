package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.callExclusiveScore; code, msg and serverTime are in BaseBean.
 */
public class ExclusivePayBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
