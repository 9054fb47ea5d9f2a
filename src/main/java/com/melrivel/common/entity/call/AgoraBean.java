package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlAgoraToken, NetApi.getUserAgoraToken; code, msg and serverTime
 * are in BaseBean.
 */
public class AgoraBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String rtm_token;

        public String getRtm_token() {
            return rtm_token;
        }
    }
}
