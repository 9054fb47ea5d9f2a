/*
 * Lazily created singleton that asks the RongIM client for one page of private conversations and
 * reports the first one, in the order returned, that has unread messages. Each call ends in
 * exactly one of the listener's onResult, onNoConversation or onError.
 */
package com.garsatix.manager.im.apimanager;

import com.garsatix.manager.im.apimanager.imp.OnUnreadConversationListener;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云会话查询
 */
public class IMApiManager {

    //一次查询的会话数
    private static final int PAGE_COUNT = 100;

    private static IMApiManager instance;

    public static IMApiManager getInstance() {
        synchronized (IMApiManager.class) {
            if (instance == null) {
                instance = new IMApiManager();
            }
        }
        return instance;
    }

    /**
     * 查询最近一个有未读消息的单聊会话
     */
    public void getUnreadConversation(final OnUnreadConversationListener listener) {
        // Only one page of PAGE_COUNT conversations is fetched, so an unread conversation outside
        // that page leads to onNoConversation.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation.getUnreadMessageCount() > 0) {
                            listener.onResult(conversation);
                            return;
                        }
                    }
                }
                listener.onNoConversation();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onError();
            }
        }, 0, PAGE_COUNT, Conversation.ConversationType.PRIVATE);
    }
}
