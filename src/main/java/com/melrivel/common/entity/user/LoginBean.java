/*
 * Holds a login answer. Two tokens, a user id and a state string sit directly on the bean beside
 * data, and data carries a girl account, a user account, flags and an int type. Setters on the
 * bean, on Data and on both accounts let callers change state, the sex-choice flag, the user id
 * and account fields after the answer arrives, so one instance can be updated in place.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getLoginData, NetApi.sexDoChoice, NetApi.userSeflLogin,
 * NetApi.userphoneLogin; code, msg and serverTime are in BaseBean.
 */
public class LoginBean extends BaseBean {
    /**
     * The two tokens and rongYunUserId live on the outer bean rather than under data, so they are
     * read from the answer root.
     */
    private String agoraToken;
    private Data data;
    /**
     * isChoicSex is a primitive boolean, so it reads false when absent; its accessors are
     * getIsChoicSex and setIsChoicSex, not isChoicSex.
     */
    private boolean isChoicSex;
    private String rongYunToken;
    private String rongYunUserId;
    private String state;

    public String getAgoraToken() {
        return agoraToken;
    }

    public Data getData() {
        return data;
    }

    /**
     * setData swaps out the whole Data, so the girl, the user and every flag are replaced at once.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public boolean getIsChoicSex() {
        return isChoicSex;
    }

    public void setIsChoicSex(boolean isChoicSex) {
        this.isChoicSex = isChoicSex;
    }

    public String getRongYunToken() {
        return rongYunToken;
    }

    public String getRongYunUserId() {
        return rongYunUserId;
    }

    public void setRongYunUserId(String rongYunUserId) {
        this.rongYunUserId = rongYunUserId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class Data implements Serializable {
        private String auditImage;
        private Girl girl;
        private boolean go_pair_room;
        private boolean isbindWechat;
        /**
         * type is an int, and nothing here ties its value to which of girl or user is present, so
         * check both for null.
         */
        private int type;
        private User user;

        public String getAuditImage() {
            return auditImage;
        }

        public void setAuditImage(String auditImage) {
            this.auditImage = auditImage;
        }

        public Girl getGirl() {
            return girl;
        }

        public boolean isGo_pair_room() {
            return go_pair_room;
        }

        public void setIsbindWechat(boolean isbindWechat) {
            this.isbindWechat = isbindWechat;
        }

        public int getType() {
            return type;
        }

        public User getUser() {
            return user;
        }

        /**
         * Girl and User share balance, headImg, id and username with the same setters. Their
         * tokens differ (girlToken against userToken), status exists only on Girl and pay only on
         * User, so code that handles both must branch.
         */
        public static class Girl implements Serializable {
            private int balance;
            private String girlToken;
            private String headImg;
            private int id;
            private int status;
            private String username;

            public int getBalance() {
                return balance;
            }

            /**
             * setBalance stores any int it is given with no range check, a negative value
             * included.
             */
            public void setBalance(int balance) {
                this.balance = balance;
            }

            public String getGirlToken() {
                return girlToken;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        public static class User implements Serializable {
            private int balance;
            private String headImg;
            private int id;
            /**
             * pay is a primitive boolean, so it reads false unless the answer or setPay sets it.
             */
            private boolean pay;
            private String userToken;
            private String username;

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getId() {
                return id;
            }

            public boolean isPay() {
                return pay;
            }

            public void setPay(boolean pay) {
                this.pay = pay;
            }

            public String getUserToken() {
                return userToken;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
