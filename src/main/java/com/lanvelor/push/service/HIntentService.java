/*
 * Push SDK intent service that acts on two callbacks, pass-through messages and client id
 * delivery, and leaves the others empty. A pass-through message gets feedback code 90001, then its
 * payload is decoded into a String and handed, with its task id, to HNotificationManager inside a
 * Message whose what is 0. A new client id is stored in UserStorage, and any stored oppo token is
 * broadcast again so the receiver registered by HPushService can queue it.
 */
package com.lanvelor.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanvelor.push.manager.getui.HNotificationManager;
import com.garsatix.manager.user.UserStorage;

public class HIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * 透传消息接受
     *
     * @param context
     * @param msg
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();
        // Feedback is sent before the payload is decoded or forwarded, so it is reported whatever
        // happens to the message afterwards.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String string = new String(payload);
        sendMessage(string, 0, taskid);

    }


    /**
     * 接收 cid
     *
     * @param context
     * @param clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        UserStorage.getInstance().setClientid(clientid);
        AsyncBaseLogs.makeLog(getClass(),"设备clientId："+clientid);
        // Once a client id arrives, a stored oppo token is broadcast again. setPackage keeps the
        // broadcast inside "com.lanvelor", where the receiver registered in HPushService queues it.
        if (!TextUtils.isEmpty(UserStorage.getInstance().getOppoToken())){
            Intent intent = new Intent("com.lanvelor.rong.oppo");
            intent.setPackage("com.lanvelor");
            intent.putExtra("registerID",UserStorage.getInstance().getOppoToken());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }




    /**
     * Wraps the text in a pooled Message, with what carrying the type and obj the text; the task
     * id travels beside the Message rather than inside it.
     */
    private void sendMessage(String msg, int type, String taskid) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = msg;
        HNotificationManager.getInstance().sendMessage(message, taskid);
    }



}
