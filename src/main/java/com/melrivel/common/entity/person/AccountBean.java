/*
 * Wraps an account answer: data holds an account name pair, ali_account and ali_name, and a money
 * amount.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlAccount; code, msg and serverTime are in BaseBean.
 */
public class AccountBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String ali_account;
        private String ali_name;
        /**
         * A double, so the amount is binary floating point; format it before display and avoid
         * exact equality checks.
         */
        private double money;

        public String getAli_account() {
            return ali_account;
        }

        public String getAli_name() {
            return ali_name;
        }

        public double getMoney() {
            return money;
        }
    }
}
