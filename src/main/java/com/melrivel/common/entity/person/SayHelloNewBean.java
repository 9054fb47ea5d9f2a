package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SayHelloNewBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String btn_msg;
        private String content;
        private List<Data> hi_infos;
        private List<Data> hot_list;
        private int id;
        private String img_url;
        private boolean play;
        private int status;
        private String video_url;

        public String getBtn_msg() {
            return btn_msg;
        }

        public String getContent() {
            return content;
        }

        public List<Data> getHi_infos() {
            return hi_infos;
        }

        public List<Data> getHot_list() {
            return hot_list;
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
}
