package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getGirlIMSig, NetApi.getUserIMSig; code, msg and serverTime are in
 * BaseBean.
 */
public class IMSigBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String sig;

        public String getSig() {
            return sig;
        }
    }
}
