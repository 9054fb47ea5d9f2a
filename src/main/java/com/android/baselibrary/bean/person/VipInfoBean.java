/*
 * Parsed answer for the VIP page: data groups the user's VIP state, the price plans, the pay
 * channels and a banner. Only the selection flags of plans and channels have setters, so they are
 * the one state a screen can change on this bean; every other field keeps the value it was given.
 */
package com.android.baselibrary.bean.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP page: the user's VIP state, the price plans and the pay channels.
 */
public class VipInfoBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Same shape as the status and vip held by VipStatusBean.Data, but a separate type, so one
         * cannot stand in for the other.
         */
        private VipInfo vip_info;
        private int vip_pair_card_status;
        private List<Prices> prices;
        private List<PayChannel> pay_channel;
        private String banner;

        public VipInfo getVip_info() {
            return vip_info;
        }

        /** 2 when the VIP trial card was already taken. */
        public int getVip_pair_card_status() {
            return vip_pair_card_status;
        }

        public List<Prices> getPrices() {
            return prices;
        }

        public List<PayChannel> getPay_channel() {
            return pay_channel;
        }

        /** Banner picture URL of the VIP page. */
        public String getBanner() {
            return banner;
        }
    }

    public static class VipInfo implements Serializable {
        private int status;
        private Vip vip;

        /** 0 VIP, 1 not VIP. */
        public int getStatus() {
            return status;
        }

        public Vip getVip() {
            return vip;
        }
    }

    /**
     * Distinct from VipStatusBean.Vip although both hold only vip_end_date; the date stays a
     * string, so comparing dates needs parsing first.
     */
    public static class Vip implements Serializable {
        private String vip_end_date;

        public String getVip_end_date() {
            return vip_end_date;
        }
    }

    public static class Prices implements Serializable {
        private int id;
        private String name;
        /**
         * The plan's price is held as text, so any sum or comparison must parse it; paircard_msg
         * below also appears on each pay channel.
         */
        private String money;
        private String remark;
        private String sale_info;
        private String paircard_msg;
        /**
         * Not named like select in PayChannel: plans use selected/isSelected, channels use
         * select/isSelect, so code that marks both must call different setters.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getSale_info() {
            return sale_info;
        }

        public String getPaircard_msg() {
            return paircard_msg;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class PayChannel implements Serializable {
        private int id;
        private String type;
        private String pay_name;
        private String paircard_msg;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getPaircard_msg() {
            return paircard_msg;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
