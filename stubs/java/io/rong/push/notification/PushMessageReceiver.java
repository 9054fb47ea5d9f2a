// Stand-in for the RongIM push SDK (not served by any registry): the app's receiver of push
// notifications. onReceive reads the extras that a push stand-in or a test puts in the intent.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra("conversationType");
        RongPushClient.ConversationType conversationType = RongPushClient.ConversationType.PRIVATE;
        if (type != null) {
            for (RongPushClient.ConversationType t : RongPushClient.ConversationType.values()) {
                if (t.getName().equals(type) || String.valueOf(t.getValue()).equals(type)) {
                    conversationType = t;
                }
            }
        }
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushId"), conversationType,
                intent.getStringExtra("objectName"), intent.getStringExtra("senderId"), intent.getStringExtra("targetId"),
                intent.getStringExtra("targetUserName"), intent.getStringExtra("pushTitle"),
                intent.getStringExtra("pushContent"), intent.getStringExtra("pushData"), intent.getStringExtra("extra"),
                PushNotificationMessage.PushSourceType.LOCAL_MESSAGE);
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        } else {
            onNotificationMessageArrived(context, PushType.RONG, message);
        }
    }
}
