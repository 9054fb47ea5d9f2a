/*
 * Unwraps the left-room answer into Data, which holds a List of MatchLeftRoomInfo, each with a
 * room id and an ExtInfo block. Either getter returns null when its part is missing.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchLeftRoomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.pairLeftRoomList; code, msg and serverTime are in BaseBean.
 */
public class MatchLeftRoomBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchLeftRoomInfo> list;

        public List<MatchLeftRoomInfo> getList() {
            return list;
        }
    }
}
