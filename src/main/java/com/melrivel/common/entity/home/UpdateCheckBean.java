package com.melrivel.common.entity.home;

import com.android.baselibrary.bean.BaseBean;

public class UpdateCheckBean extends BaseBean {
}
