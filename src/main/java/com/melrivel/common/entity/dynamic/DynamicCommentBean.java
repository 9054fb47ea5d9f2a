/*
 * Holds one page of comments for NetApi.fecthCommentList. Its data wraps a Comments page with a
 * last_page flag and a list of CommentData entries. Each comment carries ids, text, status and
 * type values, plus an ExtInfo with a head image and name. CommentData is also the comment type
 * inside DynamicCommentAddBean, so a change to it changes both answers.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.fecthCommentList; code, msg and serverTime are in BaseBean.
 */
public class DynamicCommentBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class CommentData implements Serializable {
        private String create_time;
        /**
         * May be null; reading the head image or name needs a check on getExt_info() first.
         */
        private ExtInfo ext_info;
        private String id;
        private String info;
        /**
         * item_type is the only field of CommentData with a setter, so a caller can relabel a
         * comment after it is filled while every other value stays as filled.
         */
        private int item_type;
        private String parent_name;
        private int parent_type_id;
        private int status;
        private int type;
        private int type_id;

        public String getCreate_time() {
            return create_time;
        }

        public ExtInfo getExt_info() {
            return ext_info;
        }

        public String getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public int getItem_type() {
            return item_type;
        }

        /**
         * Changes this instance in place; the list returned by Comments.getList() holds the same
         * objects, so the new value shows wherever that list is used.
         */
        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public String getParent_name() {
            return parent_name;
        }

        public int getParent_type_id() {
            return parent_type_id;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getType_id() {
            return type_id;
        }

        public static class ExtInfo implements Serializable {
            private String head_img;
            private String name;

            public String getHead_img() {
                return head_img;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class Data implements Serializable {
        private Comments comments;

        public Comments getComments() {
            return comments;
        }

        public static class Comments implements Serializable {
            /**
             * A snake-case last_page read through isLast_page(), unlike the lastPage flag of
             * DynamicBean.Data.Moments.
             */
            private boolean last_page;
            private List<CommentData> list;

            public boolean isLast_page() {
                return last_page;
            }

            public List<CommentData> getList() {
                return list;
            }
        }
    }
}
