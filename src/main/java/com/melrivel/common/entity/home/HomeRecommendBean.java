/*
 * Carries home recommendation data. Data holds a RecommendUser in girl_info, a single
 * RecommendInfo, a list of RecommendInfo and an int type. RecommendInfo is a flat, read-only
 * record that mixes profile fields and room fields. RecommendUser has getters for name and typeId
 * but only a setter for unreadNum, which lets a caller attach an unread count after the reply
 * arrives.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getHomeLeftRecommendGirl, NetApi.getHomeLeftRecommendUser,
 * NetApi.getHomeRecommendGirl, NetApi.getHomeWaitVideoGirl; code, msg and serverTime are in
 * BaseBean.
 */
public class HomeRecommendBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private RecommendUser girl_info;
        private RecommendInfo recommend_info;
        private List<RecommendInfo> recommend_list;
        /**
         * Reads 0 when unset. These classes do not decide whether recommend_info or recommend_list
         * is filled, so callers should null-check both.
         */
        private int type;

        public RecommendUser getGirl_info() {
            return girl_info;
        }

        public RecommendInfo getRecommend_info() {
            return recommend_info;
        }

        public List<RecommendInfo> getRecommend_list() {
            return recommend_list;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * One recommended profile with its room fields. Age, height and uid are Strings, while price,
     * recommend_type and the room ids are ints.
     */
    public static class RecommendInfo implements Serializable {
        private String age;
        private String channel_name;
        private String head_img;
        private String height;
        private String info;
        private String name;
        /**
         * Reads 0 when unset, which cannot be told apart from a real price of zero.
         */
        private int price;
        private int recommend_type;
        private String record_vedio_url;
        private String region;
        /**
         * The room creator id and room id are ints while uid is a String, so comparing them needs
         * a conversion.
         */
        private int room_create_id;
        private int room_id;
        private String sex;
        private String uid;

        public String getAge() {
            return age;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getHeight() {
            return height;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getRecommend_type() {
            return recommend_type;
        }

        public String getRecord_vedio_url() {
            return record_vedio_url;
        }

        public String getRegion() {
            return region;
        }

        public int getRoom_create_id() {
            return room_create_id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * A small user record; Data uses it as girl_info.
     */
    public static class RecommendUser implements Serializable {
        private String name;
        private String typeId;
        private int unreadNum;

        public String getName() {
            return name;
        }

        public String getTypeId() {
            return typeId;
        }

        /**
         * There is no getter for unreadNum, so nothing in this class reads back the value written
         * here.
         */
        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }
    }
}
