package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

public class MakerReplyBean extends BaseBean {
}
