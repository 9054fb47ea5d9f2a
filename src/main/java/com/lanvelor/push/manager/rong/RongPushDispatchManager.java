/*
 * Opens the match room from push data once an IM connection attempt has finished. With a stored
 * token, it starts an auto-connect. Success routes with PUSH_MATCH=1, and each of the four failure
 * callbacks routes with PUSH_MATCH=0. Both carry the URI-encoded push data. Without a token it
 * opens login instead. The optional callback is told onPushed or onError afterwards.
 */
package com.lanvelor.push.manager.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvelor.module.login.page.LoginActivity;
import com.garsatix.manager.im.servicemanager.IMServiceConnectListener;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;

import io.rong.imlib.RongIMClient;

/**
 * 融云推送消息分发类
 */
public class RongPushDispatchManager {

    /**
     * This overload passes a null callback, so the caller gets no result.
     */
    public static void pushMatchRoom(final Context context,final String pushData) {
        pushMatchRoom(context, pushData,null);
    }

    public static void pushMatchRoom(final Context context,final String pushData,final RongPushDispatchManagerCallBack myPushManagerCallBack) {
        // Only null is checked here, so an empty token still starts the connect attempt.
        if (UserStorage.getInstance().getRongYunToken() != null){
            IMServiceManager.getInstance().imServerAutoConnect(UserStorage.getInstance().getRongYunToken(), new IMServiceConnectListener() {
                @Override
                public void onTokenIncorrect() {
                    // Failure paths still open the main screen, but with PUSH_MATCH=0 rather than
                    // 1.
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_MATCH=0&matchMessageBean=" + Uri.encode(pushData));
                    if (myPushManagerCallBack != null) {
                        myPushManagerCallBack.onError();
                    }
                }

                @Override
                public void onSuccess() {
                    // The push data is URI-encoded the same way RongLiveMatchNotificationActivity
                    // encodes its bean JSON.
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_MATCH=1&matchMessageBean=" + Uri.encode(pushData));
                    if (myPushManagerCallBack != null) {
                        myPushManagerCallBack.onPushed();
                    }

                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorEnum) {
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_MATCH=0&matchMessageBean=" + Uri.encode(pushData));
                    if (myPushManagerCallBack != null) {
                        myPushManagerCallBack.onError();
                    }
                }

                @Override
                public void onNoHasToken() {
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_MATCH=0&matchMessageBean=" + Uri.encode(pushData));
                    if (myPushManagerCallBack != null) {
                        myPushManagerCallBack.onError();
                    }
                }

                @Override
                public void noCanConnect() {
                    RouterUtil.openActivityByRouter(context, "huhuspeed://main?PUSH_MATCH=0&matchMessageBean=" + Uri.encode(pushData));
                    if (myPushManagerCallBack != null) {
                        myPushManagerCallBack.onError();
                    }
                }
            });
        }else{
            // The no-token branch reports onPushed, not onError, before it opens login.
            if (myPushManagerCallBack != null) {
                myPushManagerCallBack.onPushed();
            }
            context.startActivity(new Intent(context,LoginActivity.class));
        }
    }

    // 接口回调
    public interface RongPushDispatchManagerCallBack {
        /**
         * onPushed follows a successful route or the login redirect. onError follows each
         * PUSH_MATCH=0 route.
         */
        void onPushed();
        void onError();
    }

}
