/*
 * Wraps a ranking answer whose data holds a list of MatchSortBean rows and a long total.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchSortBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.guardSort, LiveApi.voiceRoomGiftSort; code, msg and serverTime are in
 * BaseBean.
 */
public class MatchSortListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchSortBean> sort_list;
        /**
         * A long here, while each row's sum_score is a String, so adding up rows to compare with
         * this total needs parsing first.
         */
        private long sum_score;

        public List<MatchSortBean> getSort_list() {
            return sort_list;
        }

        public long getSum_score() {
            return sum_score;
        }
    }
}
