/*
 * Turns incoming push message text into either a video-pairing notification or a forced re-login
 * using stored user credentials. The choice depends on the message type and on whether the app
 * counts as backgrounded. sendMessage parses msg.obj as an HMessageBaseBean to read msg_type, then
 * parses the same text again as the subtype when a notification is needed.
 * sendVideoPairNotification makes sure the channel exists and builds a notification whose tap
 * opens HNotificationTransitActivity with the bean attached. The notification is posted from the
 * Glide image-load path once the logo load succeeds or fails.
 */
package com.lanvelor.push.manager.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lanvelor.MyApplication;
import com.lanvelor.R;
import com.lanvelor.push.activity.HNotificationTransitActivity;
import com.lanvelor.push.activity.bean.HMessageBaseBean;
import com.lanvelor.push.activity.bean.HMessageVideoPairBean;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;

public class HNotificationManager {
    public static HNotificationManager instance;

    private static final String VIDEO_PAIR_CHANNEL_ID = "video_pair";
    private static final String VIDEO_PAIR_CHANNEL_NAME = "相亲通知";

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static HNotificationManager getInstance() {
        synchronized (HNotificationManager.class) {
            if (instance == null) {
                instance = new HNotificationManager();
            }

        }
        return instance;
    }

    /**
     * msg.obj must hold the message JSON as a String, because it is cast without a check. On both
     * branches, text that fails isJSONValid3 is ignored.
     */
    public void sendMessage(Message msg, String taskId) {
        // After the guarded assignment, the flag equals whatever CallModuleObserve reports: false
        // stays false and true is copied.
        boolean isRunInBackground = false;
        if (CallModuleObserve.getInstance().isRunInBackground())  //判断应用是否运行于后台
        {
            isRunInBackground = CallModuleObserve.getInstance().isRunInBackground();
        }

        // When there is no current activity, the app counts as backgrounded whatever the observer
        // says. Only this branch can post a notification.
        if (ActivityStackManager.getAppManager().currentActivity() == null ? true : isRunInBackground) {
            String text = (String) msg.obj;
            if (StringUtils.isJSONValid3(text, HMessageBaseBean.class)) {
                HMessageBaseBean bean = new Gson()
                        .fromJson(text, HMessageBaseBean.class);
                // Type 0 posts a video pair notification after parsing the text again as the
                // subclass. Type 2 forces a re-login with the stored user id, token and type.
                // Every other type does nothing.
                switch (bean.getMsg_type()) {
                    case 0:
                        sendVideoPairNotification(new Gson().fromJson(text, HMessageVideoPairBean.class), taskId);
                        break;
                    case 2:
                        AsyncBaseLogs.makeLog(getClass(),"IM-后台连接超时,强制登陆腾讯");
                        CallWorkService.getInstance().forceLoginTencent( UserStorage.getInstance().getRongYunUserId(),UserStorage.getInstance().getToken(),UserStorage.getInstance().getUserType());
                        break;
                }
            }
        } else {
            String text = (String) msg.obj;
            if (StringUtils.isJSONValid3(text, HMessageBaseBean.class)) {
                HMessageBaseBean bean = new Gson()
                        .fromJson(text, HMessageBaseBean.class);
                // In the foreground only type 2 is handled, so a type 0 message shows no
                // notification while an activity is showing.
                if (bean.getMsg_type() == 2) {
                    AsyncBaseLogs.makeLog(getClass(),"IM-前台连接超时,强制登陆腾讯");
                    CallWorkService.getInstance().forceLoginTencent( UserStorage.getInstance().getRongYunUserId(),UserStorage.getInstance().getToken(),UserStorage.getInstance().getUserType());
                }
            }
        }
    }

    private static void sendVideoPairNotification(final HMessageVideoPairBean videoPairBean, String taskId) {
        final NotificationManager notificationManager = (NotificationManager) (MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 26 and later the channel is created only when no channel with this id exists
            // yet. Later calls find it by id and reuse it.
            NotificationChannel VideoPairChannel = notificationManager.getNotificationChannel(VIDEO_PAIR_CHANNEL_ID);
            if (VideoPairChannel == null) {
                // 没有创建 video pair channel，设置创建
                VideoPairChannel = new NotificationChannel(VIDEO_PAIR_CHANNEL_ID, VIDEO_PAIR_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT/*中等重要性*/);
                VideoPairChannel.enableLights(false);  //关闭通知指示灯
                VideoPairChannel.enableVibration(true);  //开启通知振动
                notificationManager.createNotificationChannel(VideoPairChannel);
            }
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(BaseApplication.getInstance(), VIDEO_PAIR_CHANNEL_ID);
        // Priority matters only below API 26, where there are no channels; from API 26 on, the
        // channel's importance decides.
        notification.setPriority(Notification.PRIORITY_DEFAULT);

        // The PendingIntent is built on the current activity when there is one, otherwise on the
        // application.
        ContextWrapper context = ActivityStackManager.getAppManager().currentActivity();
        if (context == null) {
            context = MyApplication.getInstance();
        }
        Intent intent = new Intent(context, HNotificationTransitActivity.class);
        // isPush "0" sends the transit activity down its passthrough path, which reads the bean
        // back from "data". taskId is bundled only when it is non-null, so otherwise the transit
        // activity reads null for it.
        intent.putExtra("isPush", "0");
        Bundle bundle = new Bundle();
        if (taskId != null)
            bundle.putString("taskId", taskId);
        bundle.putSerializable("data", videoPairBean);
        intent.putExtras(bundle);
        // A per-message request code keeps each video pair notification's PendingIntent distinct,
        // so tapping an earlier notification opens its own data.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The custom layout shows the title and text. Its n_video_image view is filled in later
        // through the NotificationTarget.
        RemoteViews remoteViews = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.notification_video_pair_layout_9);
        remoteViews.setTextViewText(R.id.n_video_title, videoPairBean.getTitle());
        remoteViews.setTextViewText(R.id.n_video_content, videoPairBean.getText());
        notification
                .setSmallIcon(R.drawable.notification_small_icon)
                .setCustomContentView(remoteViews)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(videoPairBean.getTitle())
                .setContentText(videoPairBean.getText())
                .setContentIntent(resultPendingIntent);


        // When Glide hands the target a bitmap, the target posts the notification under
        // getNotifyid(); on load failure it is posted without the image. Equal ids replace each other.
        final Notification myNotification = notification.build();
        myNotification.number = 0;
        // The target ties the built notification and its RemoteViews to the image view and to the
        // bean's notify id.
        final NotificationTarget notificationTarget = new NotificationTarget(
                MyApplication.getInstance(),
                R.id.n_video_image,
                remoteViews,
                myNotification,
                videoPairBean.getNotifyid());

        // Glide's into() has to be called on the main thread, so the load is posted to the main
        // looper instead of running on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                Glide.with(MyApplication.getInstance())
                        .asBitmap()
                        .load(videoPairBean.getLogo_url())
                        .placeholder(R.mipmap.touxiang2)
                        .error(R.mipmap.touxiang2)
                        .listener(new RequestListener<Bitmap>() {
                                      // Returning true marks the failure as handled, so Glide does
                                      // not apply the error drawable to the target. Because of
                                      // that, this listener must post the notification itself.
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                          notificationManager.notify(videoPairBean.getNotifyid(), myNotification);
                                          return true;
                                      }

                                      // Returning false lets Glide hand the bitmap on to the
                                      // NotificationTarget as usual.
                                      @Override
                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                          return false;
                                      }
                                  }
                        )
                        .dontAnimate()
                        .into(notificationTarget);
            }
        });
    }
}
