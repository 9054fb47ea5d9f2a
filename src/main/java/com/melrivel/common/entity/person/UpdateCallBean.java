package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.postupdateCall, NetApi.updateVideoStatus; code, msg and serverTime are
 * in BaseBean.
 */
public class UpdateCallBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
