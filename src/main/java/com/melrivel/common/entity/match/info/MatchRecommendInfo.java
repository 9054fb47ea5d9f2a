/*
 * Unwraps a match recommendation. Data gives a channel name, an int recommend_type, a RecommedInfo
 * describing the recommended person, and a MatchRoomInfo room. Nothing here decides which of
 * recommend_info and room carries content, so callers read recommend_type and check each for null.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.matchGetRecommend; code, msg and serverTime are in BaseBean.
 */
public class MatchRecommendInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String channel_name;
        private RecommedInfo recommend_info;
        private int recommend_type;
        private MatchRoomInfo room;

        public String getChannel_name() {
            return channel_name;
        }

        public RecommedInfo getRecommend_info() {
            return recommend_info;
        }

        public int getRecommend_type() {
            return recommend_type;
        }

        public MatchRoomInfo getRoom() {
            return room;
        }
    }

    public static class RecommedInfo implements Serializable {
        /**
         * age stays a String, as in MatchRecommendRoomInfo, so numeric use needs parsing. sex is
         * an int and reads 0 when absent.
         */
        private String age;
        private String head_img;
        /**
         * Separate from head_img, so the host image and the recommended person's image can differ.
         */
        private String host_head_img;
        private String marriage_condition;
        private String name;
        private int sex;

        public String getAge() {
            return age;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getHost_head_img() {
            return host_head_img;
        }

        public String getMarriage_condition() {
            return marriage_condition;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }
}
