package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.createPrepaid; code, msg and serverTime are in BaseBean.
 */
public class MatchCreatOrderBean extends BaseBean {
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
