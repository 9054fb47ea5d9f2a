package com.melrivel.common.entity.recharge;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.fetchWxWapLink, NetApi.vipWappay; code, msg and serverTime are in
 * BaseBean.
 */
public class WXWapBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
