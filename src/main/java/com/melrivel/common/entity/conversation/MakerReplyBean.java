package com.melrivel.common.entity.conversation;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.replyMakerAi; code, msg and serverTime are in BaseBean.
 */
public class MakerReplyBean extends BaseBean {
}
