/*
 * Delivers an incoming match invitation in a way that depends on the app's state. In the
 * foreground, it posts a LiveMatchEvent on the default EventBus under the tag "LiveMatchEvent". In
 * the background with an activity still on the stack, it first brings the app's launch task
 * forward and then posts the same event. With an empty stack, openMatchNotification starts
 * RongLiveMatchNotificationActivity through a PendingIntent, with the bean in the "data" extra.
 */
package com.lanvelor.push.manager.rong;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.common.AppCommon;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livekit.core.LiveMatchEvent;

import org.simple.eventbus.EventBus;

/**
 * 相亲邀请通知管理类
 */
public class RongMatchLiveNotificationManager {

    /**
     * 打开或显示相亲邀请通知
     */
    public static void pushOrShowMatchNotification(Context context, MatchMessageBean data) {
        // A null context falls back to the application. The background check itself always uses
        // the application instance.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (AppCommon.isBackground(BaseApplication.getInstance())) {// 判断app是否在后台
            if (ActivityStackManager.getAppManager().currentActivity() != null) {// 判断app是否活着
                AsyncBaseLogs.makeLog(RongMatchLiveNotificationManager.class, "\u901a\u77e5\u6253\u5f00\u76f8\u4eb2\u9080\u8bf7-home\u5230\u540e\u53f0");
                PackageManager packageManager = context.getPackageManager();
                // The launch intent can be null, and then only the event is posted.
                Intent it = packageManager.getLaunchIntentForPackage(context.getPackageName());
                if (it != null) {
                    // NEW_TASK is needed because the context may be the application rather than an
                    // activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
                LiveMatchEvent liveMatchEvent = new LiveMatchEvent();
                liveMatchEvent.setMatchMessageBean(data);
                // Subscribers receive this event only if they register for the same
                // "LiveMatchEvent" tag.
                EventBus.getDefault().post(liveMatchEvent,"LiveMatchEvent");
            } else {// app已经挂了
                AsyncBaseLogs.makeLog(RongMatchLiveNotificationManager.class, "\u901a\u77e5\u6253\u5f00\u76f8\u4eb2\u9080\u8bf7-\u53cc\u51fb\u8fd4\u56de");
                openMatchNotification(context, data);
            }
        } else {
            LiveMatchEvent liveMatchEvent = new LiveMatchEvent();
            liveMatchEvent.setMatchMessageBean(data);
            EventBus.getDefault().post(liveMatchEvent,"LiveMatchEvent");
        }
    }

    /**
     * app 已经挂了
     */
    private static void openMatchNotification(Context context, MatchMessageBean matchMessageBean) {
        Intent intent = new Intent(context, RongLiveMatchNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The key "data" matches what RongLiveMatchNotificationActivity reads in onCreate.
        bundle.putSerializable("data", matchMessageBean);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT, later calls reuse one PendingIntent and
        // replace its extras with the newest bean.
        PendingIntent pt = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pt.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only printed, so the invitation is lost without any
            // other signal.
            e.printStackTrace();
        }
    }
}
