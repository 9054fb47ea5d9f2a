/*
 * Wraps a paged friend room answer: data holds a Page with a list of MatchFriendRoomInfo, the page
 * size and a last-page flag.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchFriendRoomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.friendRoomList; code, msg and serverTime are in BaseBean.
 */
public class MatchFriendListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Page is the only member of Data, so data and page both need null checks before the list
         * can be reached.
         */
        private Page page;

        public Page getPage() {
            return page;
        }

        public static class Page implements Serializable {
            private boolean lastPage;
            private List<MatchFriendRoomInfo> list;
            private int pageSize;

            /**
             * Uses the get prefix for a boolean, matching MacthListRoomBean's Page.
             */
            public boolean getLastPage() {
                return lastPage;
            }

            public List<MatchFriendRoomInfo> getList() {
                return list;
            }

            public int getPageSize() {
                return pageSize;
            }
        }
    }
}
