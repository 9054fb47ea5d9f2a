/*
 * Holds a promotion earnings answer: under data there is a payout account, a list of dated score
 * entries, and two more string values, onelevel and unauth. No field has a setter, so every value
 * comes from the answer as received and reads null, or 0.0 for balance, when the answer leaves it
 * out.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.girlPromote, NetApi.userPromote; code, msg and serverTime are in
 * BaseBean.
 */
public class ShareEarnBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Account account;
        private List<ListBean> historys;
        private String onelevel;
        private String unauth;

        public Account getAccount() {
            return account;
        }

        public List<ListBean> getHistorys() {
            return historys;
        }

        public String getOnelevel() {
            return onelevel;
        }

        public String getUnauth() {
            return unauth;
        }

        public static class Account implements Serializable {
            private String ali_account;
            private String ali_name;
            /**
             * Unlike the String scores in ListBean, balance is a double, so sums of balances carry
             * floating-point rounding.
             */
            private double balance;

            public String getAli_account() {
                return ali_account;
            }

            public String getAli_name() {
                return ali_name;
            }

            public double getBalance() {
                return balance;
            }
        }
    }

    /**
     * This type shares its name with ShareDetailBean.ListBean but has no name field; the two are
     * distinct types and can't be swapped.
     */
    public static class ListBean implements Serializable {
        private String create_time;
        private String score;

        public String getCreate_time() {
            return create_time;
        }

        public String getScore() {
            return score;
        }
    }
}
