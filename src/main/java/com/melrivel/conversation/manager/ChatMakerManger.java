/*
 * Writes matchmaker messages into private conversations through RongIM: each insert method builds
 * the matching message content, resolves the conversation partner and stores the message locally.
 * Pushed messages carry the partner id as "targetId" inside their JSON extra; when it is missing
 * or cannot be parsed, the message is logged and dropped. Only the matchmaker message reports its
 * new message id to IMMakerManager; the reply, gift and time-out inserts pass no callback. The
 * time-out notice is stored as an outgoing message, and the others as incoming messages from the
 * partner.
 */
package com.melrivel.conversation.manager;

import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.im.datamanager.maker.IMMakerManager;
import com.garsatix.manager.im.message.MakerGiftMessage;
import com.garsatix.manager.im.message.MakerMessage;
import com.garsatix.manager.im.message.MakerReplyMessage;
import com.garsatix.manager.im.message.MakerTimeOutMessage;
import com.garsatix.manager.im.message.MatchMakerMessage;
import com.garsatix.manager.im.message.MatchMakerReplyMessage;
import com.melrivel.common.entity.conversation.MakerReplyBean;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 智能红娘: 把红娘推送的牵线消息、回复、礼物和超时提示写入对应的单聊会话
 * (推送消息的 extra 是 JSON, 其中 "targetId" 是会话对方的融云id)
 */
public class ChatMakerManger {

    private static ChatMakerManger instance;

    /**
     * Lazily creates the single instance; synchronized so that two threads calling at once cannot
     * each build their own.
     */
    public static synchronized ChatMakerManger getInstance() {
        if (instance == null) {
            instance = new ChatMakerManger();
        }
        return instance;
    }

    private ChatMakerManger() {
    }

    /**
     * 红娘牵线消息: 插入会话并记录待回复, 用户回复后请求红娘奖励
     */
    public void insertMakerMessage(final MatchMakerMessage makerMessage, long sentTime) {
        final String targetId = getTargetId(makerMessage.getExtra());
        if (targetId == null) {
            AsyncBaseLogs.makeELog("智能红娘消息缺少会话对象");
            return;
        }
        MakerMessage content = new MakerMessage();
        content.setContent(makerMessage.getContent());
        content.setExtra(makerMessage.getExtra());
        insertIncoming(targetId, content, sentTime, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The local message id exists only after the insert succeeds, so the pending-reply
                // entry is registered here; if the insert fails, nothing is recorded.
                IMMakerManager.getInstance().insertCacheAndDis(targetId, message.getMessageId(), makerMessage.getContent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 红娘代为回复的消息
     */
    public void insertMakerReplyMessage(MatchMakerReplyMessage replyMessage, long sentTime) {
        String targetId = getTargetId(replyMessage.getExtra());
        if (targetId == null) {
            AsyncBaseLogs.makeELog("智能红娘回复消息缺少会话对象");
            return;
        }
        MakerReplyMessage content = new MakerReplyMessage();
        content.setContent(replyMessage.getContent());
        content.setExtra(replyMessage.getExtra());
        // No callback is passed, because nothing needs to be tracked once the reply is stored.
        insertIncoming(targetId, content, sentTime, null);
    }

    /**
     * 回复红娘消息后服务器送出的奖励提示, 放在回复之后(sendTime)
     */
    public void insertMakerGiftMessage(String targetId, MakerReplyBean bean, long sendTime) {
        MakerGiftMessage content = new MakerGiftMessage();
        // Falls back to a fixed success text when the bean is null or its msg is empty.
        content.setContent(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg() : "红娘已为你们牵线成功");
        insertIncoming(targetId, content, sendTime, null);
    }

    /**
     * 红娘牵线已超时
     */
    public void insertMakerTimeOutMessage(String targetId) {
        MakerTimeOutMessage content = new MakerTimeOutMessage();
        content.setContent("智能红娘牵线已超时");
        // Stored as an outgoing message already marked SENT, so it appears on the user's own side.
        // No time is passed, unlike the incoming inserts, which take the push's sent time.
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId,
                Message.SentStatus.SENT, content, null);
    }

    private void insertIncoming(String targetId, MessageContent content, long sentTime,
                                RongIMClient.ResultCallback<Message> callback) {
        // targetId is passed as both the conversation id and the sender id, so the message shows
        // as coming from the partner; ReceivedStatus(0) sets no status flags.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId,
                new Message.ReceivedStatus(0), content, sentTime, callback);
    }

    private String getTargetId(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            // optString gives an empty result for a missing key, and the check turns that into
            // null. For example, extra {"targetId":"u1"} yields "u1", while {} or text that is not
            // JSON yields null.
            String targetId = new JSONObject(extra).optString("targetId");
            return TextUtils.isEmpty(targetId) ? null : targetId;
        } catch (JSONException e) {
            return null;
        }
    }
}
