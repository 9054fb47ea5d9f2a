/*
 * Holds a page of call history three levels deep. The bean wraps Data, Data wraps Page, and Page
 * holds the last-page flag and a list of ListBean rows. Each row carries both girl_id and user_id
 * alongside an int object_type, and every value is read-only.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.callGirlList, NetApi.callUserList; code, msg and serverTime are in
 * BaseBean.
 */
public class HistoryBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * This extra level means callers reach rows through getData().getPage().getList(), and
         * each step may return null.
         */
        private Page page;

        public Page getPage() {
            return page;
        }

        public static class Page implements Serializable {
            private boolean lastPage;
            private List<ListBean> list;

            public boolean getLastPage() {
                return lastPage;
            }

            public List<ListBean> getList() {
                return list;
            }
        }
    }

    public static class ListBean implements Serializable {
        /**
         * The time is kept as a String, unlike the long create_time in DynamicRecentBean.
         */
        private String create_time;
        private String girl_id;
        private String head_img;
        private String nick_name;
        /**
         * Reads 0 when unset.
         */
        private int object_type;
        private String user_id;

        public String getCreate_time() {
            return create_time;
        }

        public String getGirl_id() {
            return girl_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getObject_type() {
            return object_type;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
