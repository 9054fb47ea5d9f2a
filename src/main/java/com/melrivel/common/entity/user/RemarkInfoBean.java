package com.melrivel.common.entity.user;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.getRemarkInfo; code, msg and serverTime are in BaseBean.
 */
public class RemarkInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String remark;

        public String getRemark() {
            return remark;
        }
    }
}
