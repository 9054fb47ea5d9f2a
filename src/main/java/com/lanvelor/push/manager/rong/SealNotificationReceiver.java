package com.lanvelor.push.manager.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.baselibrary.activity.ActivityStackManager;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.callkit.observe.CallModuleObserve;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 推送接收类
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    public static boolean needUpdate;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // 返回 true 不显示推送在通知栏
        if (pushNotificationMessage != null) {
            // The object name is checked for null first. Returning false lets the invite
            // notification be displayed.
            if (pushNotificationMessage.getObjectName()!=null && pushNotificationMessage.getObjectName().equals("app:inviteMessage")){
                CallModuleObserve.getInstance().setContext(context);
                return false;
            }

            // Returning true hides every group conversation notification from the status bar.
            if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.GROUP) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // 如果接到相亲消息的就跳转到相亲界面等待相亲
        if (pushNotificationMessage.getObjectName() != null && pushNotificationMessage.getObjectName().equals("app:MatchMsg")) {
            // A match message without push data does nothing, but it still returns true.
            if (pushNotificationMessage.getPushData() != null && pushNotificationMessage.getPushData().length() > 0) {
                RongPushDispatchManager.pushMatchRoom(context, pushNotificationMessage.getPushData());
            }
            return true;
        } else {
            // The argument is always false here, so the conversation-list path is reached only
            // through the empty-target case below.
            handleNotificationClickEvent(context, false, pushNotificationMessage);
            return true;
        }
    }

    private void handleNotificationClickEvent(Context context, boolean isConversationList, PushNotificationMessage message) {
        // "true" is sent for offline-message and admin sources and "false" otherwise. It is passed
        // on as a query parameter.
        String isFromPush = "false";
        if (message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE) || message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            isFromPush = "true";
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
        if (message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            // Admin pushes carry the target, content, data and extra fields to the push_message
            // path.
            builder.appendPath("push_message")
                    .appendQueryParameter("targetId", message.getTargetId())
                    .appendQueryParameter("pushContent", message.getPushContent())
                    .appendQueryParameter("pushData", message.getPushData())
                    .appendQueryParameter("extra", message.getExtra())
                    .appendQueryParameter("isFromPush", isFromPush);

        } else if (isConversationList) {
            builder.appendPath("conversationlist").appendQueryParameter("isFromPush", isFromPush);
        } else {
            // When an activity is on the stack, the URI becomes conversation/<type name> with the
            // targetId and a title. The title falls back to the target user name when the push
            // title is empty.
            if (ActivityStackManager.getAppManager().currentActivity() != null) {//App仍然在后台运行
                builder.appendPath("conversation").
                        appendPath(message.getConversationType().getName()).
                        appendQueryParameter("targetId", message.getTargetId()).
                        appendQueryParameter("title", TextUtils.isEmpty(message.getPushTitle()) ? message.getTargetUserName() : message.getPushTitle()).
                        appendQueryParameter("isFromPush", isFromPush);

            } else {
                // With an empty stack, group and private targets open through the router and
                // return before the intent is sent. Other conversation types fall through with
                // only the base URI.
                if (message != null && message.getTargetId() != null && message.getTargetId().length() > 0) {
                    if (message.getConversationType() == RongPushClient.ConversationType.GROUP){
                        RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_GROUP=1&targetId=" + message.getTargetId());
                        return;
                    } else if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
                        // 判断是否是访客聊天
                        if ("app:VisitMessage".equals(message.getObjectName())) {// 访客通知
                            RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_CHAT=2");
                        } else {
                            RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_CHAT=1&targetId=" + message.getTargetId());
                        }
                        return;
                    }
                } else {
                    // When there is no target id, the tap opens the conversation list.
                    builder.appendPath("conversationlist").appendQueryParameter("isFromPush", isFromPush);
                }
            }

        }

        // 判断是否是访客聊天
        if ("app:VisitMessage".equals(message.getObjectName())) {// 访客通知
            RouterUtil.openActivityByRouter(context, "huhuspeed://chat/recent_visitor_list_activity");
        } else {
            intent.setData(builder.build());
            // setPackage makes sure only this app's components can resolve the implicit intent.
            intent.setPackage(context.getPackageName());

            context.startActivity(intent);
        }
    }



}
