package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlAddGroup, NetApi.userAddGroup; code, msg and serverTime are in
 * BaseBean.
 */
public class GroupAddStateBean extends BaseBean {
}
