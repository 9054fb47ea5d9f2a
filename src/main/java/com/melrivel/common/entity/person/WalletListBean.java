package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getEarningList, NetApi.getEarningListByPage,
 * NetApi.getEarningUserListByPage, NetApi.getUserEarningList; code, msg and serverTime are in
 * BaseBean.
 */
public class WalletListBean extends BaseBean {
}
