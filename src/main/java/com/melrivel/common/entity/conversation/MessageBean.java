/*
 * Reports a balance and a vip_status for NetApi.msgSubScore, both ints inside the data object.
 */
package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.msgSubScore; code, msg and serverTime are in BaseBean.
 */
public class MessageBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int balance;
        /**
         * No constants for vip_status appear here; an unset value reads as 0.
         */
        private int vip_status;

        public int getBalance() {
            return balance;
        }

        public int getVip_status() {
            return vip_status;
        }
    }
}
