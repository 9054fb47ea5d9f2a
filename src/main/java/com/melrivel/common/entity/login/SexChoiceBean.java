package com.melrivel.common.entity.login;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.sexIsChoice; code, msg and serverTime are in BaseBean.
 */
public class SexChoiceBean extends BaseBean {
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
