package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

public class MatchRoomNameBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
