/*
 * Wraps a share answer. Data holds many String fields for texts and image URLs, an Account with an
 * int balance, and a ShareInfo with info, title, url and an int share_type. ShareInfo is nested in
 * the outer class rather than in Data, so its type name is ShareBean.ShareInfo. In ShareInfo only
 * info and title have setters, so a caller can change those two while the rest stay as built.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlShare, NetApi.userShare; code, msg and serverTime are in BaseBean.
 */
public class ShareBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Account holds just one int, balance; the object itself is null unless set, so check it
         * before reading the balance.
         */
        private Account account;
        private String auth_girl_reward_img;
        private String auth_matchmaker;
        private String auth_matchmaker_img;
        private String auth_share;
        /**
         * day1_str, day2_str, day3_str and day_sum_str are separate Strings, and the class does
         * not add them up or check them against each other.
         */
        private String day1_str;
        private String day2_str;
        private String day3_str;
        private String day_sum_str;
        private String girl_imgurl;
        private String girl_text;
        private String onelevel;
        private String recharge_reward_img;
        private String recharge_share;
        private String reg_reward_img;
        /**
         * Refers to the outer ShareBean.ShareInfo, not to a class inside Data.
         */
        private ShareInfo share_info;
        private String top_img;
        private String user_imgurl;
        private String user_text;

        public Account getAccount() {
            return account;
        }

        public String getAuth_girl_reward_img() {
            return auth_girl_reward_img;
        }

        public String getAuth_matchmaker() {
            return auth_matchmaker;
        }

        public String getAuth_matchmaker_img() {
            return auth_matchmaker_img;
        }

        public String getAuth_share() {
            return auth_share;
        }

        public String getDay1_str() {
            return day1_str;
        }

        public String getDay2_str() {
            return day2_str;
        }

        public String getDay3_str() {
            return day3_str;
        }

        public String getDay_sum_str() {
            return day_sum_str;
        }

        public String getGirl_imgurl() {
            return girl_imgurl;
        }

        public String getGirl_text() {
            return girl_text;
        }

        public String getOnelevel() {
            return onelevel;
        }

        public String getRecharge_reward_img() {
            return recharge_reward_img;
        }

        public String getRecharge_share() {
            return recharge_share;
        }

        public String getReg_reward_img() {
            return reg_reward_img;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public String getTop_img() {
            return top_img;
        }

        public String getUser_imgurl() {
            return user_imgurl;
        }

        public String getUser_text() {
            return user_text;
        }

        public static class Account implements Serializable {
            private int balance;

            public int getBalance() {
                return balance;
            }
        }
    }

    public static class ShareInfo implements Serializable {
        private String info;
        /**
         * An int code that defaults to 0 when not set.
         */
        private int share_type;
        private String title;
        private String url;

        public String getInfo() {
            return info;
        }

        /**
         * Overwrites the info text in place, so every holder of this same instance sees the
         * change.
         */
        public void setInfo(String info) {
            this.info = info;
        }

        public int getShare_type() {
            return share_type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Works like setInfo: it replaces the title for every holder of this instance.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }
    }
}
