/*
 * Removes old image template messages from a conversation. updateImgTemplateMsg asks the IM client
 * for up to 100 messages with object name "app:imgtemplate" that come before the given message. On
 * success, removeImgTemplateMsg deletes those sent more than seven days ago in one batch call.
 * Errors from both the fetch and the delete are ignored.
 */
package com.lanvelor.push.manager.rong;

import com.android.baselibrary.logger.AsyncBaseLogs;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :消息管理
 */

public class RongMessageManager {

    /**
     * 拉取该消息之前最多100条图片模板消息，
     * 发送时间早于当前时间7天的全部删除
     */
    public static void updateImgTemplateMsg(final Message message){
        // The given message's id is the starting point, and 100 is the most messages fetched.
        // Older template messages beyond that count are not checked in this call.
        RongIMClient.getInstance().getHistoryMessages(message.getConversationType(), message.getTargetId(),"app:imgtemplate",  message.getMessageId(),100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages!=null){
                    AsyncBaseLogs.makeELog("\u5386\u53f2\u6d3b\u52a8\u6d88\u606f\uff1a"+messages.size());
                }
                // A null or empty result stops here, so no delete call is made.
                if (messages!=null &&messages.size()>0){
                    removeImgTemplateMsg(messages,message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private static void removeImgTemplateMsg(List<Message> messages, Message message) {
        List<Integer> deletes = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {

            // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int. A message sent exactly at
            // the cutoff is kept, because the test is strictly less than.
            if (messages.get(i).getSentTime()<System.currentTimeMillis()-(1000*60*60*24*7)) {
                AsyncBaseLogs.makeELog("\u5220\u9664\u5386\u53f2\u6d3b\u52a8\u6d88\u606f\uff1a"+messages.get(i).getContent());
                deletes.add(messages.get(i).getMessageId());
            }
        }

        if (deletes.size()>0){
            // The boxed ids are copied into an int array, because deleteMessages takes primitive
            // ids.
            int[] messageIds=new int[deletes.size()];
            for (int i = 0; i < deletes.size(); i++) {
                messageIds[i]=deletes.get(i);
            }


            RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }
}
