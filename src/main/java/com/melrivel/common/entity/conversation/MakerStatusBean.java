package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getMatchMakerAi; code, msg and serverTime are in BaseBean.
 */
public class MakerStatusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
