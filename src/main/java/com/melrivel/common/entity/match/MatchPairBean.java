package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

public class MatchPairBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
