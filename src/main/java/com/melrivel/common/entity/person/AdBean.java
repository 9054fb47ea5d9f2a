/*
 * Wraps an ad answer whose data holds ad_url, img_url and an int type code.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.myAd; code, msg and serverTime are in BaseBean.
 */
public class AdBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String ad_url;
        private String img_url;
        /**
         * Defaults to 0 when not set, so a missing type cannot be told apart from a type of 0.
         */
        private int type;

        public String getAd_url() {
            return ad_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getType() {
            return type;
        }
    }
}
