/*
 * Wraps one video URL three levels deep, data then cover then videoUrl, as the answer of
 * NetApi.getGirlCoverUrl.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlCoverUrl; code, msg and serverTime are in BaseBean.
 */
public class CoverWaitBean extends BaseBean {
    /**
     * Each level can be null, so reading the URL needs a null check on data and on cover before
     * calling getVideoUrl().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Cover cover;

        public Cover getCover() {
            return cover;
        }

        public static class Cover implements Serializable {
            private String videoUrl;

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
