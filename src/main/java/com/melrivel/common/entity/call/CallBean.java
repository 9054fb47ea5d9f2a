package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class CallBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int balance;
        private boolean isfree;
        private int last_min;

        public int getBalance() {
            return balance;
        }

        public boolean getIsfree() {
            return isfree;
        }

        public int getLast_min() {
            return last_min;
        }
    }
}
