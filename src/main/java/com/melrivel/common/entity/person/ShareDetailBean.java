/*
 * Mirrors the answer's nesting level by level: a caller reads getData().getHistory_list() and then
 * each entry's create time, name and score. Nothing in these classes sets a field, so any level
 * can be null and must be checked before it is used.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.sharePromoteHistory; code, msg and serverTime are in BaseBean.
 */
public class ShareDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<ListBean> history_list;

        public List<ListBean> getHistory_list() {
            return history_list;
        }
    }

    public static class ListBean implements Serializable {
        private String create_time;
        private String name;
        /**
         * The score stays a String, so callers must parse it before comparing or adding scores.
         */
        private String score;

        public String getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
