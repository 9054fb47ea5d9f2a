/*
 * Describes the answer of the four charging requests named above: a data object with an integer
 * balance, an isfree flag and an integer last_min, each read through its getter.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.callSubScore, NetApi.randomSubScore, NetApi.videoSubScore,
 * NetApi.waitVideoSubScore; code, msg and serverTime are in BaseBean.
 */
public class CallBean extends BaseBean {
    /**
     * Nothing in this class assigns this field, so it stays null until filled from outside; check
     * it before calling getData().getBalance().
     */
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
