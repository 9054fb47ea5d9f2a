/*
 * Holds the answer of NetApi.getSdkChannel: two credential strings and two integer selectors,
 * use_type_im and use_type_sdk, all read-only through getters.
 */
package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getSdkChannel; code, msg and serverTime are in BaseBean.
 */
public class CallEngineConfigBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String agora_token;
        private String tencent_user_sig;
        private int use_type_im;
        /**
         * Both selectors are plain ints with no constants defined here, and an unset value reads
         * as 0, so code that branches on them cannot tell zero from missing.
         */
        private int use_type_sdk;

        public String getAgora_token() {
            return agora_token;
        }

        public String getTencent_user_sig() {
            return tencent_user_sig;
        }

        public int getUse_type_im() {
            return use_type_im;
        }

        public int getUse_type_sdk() {
            return use_type_sdk;
        }
    }
}
