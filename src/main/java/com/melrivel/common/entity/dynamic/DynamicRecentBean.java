/*
 * Wraps the latest moment in two levels, bean to Data to Moment, each reachable only through
 * getters, so callers must null-check data and moment before reading the id or the time.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getLastDynamicData; code, msg and serverTime are in BaseBean.
 */
public class DynamicRecentBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Moment moment;

        public Moment getMoment() {
            return moment;
        }
    }

    public static class Moment implements Serializable {
        /**
         * Kept as a long, unlike the String create_time of NotifyData entries; reads 0 when unset.
         */
        private long create_time;
        private String id;

        public long getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }
    }
}
