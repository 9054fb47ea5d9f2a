package com.melrivel.common.entity;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.isReview; code, msg and serverTime are in BaseBean.
 */
public class ReviewBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean isReview;

        public boolean getIsReview() {
            return isReview;
        }
    }
}
