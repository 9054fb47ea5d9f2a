package com.melrivel.common.entity.group;

import com.android.baselibrary.bean.BaseBean;

public class GroupAddStateBean extends BaseBean {
}
