/*
 * Holds one profile at data: name, age as a String, head image and info text; three MatchRoomInfo
 * rooms (pairRoom, vedioRoom, voiceRoom); two prices; a video status; a wait value; and a focus
 * flag. Any room may be null, and int fields read 0 when the answer omits them.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;

/**
 * Server answer of NetApi.getSingleGirlInfo; code, msg and serverTime are in BaseBean.
 */
public class SingleGirlInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String age;
        private String headImg;
        private int id;
        private String info;
        /**
         * The accessor for isfocus is getIsfocus rather than isIsfocus.
         */
        private boolean isfocus;
        private MatchRoomInfo pairRoom;
        /**
         * price and videoPrice are separate ints with no unit stated here, so don't mix them up.
         */
        private int price;
        private String username;
        /**
         * The field and getter are spelled vedioRoom and getVedioRoom, while videoPrice and
         * videoStatus use video, so a search for one spelling misses the other.
         */
        private MatchRoomInfo vedioRoom;
        private int videoPrice;
        private int videoStatus;
        private MatchRoomInfo voiceRoom;
        private int waitVedio;

        public String getAge() {
            return age;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public boolean getIsfocus() {
            return isfocus;
        }

        public MatchRoomInfo getPairRoom() {
            return pairRoom;
        }

        public int getPrice() {
            return price;
        }

        public String getUsername() {
            return username;
        }

        public MatchRoomInfo getVedioRoom() {
            return vedioRoom;
        }

        public int getVideoPrice() {
            return videoPrice;
        }

        public int getVideoStatus() {
            return videoStatus;
        }

        public MatchRoomInfo getVoiceRoom() {
            return voiceRoom;
        }

        public int getWaitVedio() {
            return waitVedio;
        }
    }
}
