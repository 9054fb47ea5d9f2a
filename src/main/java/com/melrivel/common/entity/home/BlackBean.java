package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlIsBlack, NetApi.userIsBlack; code, msg and serverTime are in
 * BaseBean.
 */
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
