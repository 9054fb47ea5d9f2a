/*
 * Wraps an audit status answer: data holds two image URLs, audit_img and card_img, a message text
 * and an int status code.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getAuditstatus, NetApi.getGirlAuditstatus; code, msg and serverTime are
 * in BaseBean.
 */
public class AuditBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String audit_img;
        private String card_img;
        private String msg;
        /**
         * An int that defaults to 0 when not set; no constant in this class names its values.
         */
        private int status;

        public String getAudit_img() {
            return audit_img;
        }

        public String getCard_img() {
            return card_img;
        }

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }
    }
}
