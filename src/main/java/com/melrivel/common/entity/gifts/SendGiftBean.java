/*
 * Carries the result of a gift send as three independent values in Data: a balance, plus guard and
 * lover records typed by MatchGuardBean and its nested Lover class. Either record may be null.
 */
package com.melrivel.common.entity.gifts;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;

import java.io.Serializable;

/**
 * Server answer of GiftApi.girlSendgift, GiftApi.partyGirlSendgift, GiftApi.partyUserSendgift,
 * GiftApi.sendGift, ...; code, msg and serverTime are in BaseBean.
 */
public class SendGiftBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Int balance. It reads 0 both for a real zero and for an absent value, so the two cannot
         * be told apart here.
         */
        private int balance;
        private MatchGuardBean guard;
        private MatchGuardBean.Lover lover;

        public int getBalance() {
            return balance;
        }

        public MatchGuardBean getGuard() {
            return guard;
        }

        public MatchGuardBean.Lover getLover() {
            return lover;
        }
    }
}
