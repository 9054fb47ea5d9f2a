/*
 * Gives the shared paged-list shape used by the several endpoints named above. The data object
 * holds a lastPage flag, a page size and a list of ListBean entries, each with a head image, an
 * int id, a nickname and an int sex.
 */
package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.girlFocusMeList, NetApi.girlfocusList, NetApi.listBlackGirl,
 * NetApi.listBlackUser, ...; code, msg and serverTime are in BaseBean.
 */
public class FocusBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * An unset flag reads as false, the same value as a page that is not the last.
         */
        private boolean lastPage;
        private List<ListBean> list;
        private int pageSize;

        public boolean getLastPage() {
            return lastPage;
        }

        /**
         * Returns the stored list itself rather than a copy, and null when no list was set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class ListBean implements Serializable {
        private String headImg;
        /**
         * Kept as an int, unlike the String ids in GirlStatusBean.GirlInfoBean and
         * UserCardBean.Data.
         */
        private int id;
        private String nickname;
        private int sex;

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }
    }
}
