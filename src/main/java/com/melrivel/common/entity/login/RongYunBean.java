package com.melrivel.common.entity.login;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getGirlRongYunToken, NetApi.getUserRongYunToken; code, msg and
 * serverTime are in BaseBean.
 */
public class RongYunBean extends BaseBean {
}
