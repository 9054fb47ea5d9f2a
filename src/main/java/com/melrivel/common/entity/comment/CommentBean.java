/*
 * Delivers two lists of tagged options, bad and good, as the answer of NetApi.feedbackView; each
 * entry carries an id and a tag.
 */
package com.melrivel.common.entity.comment;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.feedbackView; code, msg and serverTime are in BaseBean.
 */
public class CommentBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class CommentData implements Serializable {
        private String id;
        private String tag;

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class Data implements Serializable {
        /**
         * Either list is null when unset; the getters hand back the stored list itself, so any
         * change a caller makes to it shows up in this bean.
         */
        private List<CommentData> bad;
        private List<CommentData> good;

        public List<CommentData> getBad() {
            return bad;
        }

        public List<CommentData> getGood() {
            return good;
        }
    }
}
