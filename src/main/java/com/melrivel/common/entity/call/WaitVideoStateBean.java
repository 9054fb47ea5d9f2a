/*
 * Shapes the answer of NetApi.videoProGirlLeftVedio and NetApi.waitGirlStatus as one data object.
 * That object mixes a base-info record typed by UserListDataBean, a small girl record with age,
 * city and height, and flat values such as price, a focus flag, a black value, a status and the
 * wait-room channel name. Every member is read-only through getters, so the object can only be
 * read once it has been filled.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.home.UserListDataBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.videoProGirlLeftVedio, NetApi.waitGirlStatus; code, msg and serverTime
 * are in BaseBean.
 */
public class WaitVideoStateBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Typed by UserListDataBean.BaseInfo, so any change to that class also changes the shape
         * of this answer.
         */
        private UserListDataBean.BaseInfo baseInfo;
        private int black;
        private String condition;
        private Girl girl;
        private String info;
        private boolean isfocus;
        private String moment;
        private int price;
        private String send_msg;
        /**
         * An int status with no constants defined here; an unset value reads as 0, the same as a
         * status of zero.
         */
        private int wait_girl_status;
        private String wait_room_channel_name;

        public UserListDataBean.BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public int getBlack() {
            return black;
        }

        public String getCondition() {
            return condition;
        }

        public Girl getGirl() {
            return girl;
        }

        public String getInfo() {
            return info;
        }

        public boolean isIsfocus() {
            return isfocus;
        }

        public String getMoment() {
            return moment;
        }

        public int getPrice() {
            return price;
        }

        public String getSend_msg() {
            return send_msg;
        }

        public int getWait_girl_status() {
            return wait_girl_status;
        }

        public String getWait_room_channel_name() {
            return wait_room_channel_name;
        }

        /**
         * Separate from ActiveGirlBean.Data.Girl despite the same simple name; the two share no
         * fields, so neither can stand in for the other.
         */
        public static class Girl implements Serializable {
            private int age;
            private String city;
            private int height;

            public int getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
