package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of LiveApi.partyRoomData, LiveApi.roomData; code, msg and serverTime are in
 * BaseBean.
 */
public class MatchNumDataBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int apply_num;
        private int online;

        public int getApply_num() {
            return apply_num;
        }

        public int getOnline() {
            return online;
        }
    }
}
