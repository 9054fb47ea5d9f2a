/*
 * Carries the voice room detail answer. Data groups a ban_list of MatchUserNewBean entries, the
 * room's GroupInfo and its MatchRoomInfo. All three are reference fields without initializers, so
 * each getter returns null when the answer lacked that part, and an empty ban list is distinct
 * from a missing one.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchUserNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.voiceRoomDetail; code, msg and serverTime are in BaseBean.
 */
public class MatchAudioRoomDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchUserNewBean> ban_list;
        private GroupInfo group;
        private MatchRoomInfo room_info;

        public List<MatchUserNewBean> getBan_list() {
            return ban_list;
        }

        public GroupInfo getGroup() {
            return group;
        }

        public MatchRoomInfo getRoom_info() {
            return room_info;
        }
    }
}
