/*
 * Response payload that nests the bound phone number two levels deep, so callers read it through
 * getData().getPhone().getPhone() and must check each level, since none of these fields has a
 * default value.
 */
package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getUserPhone; code, msg and serverTime are in BaseBean.
 */
public class UserPhoneBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Phone phone;

        public Phone getPhone() {
            return phone;
        }

        public static class Phone implements Serializable {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }
    }
}
