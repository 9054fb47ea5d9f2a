package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getChannelName; code, msg and serverTime are in BaseBean.
 */
public class ChannelBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
