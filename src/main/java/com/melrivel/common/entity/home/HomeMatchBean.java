/*
 * Delivers a match room. Data holds a MatchRoomInfo room and a vedio string, both read-only and
 * both possibly null.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;

/**
 * Server answer of NetApi.fetchFirstLoginRoom, NetApi.homeMatchGirlRandomRoom,
 * NetApi.homeMatchRandomRoom; code, msg and serverTime are in BaseBean.
 */
public class HomeMatchBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private MatchRoomInfo room;
        /**
         * The name is kept as spelled here; the similar field in HomeRandomBean is spelled video.
         */
        private String vedio;

        public MatchRoomInfo getRoom() {
            return room;
        }

        public String getVedio() {
            return vedio;
        }
    }
}
