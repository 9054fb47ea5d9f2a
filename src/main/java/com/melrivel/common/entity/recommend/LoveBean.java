/*
 * Holds a list of LoveInfo entries under data, with no paging flag. Nothing here maps the int
 * guess_type or room_type codes to meanings.
 */
package com.melrivel.common.entity.recommend;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getLoveList; code, msg and serverTime are in BaseBean.
 */
public class LoveBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<LoveInfo> list;

        public List<LoveInfo> getList() {
            return list;
        }
    }

    /**
     * Each entry identifies a room by its channel name, room id and creator id, and adds a head
     * image, a name, and int room and guess types.
     */
    public static class LoveInfo implements Serializable {
        private String channel_name;
        private int guess_type;
        private String head_img;
        private String name;
        /**
         * room_create_id is an int while room_id below is a String, so code comparing ids across
         * fields or beans must convert one side; int fields read 0 when absent.
         */
        private int room_create_id;
        private String room_id;
        private int room_type;

        public String getChannel_name() {
            return channel_name;
        }

        public int getGuess_type() {
            return guess_type;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public int getRoom_create_id() {
            return room_create_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getRoom_type() {
            return room_type;
        }
    }
}
