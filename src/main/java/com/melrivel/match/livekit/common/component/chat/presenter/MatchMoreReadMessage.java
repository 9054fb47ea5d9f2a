/*
 * Clears the unread status of private and group conversations in one action. readMsg signals the
 * dialog, fetches one page of at most 1000 conversations, counts those with unread messages, then
 * sends one clear request for each of them. A pending counter and a failed flag, shared by the
 * callbacks, decide the result: once every clear request has answered, the listener gets
 * onReadError if any failed, and onReadSuccess otherwise.
 */
package com.melrivel.match.livekit.common.component.chat.presenter;

import android.app.Activity;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 一键已读：清除私聊和群聊的全部未读
 */
public class MatchMoreReadMessage {

    public interface IMoreReadMessageLisenter {
        void onShowReadDialog();

        void onReadSuccess();

        void onReadError();
    }

    private IMoreReadMessageLisenter lisenter;
    /**
     * Count of clear requests that have not answered yet.
     */
    private int pending;
    private boolean failed;

    public MatchMoreReadMessage(IMoreReadMessageLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void readMsg(final Activity activity) {
        // Signalled before the fetch so the dialog is already up while the callbacks run.
        if (lisenter != null) lisenter.onShowReadDialog();
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null || conversations.isEmpty()) {
                    finish();
                    return;
                }
                // Reset before counting, so each readMsg starts from zero with no failure
                // recorded.
                pending = 0;
                failed = false;
                for (Conversation conversation : conversations) {
                    if (conversation.getUnreadMessageCount() > 0) {
                        pending++;
                    }
                }
                // Conversations exist but none has unread messages: report success without sending
                // any request.
                if (pending == 0) {
                    finish();
                    return;
                }
                // Counting finishes before any request is sent, so a callback that arrives early
                // cannot drive pending to zero too soon.
                for (Conversation conversation : conversations) {
                    if (conversation.getUnreadMessageCount() <= 0) continue;
                    RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            oneDone();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // The failure is recorded but the count still goes down, so the final
                            // result waits for every request.
                            failed = true;
                            oneDone();
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed fetch reports an error directly and leaves the counters untouched.
                if (lisenter != null) lisenter.onReadError();
            }
        }, 0, 1000, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    private void oneDone() {
        pending--;
        // Example: three unread conversations, one of which fails; pending goes 3, 2, 1, 0, and at
        // zero failed is true, so onReadError fires once.
        if (pending <= 0) {
            if (failed) {
                if (lisenter != null) lisenter.onReadError();
            } else {
                finish();
            }
        }
    }

    private void finish() {
        if (lisenter != null) lisenter.onReadSuccess();
    }
}
