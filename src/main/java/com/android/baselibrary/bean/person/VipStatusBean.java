/*
 * Parsed answer to a VIP-state query; data holds only status and the vip record with its end date.
 */
package com.android.baselibrary.bean.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * A user's VIP state: status 0 means VIP; vip holds the end date then.
 */
public class VipStatusBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int status;
        private Vip vip;

        public int getStatus() {
            return status;
        }

        public Vip getVip() {
            return vip;
        }
    }

    /**
     * A separate type from VipInfoBean.Vip with the same single field, so neither can be passed
     * where the other is declared.
     */
    public static class Vip implements Serializable {
        private String vip_end_date;

        public String getVip_end_date() {
            return vip_end_date;
        }
    }
}
