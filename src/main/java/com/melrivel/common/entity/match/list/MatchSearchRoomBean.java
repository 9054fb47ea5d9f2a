/*
 * Wraps a search answer with four lists: dto_list of MatchRoomInfo.UserBean entries and three
 * MatchRoomInfo lists, room_list, vedio_room_list and voice_room_list. Each list is its own field
 * and may be null independently.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer; code, msg and serverTime are in BaseBean.
 */
public class MatchSearchRoomBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Its element type is the nested UserBean, not MatchRoomInfo, so it cannot be merged into
         * the three room lists.
         */
        private List<MatchRoomInfo.UserBean> dto_list;
        private List<MatchRoomInfo> room_list;
        private List<MatchRoomInfo> vedio_room_list;
        private List<MatchRoomInfo> voice_room_list;

        public List<MatchRoomInfo.UserBean> getDto_list() {
            return dto_list;
        }

        public List<MatchRoomInfo> getRoom_list() {
            return room_list;
        }

        public List<MatchRoomInfo> getVedio_room_list() {
            return vedio_room_list;
        }

        public List<MatchRoomInfo> getVoice_room_list() {
            return voice_room_list;
        }
    }
}
