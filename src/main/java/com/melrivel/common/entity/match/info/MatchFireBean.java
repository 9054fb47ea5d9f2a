/*
 * Reads the voiceroom girl gift answer: Data holds one GirlGift with a head image, a username and
 * an int sum_score. GirlGift is nested in the outer class, not in Data.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.voiceroomGirlGift; code, msg and serverTime are in BaseBean.
 */
public class MatchFireBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private GirlGift girl_gift;

        public GirlGift getGirl_gift() {
            return girl_gift;
        }
    }

    public static class GirlGift implements Serializable {
        private String head_img;
        /**
         * An int total that reads 0 when the answer omits it.
         */
        private int sum_score;
        private String username;

        public String getHead_img() {
            return head_img;
        }

        public int getSum_score() {
            return sum_score;
        }

        public String getUsername() {
            return username;
        }
    }
}
