/*
 * Wraps a room answer with two separate MatchUserBean lists, apply_girl_list and girl_list.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.roomGirlList; code, msg and serverTime are in BaseBean.
 */
public class MatchRoomGirlListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Independent of girl_list: either list may be null or empty regardless of the other, so
         * check each one on its own.
         */
        private List<MatchUserBean> apply_girl_list;
        private List<MatchUserBean> girl_list;

        public List<MatchUserBean> getApply_girl_list() {
            return apply_girl_list;
        }

        public List<MatchUserBean> getGirl_list() {
            return girl_list;
        }
    }
}
