package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.viewPairInfo; code, msg and serverTime are in BaseBean.
 */
public class MatchBaseInfoConditionBean extends BaseBean {
}
