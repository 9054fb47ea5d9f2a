package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlWithdraw, NetApi.userWithdraw, NetApi.withdrawAlipay; code, msg and
 * serverTime are in BaseBean.
 */
public class WithDrawBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
