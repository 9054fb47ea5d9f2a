package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.randomView; code, msg and serverTime are in BaseBean.
 */
public class HomeRandomBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int freemin;
        private String video;

        public int getFreemin() {
            return freemin;
        }

        public String getVideo() {
            return video;
        }
    }
}
