package com.melrivel.common.entity.match;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.materInPair; code, msg and serverTime are in BaseBean.
 */
public class MaterInPairBean extends BaseBean {
}
