package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.listWaitGirl; code, msg and serverTime are in BaseBean.
 */
public class WaitGirlListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<UserListDataBean> wait_list;

        public List<UserListDataBean> getWait_list() {
            return wait_list;
        }
    }
}
