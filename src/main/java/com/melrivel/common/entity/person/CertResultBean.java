package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.girlCommitCertification, NetApi.userCommitCertification; code, msg and
 * serverTime are in BaseBean.
 */
public class CertResultBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String biz_token;

        public String getBiz_token() {
            return biz_token;
        }
    }
}
