/*
 * Response model for a video list: Data wraps a list of VodInfo entries, and each entry pairs a
 * video id and URL with a Dto summary, a CoverRoom and a room info type taken from DynamicBean.
 * CoverRoom and VodInfo.Dto are also the field types of VodUserInfoBean.Data, so changing them
 * alters both answers. Most getters hand back the stored field as is, so a part that was never
 * filled comes back as null or 0.
 */
package com.melrivel.common.entity.vod;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.girlVodList, NetApi.userVodList; code, msg and serverTime are in
 * BaseBean.
 */
public class VodBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The room paired with a video: creator id, id, name and type, plus ExtInfo with the channel
     * name and the host's name and head image.
     */
    public static class CoverRoom implements Serializable {
        private int create_id;
        private ExtInfo ext_info;
        private String id;
        private String name;
        private int type;

        public int getCreate_id() {
            return create_id;
        }

        public ExtInfo getExt_info() {
            return ext_info;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public static class ExtInfo implements Serializable {
            private String channel_name;
            private String hostHeadImg;
            private String hostName;

            public String getChannel_name() {
                return channel_name;
            }

            public String getHostHeadImg() {
                return hostHeadImg;
            }

            public String getHostName() {
                return hostName;
            }
        }
    }

    /**
     * getList() returns the held list itself, which is null when no list was set, so callers check
     * it before iterating.
     */
    public static class Data implements Serializable {
        private List<VodInfo> list;

        public List<VodInfo> getList() {
            return list;
        }
    }

    /**
     * One list entry. Unlike the other nested types, it has setters for its three composite parts,
     * which are the same types VodUserInfoBean.Data carries, so a held entry can take those parts
     * without a new list fetch.
     */
    public static class VodInfo implements Serializable {
        private Dto dto;
        private CoverRoom pair_room;
        private DynamicBean.RoomInfo room_info;
        private String vod_id;
        private String vod_url;

        public Dto getDto() {
            return dto;
        }

        public void setDto(Dto dto) {
            this.dto = dto;
        }

        public CoverRoom getPair_room() {
            return pair_room;
        }

        public void setPair_room(CoverRoom pair_room) {
            this.pair_room = pair_room;
        }

        public DynamicBean.RoomInfo getRoom_info() {
            return room_info;
        }

        public void setRoom_info(DynamicBean.RoomInfo room_info) {
            this.room_info = room_info;
        }

        public String getVod_id() {
            return vod_id;
        }

        public String getVod_url() {
            return vod_url;
        }

        /**
         * Summary shown with a video. focusStatus is its only field with a setter, so it is the
         * one value that can change on an entry already in memory.
         */
        public static class Dto implements Serializable {
            private int focusStatus;
            private String name;
            private String type;
            private int typeId;

            public int getFocusStatus() {
                return focusStatus;
            }

            public void setFocusStatus(int focusStatus) {
                this.focusStatus = focusStatus;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public int getTypeId() {
                return typeId;
            }
        }
    }
}
