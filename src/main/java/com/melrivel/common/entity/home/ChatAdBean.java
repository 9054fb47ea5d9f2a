package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class ChatAdBean extends BaseBean {
    public static class AdInfoBean implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
