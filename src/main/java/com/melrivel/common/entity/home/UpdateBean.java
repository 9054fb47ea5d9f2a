package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.lastVersion; code, msg and serverTime are in BaseBean.
 */
public class UpdateBean extends BaseBean {
}
