/*
 * Wraps a paged room answer. Data carries a jsonList of MatchJoinDataInfo beside a Page that holds
 * the MatchRoomInfo list, the page size and a last-page flag.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.userFocusInPair, LiveApi.voiceRoomList; code, msg and serverTime are in
 * BaseBean.
 */
public class MacthListRoomBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchJoinDataInfo> jsonList;
        /**
         * Null unless set, so a caller reaching the room list must check data and then page.
         */
        private Page page;

        public List<MatchJoinDataInfo> getJsonList() {
            return jsonList;
        }

        public Page getPage() {
            return page;
        }

        public static class Page implements Serializable {
            /**
             * Defaults to false when the object was built without it.
             */
            private boolean lastPage;
            private List<MatchRoomInfo> list;
            private int pageSize;

            /**
             * Named with a get prefix, as in MatchFriendListBean, while MatchGirlSortBean's Page
             * uses isLastPage, so the getter name differs between these page types.
             */
            public boolean getLastPage() {
                return lastPage;
            }

            public List<MatchRoomInfo> getList() {
                return list;
            }

            public int getPageSize() {
                return pageSize;
            }
        }
    }
}
