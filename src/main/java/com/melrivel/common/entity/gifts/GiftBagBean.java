/*
 * Lists gift bag entries. Data wraps a list of Gift entries, and each entry pairs a GiftBean.Data
 * description from the base library with a count.
 */
package com.melrivel.common.entity.gifts;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.gifts.GiftBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of GiftApi.getGiftBag; code, msg and serverTime are in BaseBean.
 */
public class GiftBagBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Gift> gifts;

        public List<Gift> getGifts() {
            return gifts;
        }
    }

    public static class Gift implements Serializable {
        /**
         * Reads 0 when unset.
         */
        private int count;
        /**
         * Uses the base library's gift description type rather than a local copy, so its fields
         * follow that class.
         */
        private GiftBean.Data gift;

        public int getCount() {
            return count;
        }

        public GiftBean.Data getGift() {
            return gift;
        }
    }
}
