package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.pairRoomLinkInfo; code, msg and serverTime are in BaseBean.
 */
public class MatchRoomLinkInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int countdown_ss;

        public int getCountdown_ss() {
            return countdown_ss;
        }
    }
}
