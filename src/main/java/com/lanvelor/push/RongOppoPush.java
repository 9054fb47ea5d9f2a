/*
 * Rong push plugin that obtains a Heytap push registration id and passes it to Rong's PushManager.
 * register first initialises the Heytap SDK and reports a not-supported error to Rong if the
 * device lacks support. Otherwise it registers with the app key and secret from PushConfig. The
 * callback strips the id prefix, stores the id in UserStorage, broadcasts it to the app package
 * and reports it to PushManager. On API 26 and later it also creates a default-importance
 * notification channel.
 */
package com.lanvelor.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.garsatix.manager.user.UserStorage;

import io.rong.push.PushErrorCode;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.RLog;
import io.rong.push.platform.IPush;
import io.rong.push.pushconfig.PushConfig;

/**
 * 融云推送
 */

public class RongOppoPush implements IPush {
    private final String TAG = RongOppoPush.class.getSimpleName();

    @Override
    public void register(final Context context, PushConfig config) {
        HeytapPushManager.init(context, true);
        if (!HeytapPushManager.isSupportPush()) {
            RLog.e(TAG, "the phone is not support oppo push!");
            PushManager.getInstance().onErrorResponse(context, PushType.OPPO, "request_token", PushErrorCode.NOT_SUPPORT_BY_OFFICIAL_PUSH.getCode());
            // Returning here skips both registration and channel creation.
            return;
        }
        RLog.d(TAG, "Oppo push start to register");
        // Registration uses the application context, while the broadcast and the PushManager
        // reports below use the context passed in.
        HeytapPushManager.register(context.getApplicationContext(), config.getOppoAppKey(), config.getOppoAppSecret(), new ICallBackResultService() {
            @Override
            public void onRegister(int i, String registerID) {
                // The id is stored and reported without this prefix; String.replace removes every
                // occurrence, so OPPO_abc becomes abc.
                if (registerID.startsWith("OPPO_")) {
                    registerID = registerID.replace("OPPO_", "");
                }
                RLog.d(TAG, "Oppo Push onRegister responseCode " + String.valueOf(i) + ",registerID:" + registerID);
                // Response code 0 is treated as success; any other code is passed to
                // onErrorResponse as the error code, and nothing is stored.
                if (i == 0) {
                    AsyncBaseLogs.makeELog("onRegister--->" + UserStorage.getInstance().getClientid() + "====" + registerID);
                    UserStorage.getInstance().setOppoToken(registerID);
                    // The broadcast is sent only when both the new id and a stored client id are
                    // non-empty. setPackage limits delivery to receivers in that package.
                    if (!TextUtils.isEmpty(registerID) && !TextUtils.isEmpty(UserStorage.getInstance().getClientid())) {
                        Intent intent = new Intent("com.lanvelor.rong.oppo");
                        intent.setPackage("com.lanvelor");
                        intent.putExtra("registerID", registerID);
                        context.sendBroadcast(intent);
                    }
                    PushManager.getInstance().onReceiveToken(context, PushType.OPPO, registerID);
                } else {
                    PushManager.getInstance().onErrorResponse(context, PushType.OPPO, "request_token", i);
                }
            }

            @Override
            public void onUnRegister(int i) {
                // This callback and the remaining ones only log their response codes.
                RLog.d(TAG, "OPPO Push onUnRegister - responseCode:" + i);
            }

            @Override
            public void onSetPushTime(int i, String s) {
                RLog.d(TAG, "OPPO Push onSetPushTime - responseCode:" + i + ",pushTime:" + s);
            }

            @Override
            public void onGetPushStatus(int i, int i1) {
                RLog.d(TAG, "OPPO Push onGetPushStatus - responseCode:" + i + ",status:" + i1);
            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {
                RLog.d(TAG, "OPPO Push onGetNotificationStatus - responseCode:" + i + ",status:" + i1);
            }
        });

        // This runs right after the register call, whatever the registration result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // The channel name is looked up by resource name at runtime, so the string must
                // exist in the app's package or getString throws.
                String channelName = context.getResources().getString(context.getResources().getIdentifier("rc_notification_channel_name", "string", context.getPackageName()));
                NotificationChannel mNotificationChannel = new NotificationChannel("rc_notification_id", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.GREEN);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
    }
}
