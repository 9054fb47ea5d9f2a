package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.pairIsBlack; code, msg and serverTime are in BaseBean.
 */
public class MatchBannedBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String black;

        public String getBlack() {
            return black;
        }
    }
}
