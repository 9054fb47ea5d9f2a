/*
 * Parsed answer for the recharge page: data gives the balance and the pay channels, and each
 * channel carries its own list of packages, so a package is only reached through its channel.
 */
package com.android.baselibrary.bean.recharge;

import com.android.baselibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recharge page: balance and the pay channels, each with its coin packages.
 */
public class RechargeBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int balance;
        private List<ChannelBean> pay_channel;

        public int getBalance() {
            return balance;
        }

        public List<ChannelBean> getPay_channel() {
            return pay_channel;
        }
    }

    public static class ChannelBean implements Serializable {
        private int id;
        private String type;
        private String pay_name;
        private String refer;
        /**
         * Has a getter but no setter here, so it keeps the value given when the bean was built.
         */
        private boolean select;
        private List<ListBean> recharge_list;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getRefer() {
            return refer;
        }

        public boolean isSelect() {
            return select;
        }

        public List<ListBean> getRecharge_list() {
            return recharge_list;
        }
    }

    /**
     * A coin package: price in yuan, coins given, and the pay type its order uses. itemType is
     * the row kind in the recharge list (set by the app).
     */
    public static class ListBean implements Serializable, MultiItemEntity {
        private int id;
        private String type;
        /**
         * Price as text and score as an int: money must be parsed before any sum, while score can
         * be added directly.
         */
        private String money;
        private int score;
        /**
         * Read through the adapter library's MultiItemEntity contract to pick the row layout; it
         * is 0 until setItemType runs, so every package shares one row kind until the app assigns
         * another.
         */
        private int itemType;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public int getScore() {
            return score;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
