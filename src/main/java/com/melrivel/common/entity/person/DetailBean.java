package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlPromoteHistory, NetApi.userPromoteHistory; code, msg and serverTime
 * are in BaseBean.
 */
public class DetailBean extends BaseBean {
}
