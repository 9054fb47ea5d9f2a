package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlBlock, NetApi.userBlock; code, msg and serverTime are in BaseBean.
 */
public class BlockBean extends BaseBean {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
