/*
 * Lists GirlInfoBean entries for NetApi.getGirlListStatus, each with a girl id, channel name,
 * creator id, room id, room type and a type value.
 */
package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getGirlListStatus; code, msg and serverTime are in BaseBean.
 */
public class GirlStatusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<GirlInfoBean> list;

        public List<GirlInfoBean> getList() {
            return list;
        }
    }

    /**
     * Uses the same field names as DynamicBean.RoomInfo plus girl_id, but it is a separate type
     * and cannot be passed where a RoomInfo is expected.
     */
    public static class GirlInfoBean implements Serializable {
        private String channel_name;
        private int create_id;
        private String girl_id;
        /**
         * room_id is a String here, whereas DynamicBean.RoomInfo,
         * DynamicDetailBean.Moment.RoomInfo and MasterActionBean hold it as an int. Moving it
         * between them needs parsing, which throws on a non-numeric value.
         */
        private String room_id;
        private int room_type;
        private int type;

        public String getChannel_name() {
            return channel_name;
        }

        public int getCreate_id() {
            return create_id;
        }

        public String getGirl_id() {
            return girl_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getType() {
            return type;
        }
    }
}
