package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getSameSexAction; code, msg and serverTime are in BaseBean.
 */
public class SameSexActionBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean same_sex_friend;

        public boolean isSame_sex_friend() {
            return same_sex_friend;
        }
    }
}
