package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of NetApi.earnDay, NetApi.earnDayByUser, NetApi.earnMonth, NetApi.earnMonthByUser,
 * ...; code, msg and serverTime are in BaseBean.
 */
public class WalletDayListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<CoreHistoryDayBean> list;

        public List<CoreHistoryDayBean> getList() {
            return list;
        }
    }
}
