/*
 * Wraps an answer whose data holds a list of DataList rows under diry_list and a HeadImg with one
 * img_url. DataList carries only an isAdd flag, which callers set.
 */
package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.girlAuditList, NetApi.userAuditList; code, msg and serverTime are in
 * BaseBean.
 */
public class DiaryBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<DataList> diry_list;
        /**
         * Null unless set; check it before calling getImg_url.
         */
        private HeadImg head_img;

        public List<DataList> getDiry_list() {
            return diry_list;
        }

        public HeadImg getHead_img() {
            return head_img;
        }

        public static class HeadImg implements Serializable {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }

    public static class DataList implements Serializable {
        /**
         * Defaults to false; setIsAdd lets a caller mark a row after the object is built.
         */
        private boolean isAdd;

        public void setIsAdd(boolean isAdd) {
            this.isAdd = isAdd;
        }
    }
}
