/*
 * Returns the price and the wait-room channel name from NetApi.girlOpenWaitVideo, both inside the
 * data object.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlOpenWaitVideo; code, msg and serverTime are in BaseBean.
 */
public class WaitVideoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * An unset price reads as 0, so to callers a zero price and a missing one look the same.
         */
        private int price;
        private String wait_room_channel_name;

        public int getPrice() {
            return price;
        }

        public String getWait_room_channel_name() {
            return wait_room_channel_name;
        }
    }
}
