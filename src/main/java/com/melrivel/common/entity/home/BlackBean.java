package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class BlackBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean isblack;

        public boolean getIsblack() {
            return isblack;
        }
    }
}
