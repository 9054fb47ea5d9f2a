package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

public class MakerStatusBean extends BaseBean {
}
