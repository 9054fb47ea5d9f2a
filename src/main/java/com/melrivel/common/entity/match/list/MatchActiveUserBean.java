/*
 * Wraps an answer that holds a single MatchUserBean list, user_list, under data.
 */
package com.melrivel.common.entity.match.list;

import com.android.baselibrary.bean.BaseBean;
import com.melrivel.common.entity.match.info.MatchUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of LiveApi.activeUserList; code, msg and serverTime are in BaseBean.
 */
public class MatchActiveUserBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<MatchUserBean> user_list;

        /**
         * Returns the held list reference, not a copy; it is null when the field was never set.
         */
        public List<MatchUserBean> getUser_list() {
            return user_list;
        }
    }
}
