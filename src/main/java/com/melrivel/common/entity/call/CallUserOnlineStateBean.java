package com.melrivel.common.entity.call;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class CallUserOnlineStateBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean is_online;

        public boolean isIs_online() {
            return is_online;
        }
    }
}
