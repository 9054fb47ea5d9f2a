package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getCallTimeData, NetApi.randomTime, NetApi.vedioTime; code, msg and
 * serverTime are in BaseBean.
 */
public class TimeBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
