package com.melrivel.common.entity.vod;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.isOpenVod; code, msg and serverTime are in BaseBean.
 */
public class VodStatusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String img_url;
        private int offon;

        public String getImg_url() {
            return img_url;
        }

        public int getOffon() {
            return offon;
        }
    }
}
