package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.focusStatusCallback; code, msg and serverTime are in BaseBean.
 */
public class FocusStatusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int focus_status;

        public int getFocus_status() {
            return focus_status;
        }
    }
}
