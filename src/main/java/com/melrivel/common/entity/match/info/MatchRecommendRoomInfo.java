/*
 * Lists recommended pair rooms. data is the List of RecommendData itself, with no Data wrapper
 * around it as most answers here have, so getData returns the list or null. Each entry holds age,
 * channel name, head image, name, room creator id and room id, all as read-only Strings.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.pairRecommendRoomList; code, msg and serverTime are in BaseBean.
 */
public class MatchRecommendRoomInfo extends BaseBean {
    private List<RecommendData> data;

    public List<RecommendData> getData() {
        return data;
    }

    public static class RecommendData implements Serializable {
        private String age;
        private String channel_name;
        private String head_img;
        private String name;
        private String room_create_id;
        private String room_id;

        public String getAge() {
            return age;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public String getRoom_create_id() {
            return room_create_id;
        }

        public String getRoom_id() {
            return room_id;
        }
    }
}
