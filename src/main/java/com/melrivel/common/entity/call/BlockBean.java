package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

public class BlockBean extends BaseBean {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
