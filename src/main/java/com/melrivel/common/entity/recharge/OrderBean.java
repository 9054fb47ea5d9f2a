/*
 * Carries the values a client passes on to start an in-app payment: app id, partner and prepay
 * ids, nonce, package value, timestamp and signature, all as strings under data. Nothing here
 * builds, checks or reformats them, so each getter returns the value exactly as received, or null.
 */
package com.melrivel.common.entity.recharge;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlOrderInfo, NetApi.getOrderInfo, NetApi.vipWeixinPay; code, msg
 * and serverTime are in BaseBean.
 */
public class OrderBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data has only the default constructor and no setters, so an instance holds values only once
     * it is filled from an answer.
     */
    public static class Data implements Serializable {
        private String appId;
        private String nonceStr;
        private String packageValue;
        private String partnerId;
        private String prepayId;
        private String sign;
        private String timeStamp;

        public String getAppId() {
            return appId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getSign() {
            return sign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }
    }
}
