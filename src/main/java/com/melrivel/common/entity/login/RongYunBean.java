package com.melrivel.common.entity.login;

import com.android.baselibrary.bean.BaseBean;

public class RongYunBean extends BaseBean {
}
