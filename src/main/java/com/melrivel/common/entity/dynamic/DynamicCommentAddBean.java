package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.addComment; code, msg and serverTime are in BaseBean.
 */
public class DynamicCommentAddBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private DynamicCommentBean.CommentData comment;

        public DynamicCommentBean.CommentData getComment() {
            return comment;
        }
    }
}
