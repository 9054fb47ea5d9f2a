/*
 * Holds the parameters for starting a payment at data.pay_info. PayInfo is declared beside Data
 * rather than inside it, so other code refers to it as QQBean.PayInfo. Every value, timestamp and
 * serial number included, is a String and is returned unchanged, with null for any key the answer
 * leaves out.
 */
package com.melrivel.common.entity.recharge;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.qqGirlPay, NetApi.qqpay, NetApi.vipQQpay; code, msg and serverTime are
 * in BaseBean.
 */
public class QQBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private PayInfo pay_info;

        public PayInfo getPay_info() {
            return pay_info;
        }
    }

    /**
     * Getter names copy the field names exactly, snake_case included, so the serial number is read
     * with getSerial_number() and not getSerialNumber().
     */
    public static class PayInfo implements Serializable {
        private String appId;
        private String bargainorId;
        private String nonce;
        private String pubAcc;
        private String pubAccHint;
        private String serial_number;
        private String sig;
        private String sigType;
        private String timeStamp;
        private String tokenId;

        public String getAppId() {
            return appId;
        }

        public String getBargainorId() {
            return bargainorId;
        }

        public String getNonce() {
            return nonce;
        }

        public String getPubAcc() {
            return pubAcc;
        }

        public String getPubAccHint() {
            return pubAccHint;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public String getSig() {
            return sig;
        }

        public String getSigType() {
            return sigType;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getTokenId() {
            return tokenId;
        }
    }
}
