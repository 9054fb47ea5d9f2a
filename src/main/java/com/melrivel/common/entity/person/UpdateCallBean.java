package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

public class UpdateCallBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
