/*
 * Parsed answer to a draw: data lists the prizes won, and count is the one field a caller may
 * change.
 */
package com.android.baselibrary.bean.turntable;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a draw: the prizes won. count is set by the app to the number of draws made.
 */
public class TurnResultBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Not tied to prizes.size(); it holds whatever setCount last stored, or 0 before that.
         */
        private int count;
        private List<Prize> prizes;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Prize> getPrizes() {
            return prizes;
        }
    }

    /**
     * Same fields as TurnTableInfoBean.PrizeInfo but a separate type, so matching a win to a wheel
     * slot has to go through id.
     */
    public static class Prize implements Serializable {
        private int id;
        private String prize_info;
        private int type;
        private String img_url;

        public int getId() {
            return id;
        }

        public String getPrize_info() {
            return prize_info;
        }

        public int getType() {
            return type;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
