/*
 * Reports an update check. Data carries content text, isForce and isUpdate ints, a url and a
 * version string, all read-only.
 */
package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.updateCheck; code, msg and serverTime are in BaseBean.
 */
public class UpdateCheckBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String content;
        /**
         * These flags are ints rather than booleans. An absent value reads as 0, the same as an
         * explicit 0, and the meaning of each number is not set here.
         */
        private int isForce;
        private int isUpdate;
        private String url;
        private String version;

        public String getContent() {
            return content;
        }

        public int getIsForce() {
            return isForce;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
