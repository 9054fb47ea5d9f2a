package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.getEarningList, NetApi.getEarningListByPage,
 * NetApi.getEarningUserListByPage, NetApi.getUserEarningList; code, msg and serverTime are in
 * BaseBean.
 */
public class WalletListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean lastPage;
        private List<CoreHistoryBean> list;

        public boolean isLastPage() {
            return lastPage;
        }

        public List<CoreHistoryBean> getList() {
            return list;
        }
    }
}
