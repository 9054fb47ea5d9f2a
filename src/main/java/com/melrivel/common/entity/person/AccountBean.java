package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlAccount; code, msg and serverTime are in BaseBean.
 */
public class AccountBean extends BaseBean {
}
