package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlUpdatePair, NetApi.userUpdatePair; code, msg and serverTime are in
 * BaseBean.
 */
public class MatchPairBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }
}
