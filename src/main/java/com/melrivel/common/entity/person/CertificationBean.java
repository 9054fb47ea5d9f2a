/*
 * Wraps a certification view answer: data holds a Card with idcard, realName and status, all as
 * Strings.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlCertificationView, NetApi.userCertificationView; code, msg and
 * serverTime are in BaseBean.
 */
public class CertificationBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Card is the only member of Data, and both levels are null unless set.
         */
        private Card card;

        public Card getCard() {
            return card;
        }

        public static class Card implements Serializable {
            private String idcard;
            private String realName;
            /**
             * A String, unlike the int status fields elsewhere here, so compare it with equals,
             * not ==.
             */
            private String status;

            public String getIdcard() {
                return idcard;
            }

            public String getRealName() {
                return realName;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
