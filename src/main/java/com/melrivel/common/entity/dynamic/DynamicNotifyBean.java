/*
 * Holds one page of moment notifications as a read-only tree. The outer bean wraps Data, Data
 * carries the page list and a last-page flag, and each NotifyData describes one notification and
 * nests an ExtInfo with display details of the moment and the notifier. Every field is private and
 * has only a getter, so a value can be set only inside these classes or by reflection, and any
 * level may be null when absent.
 */
package com.melrivel.common.entity.dynamic;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.notifyList; code, msg and serverTime are in BaseBean.
 */
public class DynamicNotifyBean extends BaseBean {
    /**
     * Null until filled, so callers must check it before reading the page.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Defaults to false when not set, so a missing flag reads the same as a page that is not
         * the last.
         */
        private boolean lastPage;
        /**
         * May be null rather than empty when nothing set it.
         */
        private List<NotifyData> list;

        public boolean isLastPage() {
            return lastPage;
        }

        public List<NotifyData> getList() {
            return list;
        }
    }

    public static class NotifyData implements Serializable {
        private String comment_info;
        private String create_time;
        private ExtInfo ext_info;
        private String moment_id;
        /**
         * Plain int, so an absent value reads as 0.
         */
        private int type;

        public String getComment_info() {
            return comment_info;
        }

        public String getCreate_time() {
            return create_time;
        }

        public ExtInfo getExt_info() {
            return ext_info;
        }

        public String getMoment_id() {
            return moment_id;
        }

        public int getType() {
            return type;
        }

        public static class ExtInfo implements Serializable {
            private String moment_img;
            private String moment_info;
            /**
             * Int status that reads 0 when unset.
             */
            private int moment_status;
            private String notify_head_img;
            private String notify_name;

            public String getMoment_img() {
                return moment_img;
            }

            public String getMoment_info() {
                return moment_info;
            }

            public int getMoment_status() {
                return moment_status;
            }

            public String getNotify_head_img() {
                return notify_head_img;
            }

            public String getNotify_name() {
                return notify_name;
            }
        }
    }
}
