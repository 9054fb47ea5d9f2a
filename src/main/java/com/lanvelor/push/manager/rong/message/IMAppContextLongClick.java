/*
 * Shows the long-press menu for a group conversation row with two options, pin/unpin and remove.
 * Pinning toggles the conversation's current top state. Removing takes the conversation out of the
 * list and then clears its messages through chained callbacks: remote history first, then local
 * messages, then unread status. Each step starts only after the previous one succeeds, with a
 * local-only fallback when the message-roaming service is unavailable.
 */
package com.lanvelor.push.manager.rong.message;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMAppContextLongClick {
    public static void buildMultiDialog(final UIConversation uiConversation) {
        // Index 0 holds the pin label and index 1 the remove label; onOptionsItemClicked relies on
        // this order.
        String[] items = new String[2];
        // The first label follows the current state: cancel-top for a pinned conversation, set-top
        // otherwise.
        if (uiConversation.isTop()) {
            items[0] = RongIM.getInstance().getApplicationContext().getString(R.string.rc_conversation_list_dialog_cancel_top);
        } else {
            items[0] = RongIM.getInstance().getApplicationContext().getString(R.string.rc_conversation_list_dialog_set_top);
        }

        items[1] = RongIM.getInstance().getApplicationContext().getString(R.string.rc_conversation_list_dialog_remove);
        // The dialog is attached to the activity currently on top of the app's activity stack.
        OptionsPopupDialog.newInstance(ActivityStackManager.getAppManager().currentActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                //"置顶会话"
                if (which == 0) {
                    // Passing the negation of isTop lets one option both pin and unpin. The toast
                    // text is chosen from isTop when the callback runs, and errors are ignored
                    // without feedback.
                    RongIM.getInstance().setConversationToTop(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), !uiConversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (uiConversation.isTop()) {
                                ToastUtil.showToast("取消置顶");
                            } else {
                                ToastUtil.showToast("置顶该会话");
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                    //"移除会话"
                } else if (which == 1) {
                    // Message cleanup starts only after the conversation has been removed from the
                    // list.
                    RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            deleteMessageByConversationId(uiConversation.getConversationType(), uiConversation.getConversationTargetId());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        }).show();
    }

    /**
     * 清除历史会话
     */
    private static void deleteMessageByConversationId(final Conversation.ConversationType conversationType, final String targetId) {
        // Remote history is cleaned up to the current time, which covers every message already
        // stored.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(conversationType, targetId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RongIM.getInstance().deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Unread status is cleared last, after the local messages are gone.
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only the roaming-unavailable error still deletes local messages and clears
                // unread status; any other remote failure ends the chain with the local messages
                // kept.
                if (errorCode == RongIMClient.ErrorCode.MSG_ROAMING_SERVICE_UNAVAILABLE) {
                    RongIM.getInstance().deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        });

    }
}
