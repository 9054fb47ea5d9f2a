package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.notifyCount; code, msg and serverTime are in BaseBean.
 */
public class DynamicCountBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
