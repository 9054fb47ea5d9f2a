package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.sharePromoteHistory; code, msg and serverTime are in BaseBean.
 */
public class ShareDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<ListBean> history_list;

        public List<ListBean> getHistory_list() {
            return history_list;
        }
    }

    public static class ListBean implements Serializable {
    }
}
