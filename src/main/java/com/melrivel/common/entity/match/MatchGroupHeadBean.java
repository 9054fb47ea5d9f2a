/*
 * Returns head images for a pair room list: Data holds a List of HeadInfo, and each HeadInfo wraps
 * a single head_img string.
 */
package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.pairRoomListHeadImg; code, msg and serverTime are in BaseBean.
 */
public class MatchGroupHeadBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Despite its name, this field is the list of heads itself, with no paging data around it.
         */
        private List<HeadInfo> page;

        public List<HeadInfo> getPage() {
            return page;
        }
    }

    public static class HeadInfo implements Serializable {
        private String head_img;

        public String getHead_img() {
            return head_img;
        }
    }
}
