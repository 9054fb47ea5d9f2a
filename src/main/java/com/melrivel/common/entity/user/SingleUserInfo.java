/*
 * Holds one user profile at data, next to the SingleGirlInfo counterpart, but with headimgurl and
 * nickname where that one has headImg and username. It has no age or prices, and it adds three IP
 * location strings and a Vip object. pairRoom, vedioRoom and voiceRoom are MatchRoomInfo objects
 * that may each be null.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;

/**
 * Server answer of NetApi.getSingleUserInfo; code, msg and serverTime are in BaseBean.
 */
public class SingleUserInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String headimgurl;
        private int id;
        private String info;
        /**
         * The city, country and region strings are filled independently, so any one of them can be
         * null while the others are set.
         */
        private String ip_location_city;
        private String ip_location_country;
        private String ip_location_region;
        private boolean isfocus;
        private String nickname;
        private MatchRoomInfo pairRoom;
        private MatchRoomInfo vedioRoom;
        /**
         * vip may be null, so check it before calling getStatus.
         */
        private Vip vip;
        private MatchRoomInfo voiceRoom;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getIp_location_city() {
            return ip_location_city;
        }

        public String getIp_location_country() {
            return ip_location_country;
        }

        public String getIp_location_region() {
            return ip_location_region;
        }

        public boolean getIsfocus() {
            return isfocus;
        }

        public String getNickname() {
            return nickname;
        }

        public MatchRoomInfo getPairRoom() {
            return pairRoom;
        }

        public MatchRoomInfo getVedioRoom() {
            return vedioRoom;
        }

        public Vip getVip() {
            return vip;
        }

        public MatchRoomInfo getVoiceRoom() {
            return voiceRoom;
        }

        /**
         * status is an int that reads 0 when absent, which can't be told apart from a real status
         * of 0.
         */
        public static class Vip implements Serializable {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
