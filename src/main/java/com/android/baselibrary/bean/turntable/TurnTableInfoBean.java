/*
 * Parsed answer for the prize wheel: data holds the user's ticket count, the prize slots, the
 * recent winners and the gift that adds tickets, typed as GiftBean.Data rather than the nested
 * AddCountGift.
 */
package com.android.baselibrary.bean.turntable;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The prize wheel: the prizes on it, the user's draw tickets, recent winners and the gift that
 * buys more tickets.
 */
public class TurnTableInfoBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private My my;
        private List<PrizeInfo> prizes;
        private List<HistoryInfo> roulette_history;
        private com.android.baselibrary.bean.gifts.GiftBean.Data add_count_gift;

        public My getMy() {
            return my;
        }

        public List<PrizeInfo> getPrizes() {
            return prizes;
        }

        public List<HistoryInfo> getRoulette_history() {
            return roulette_history;
        }

        public com.android.baselibrary.bean.gifts.GiftBean.Data getAdd_count_gift() {
            return add_count_gift;
        }
    }

    public static class My implements Serializable {
        /**
         * The only counter here with a setter, so the ticket count can be changed in place on this
         * bean.
         */
        private int roulette_count;

        public int getRoulette_count() {
            return roulette_count;
        }

        public void setRoulette_count(int roulette_count) {
            this.roulette_count = roulette_count;
        }
    }

    /** A prize; made by callers with bean.new PrizeInfo() for the fixed mystery slot. */
    public class PrizeInfo implements Serializable {
        /**
         * PrizeInfo is an inner, non-static class, so each instance keeps a hidden reference to
         * the TurnTableInfoBean it was made from, and serializing a PrizeInfo writes that whole
         * bean as well. Unlike TurnResultBean.Prize it has setters for id, prize_info and type,
         * but img_url can only be read.
         */
        private int id;
        private String prize_info;
        private int type;
        private String img_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrize_info() {
            return prize_info;
        }

        public void setPrize_info(String prize_info) {
            this.prize_info = prize_info;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    /**
     * One line of the recent-winners feed: a user name and a remark, with no time or id.
     */
    public static class HistoryInfo implements Serializable {
        private String user_name;
        private String remark;

        public String getUser_name() {
            return user_name;
        }

        public String getRemark() {
            return remark;
        }
    }

    public static class AddCountGift implements Serializable {
        private int price;
        private String name;

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
