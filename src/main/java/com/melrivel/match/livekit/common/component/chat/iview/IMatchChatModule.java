package com.melrivel.match.livekit.common.component.chat.iview;

/**
 * 房间内聊天列表点击会话
 */
public interface IMatchChatModule {

    /**
     * @param targetId 会话 id
     * @param title    会话标题
     * @param type     会话类型名（Conversation.ConversationType.getName()）
     */
    void gotoChatConversation(String targetId, String title, String type);
}
