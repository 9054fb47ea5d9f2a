package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.earnDay, NetApi.earnDayByUser, NetApi.earnMonth, NetApi.earnMonthByUser,
 * ...; code, msg and serverTime are in BaseBean.
 */
public class WalletDayListBean extends BaseBean {
}
