/*
 * Wraps a greeting answer. The field data has type DataBean, which holds a button text and two
 * lists of Data items, hi_infos and hot_list. Each Data item carries content, an id, image and
 * video URLs, a status and a play flag.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getSayHotHello, NetApi.girlhiView; code, msg and serverTime are in
 * BaseBean.
 */
public class SayHelloNewBean extends BaseBean {
    /**
     * The field named data has type DataBean, while Data is the item type, so getData() returns a
     * DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String content;
        private int id;
        private String img_url;
        /**
         * The only writable field in Data; it defaults to false and is changed through setPlay.
         */
        private boolean play;
        private int status;
        private String video_url;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public int getStatus() {
            return status;
        }

        public String getVideo_url() {
            return video_url;
        }
    }

    public static class DataBean implements Serializable {
        private String btn_msg;
        /**
         * hi_infos and hot_list share the Data item type but are separate fields, each null unless
         * set.
         */
        private List<Data> hi_infos;
        private List<Data> hot_list;

        public String getBtn_msg() {
            return btn_msg;
        }

        public List<Data> getHi_infos() {
            return hi_infos;
        }

        public List<Data> getHot_list() {
            return hot_list;
        }
    }
}
