package com.melrivel.common.entity.recharge;

import com.android.baselibrary.bean.BaseBean;

public class WXWapBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
