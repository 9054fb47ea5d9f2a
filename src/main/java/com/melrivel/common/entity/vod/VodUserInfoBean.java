/*
 * Response for a single video user: Data reuses VodBean's Dto and CoverRoom plus DynamicBean's
 * RoomInfo, the same three parts a VodBean.VodInfo holds, but without the video id and URL. Any
 * part that was never filled comes back as null.
 */
package com.melrivel.common.entity.vod;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.fetchVodUser; code, msg and serverTime are in BaseBean.
 */
public class VodUserInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private VodBean.VodInfo.Dto dto;
        private VodBean.CoverRoom pair_room;
        private DynamicBean.RoomInfo room_info;

        public VodBean.VodInfo.Dto getDto() {
            return dto;
        }

        public VodBean.CoverRoom getPair_room() {
            return pair_room;
        }

        public DynamicBean.RoomInfo getRoom_info() {
            return room_info;
        }
    }
}
