/*
 * Holds search history and a list of pair rooms side by side in Data. History is an inner,
 * non-static class, so each History instance is tied to an enclosing HomeSearchHistoryBean.
 * PairInfo is static and needs no outer instance.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.getSearchHistory; code, msg and serverTime are in BaseBean.
 */
public class HomeSearchHistoryBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<PairInfo> pair_list;
        private List<History> search_history;

        public List<PairInfo> getPair_list() {
            return pair_list;
        }

        public List<History> getSearch_history() {
            return search_history;
        }
    }

    /**
     * Because the class is not static, creating one needs an outer instance, as in bean.new
     * History(), and each History keeps a hidden reference to that outer bean.
     */
    public class History implements Serializable {
        private String search_word;

        public String getSearch_word() {
            return search_word;
        }

        /**
         * History is the only type here with a setter, so search words can be edited in place.
         */
        public void setSearch_word(String search_word) {
            this.search_word = search_word;
        }
    }

    public static class PairInfo implements Serializable {
        private String channel_name;
        private int create_id;
        private String head_img;
        private String name;
        private int room_id;
        /**
         * Reads 0 when unset.
         */
        private int room_type;

        public String getChannel_name() {
            return channel_name;
        }

        public int getCreate_id() {
            return create_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public int getRoom_id() {
            return room_id;
        }

        public int getRoom_type() {
            return room_type;
        }
    }
}
