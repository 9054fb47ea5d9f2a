/*
 * Callback for IMApiManager.getUnreadConversation; each query ends in exactly one of these three
 * methods.
 */
package com.garsatix.manager.im.apimanager.imp;

import io.rong.imlib.model.Conversation;

/**
 * 查询有未读消息的会话的结果
 */
public interface OnUnreadConversationListener {

    /**
     * 最近一个有未读消息的单聊会话
     */
    void onResult(Conversation conversation);

    /**
     * 没有未读的会话
     */
    void onNoConversation();

    void onError();
}
