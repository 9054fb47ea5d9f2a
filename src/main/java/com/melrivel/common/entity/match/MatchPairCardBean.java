/*
 * Reports unused pair cards: Data carries pair_card as a String and pair_card_count as an int.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getUnUseCard; code, msg and serverTime are in BaseBean.
 */
public class MatchPairCardBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String pair_card;
        /**
         * Defaults to 0 when the answer never set it, so a missing count reads the same as a count
         * of zero.
         */
        private int pair_card_count;

        public String getPair_card() {
            return pair_card;
        }

        public int getPair_card_count() {
            return pair_card_count;
        }
    }
}
