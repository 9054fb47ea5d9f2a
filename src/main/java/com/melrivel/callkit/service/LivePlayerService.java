/*
 * Keeps the app in the foreground with a low-importance notification. Each start command reads an
 * optional title and a notification id from the intent's extras. It then picks the screen a tap
 * should open, builds a per-id channel and notification, and calls startForeground with them, so a
 * later start with the same id replaces the shown notification. The tap target is another
 * package's launch intent for one fixed title marker; otherwise it is an activity taken from
 * ActivityStackManager, with MainActivity as the fallback. onDestroy leaves the foreground and
 * removes the notification.
 */
package com.melrivel.callkit.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.util.StringUtils;
import com.melrivel.callkit.R;

import io.rong.imkit.MainActivity;

/**
 * 后台服务
 */
public class LivePlayerService extends Service {

    /**
     * Each notification id gets its own channel, named by appending the id: id 3 gives
     * "com.melrivel.callkit.service.LivePlayerService3".
     */
    public static final String CHANNEL_ID = "com.melrivel.callkit.service.LivePlayerService";
    public static final String CHANNEL_NAME = "其他通知";

    public LivePlayerService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String notificationTitle = "正在相亲直播...";

        // These defaults apply when the service is started without extras, including a restart by
        // the system that delivers a null intent.
        int notifiId = 1;
        if (intent != null && intent.getExtras() != null) {
            String title = intent.getExtras().getString("title");
            if (StringUtils.isNotEmpty(title)) {
                notificationTitle = title;
            }

            // When extras exist but carry no "notifyId" key, Bundle.getInt returns 0 rather than
            // keeping the default of 1.
            notifiId = intent.getExtras().getInt("notifyId");
        }

        // This runs on every start command, so it is where startForeground happens; a start
        // through startForegroundService on Android O and later requires that call soon after.
        createNotificationChannel(notificationTitle, notifiId);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The title chooses the tap target: a title containing the fixed marker opens another
     * package's launch intent, the exact video-chat title reopens the current single-instance
     * activity, and any other title reopens the current top activity.
     */
    private void createNotificationChannel(String notificationTitle, int notifiId) {
        Intent startIntent;
        boolean isLaunch = false;
        if (notificationTitle.contains("呼呼极速版正在运行")){
            startIntent = getPackageManager().getLaunchIntentForPackage("com.lanvelor");
            isLaunch = true;
        }else if (notificationTitle.equals("正在视频聊...")){
               //如果当前有单例界面，则打开该界面 否则打开首页
            if (ActivityStackManager.getAppManager() != null && ActivityStackManager.getAppManager().currentSingleActivity() != null){
                startIntent = new Intent(getApplicationContext(), ActivityStackManager.getAppManager().currentSingleActivity().getClass());
            }else {
                startIntent = new Intent(getApplicationContext(), MainActivity.class);
            }
        }else {
            if (ActivityStackManager.getAppManager() != null && ActivityStackManager.getAppManager().currentActivity() != null) {
                startIntent = new Intent(getApplicationContext(), ActivityStackManager.getAppManager().currentActivity().getClass());
            } else {
                startIntent = new Intent(getApplicationContext(), MainActivity.class);
            }
        }
        // If the target activity is already in the task, the activities above it are cleared and
        // the existing instance gets onNewIntent instead of a new copy being created.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;
        // Only the launch branch uses notifiId as the request code with FLAG_UPDATE_CURRENT, so
        // each id keeps its own PendingIntent with refreshed extras; the other branches all share
        // request code 0.
        if (isLaunch){
            contentIntent = PendingIntent.getActivity(getApplicationContext(), notifiId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, startIntent, 0);
        }

        NotificationChannel mNotificationChanne = null;
        // Channels exist only from API 26; below that, the channel id passed to the builder is
        // ignored. Creating a channel again with an existing id does not change its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationChanne = new NotificationChannel(CHANNEL_ID + notifiId,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mNotificationChanne);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID + notifiId);
        builder.setContentTitle("呼呼极速版")
                .setContentText(notificationTitle)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setNumber(0)
                .setSound(null)
                .setLights(0, 0, 0)               // 闪灯的灯光颜色，ledOnMs灯光亮的时间，ledOffMS灯光暗的时间
                .setTicker(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSmallIcon(R.mipmap.notification_small_icon);

        // A failure to enter the foreground is only printed, and the service keeps running without
        // the notification.
        try {
            startForeground(notifiId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
    }
}
