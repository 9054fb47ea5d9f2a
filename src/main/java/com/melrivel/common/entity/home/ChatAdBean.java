package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.fetchChatAdInfo; code, msg and serverTime are in BaseBean.
 */
public class ChatAdBean extends BaseBean {
    private AdInfoBean data;

    public AdInfoBean getData() {
        return data;
    }

    public static class AdInfoBean implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
