/*
 * Reads the balance at data.account.balance as an int, while ShareEarnBean and WithDrawBean keep a
 * balance as a double, so this one has no fractional part. Callers must null-check data and
 * account.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.fetchGirlRecharge; code, msg and serverTime are in BaseBean.
 */
public class GirlAccountBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Account account;

        public Account getAccount() {
            return account;
        }

        public static class Account implements Serializable {
            private int balance;

            public int getBalance() {
                return balance;
            }
        }
    }
}
