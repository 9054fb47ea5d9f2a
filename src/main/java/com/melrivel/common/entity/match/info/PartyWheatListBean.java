/*
 * Wraps an answer whose single value, vedio_index, sits two levels deep under data and room_info.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.getVedioIndex; code, msg and serverTime are in BaseBean.
 */
public class PartyWheatListBean extends BaseBean {
    private Data data;

    /**
     * Check data and then room_info for null before reading vedio_index, because any level left
     * unset stays null.
     */
    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private RoomInfo room_info;

        public RoomInfo getRoom_info() {
            return room_info;
        }

        public static class RoomInfo implements Serializable {
            private String vedio_index;

            public String getVedio_index() {
                return vedio_index;
            }
        }
    }
}
