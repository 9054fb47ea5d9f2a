package com.melrivel.common.entity;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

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
