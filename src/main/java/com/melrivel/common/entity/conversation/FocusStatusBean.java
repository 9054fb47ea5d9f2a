package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class FocusStatusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int focus_status;

        public int getFocus_status() {
            return focus_status;
        }
    }
}
