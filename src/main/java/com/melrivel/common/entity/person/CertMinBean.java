/*
 * Wraps an answer that gives two minute counts, current_min and need_min, under data.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.markAuditView; code, msg and serverTime are in BaseBean.
 */
public class CertMinBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Both counts are ints, so a remainder is need_min minus current_min: 30 needed and 12
         * current leaves 18.
         */
        private int current_min;
        private int need_min;

        public int getCurrent_min() {
            return current_min;
        }

        public int getNeed_min() {
            return need_min;
        }
    }
}
