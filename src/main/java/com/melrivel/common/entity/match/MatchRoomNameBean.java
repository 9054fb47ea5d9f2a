package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getAudioRoomName, NetApi.getPartyRoomName, NetApi.getVideoRoomName;
 * code, msg and serverTime are in BaseBean.
 */
public class MatchRoomNameBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
