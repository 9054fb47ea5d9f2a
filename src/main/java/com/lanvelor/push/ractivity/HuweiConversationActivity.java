/*
 * Handles a tap on a push notification by parsing the "options" extra and routing to a match room,
 * a chat, the login screen or the main screen, while the welcome layout shows full screen.
 * onCreate reads targetId, objectName and id from the rc text and records the notification event.
 * It then dispatches on objectName: app:MatchMsg with appData goes to
 * RongPushDispatchManager.pushMatchRoom, app:VisitMessage opens a fixed route, and anything else
 * goes to jumpToConversatioin once a stored token exists. jumpToConversatioin connects through
 * IMServiceManager, and in each callback it opens a group or private chat route chosen by
 * conversationType before finishing. Missing keys, bad JSON or a non-push URI all end in
 * directlyMainHome.
 */
package com.lanvelor.push.ractivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ActivityHook;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginActivity;
import com.lanvelor.push.manager.rong.RongPushDispatchManager;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.im.servicemanager.IMServiceConnectListener;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送后直接进入相应的聊天界面
 */

public class HuweiConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this); //activity的hook类
        super.onCreate(savedInstanceState);

        // The welcome layout stays on screen during the asynchronous paths, because finish() there
        // runs only from callbacks.
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // This is the same test as in ConversationListActivity: scheme rong plus isFromPush=true.
        // Any other URI goes to directlyMainHome.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null
                && intent.getData().getQueryParameter("isFromPush").equals("true")) {

            //收到 push 消息后，点击信息 //rong://com.lanvelor/conversationlist?isFromPush=true

            //判断push过来有没有数据

            String jsonData = getIntent().getStringExtra("options");

            // A missing options extra skips parsing and goes straight to the main screen.
            if (jsonData != null) {
                try {
                    JSONObject object = new JSONObject(jsonData);

                    if (object.has("rc")) {
                        // rc is taken as a string and parsed again into its own JSONObject.
                        // targetId, objectName, id and conversationType are all read from that
                        // inner object.
                        String data = object.getString("rc");

                        JSONObject jsonObject = new JSONObject(data);
                        // The key here is targetId, not tId. If it, objectName or id is missing,
                        // getString throws and the catch sends the user to directlyMainHome.
                        String targetId = jsonObject.getString("targetId");
                        String objectName = jsonObject.getString("objectName");

                        String id = jsonObject.getString("id");
                        // recordNotificationEvent is called only for a non-empty message id, and
                        // always before any routing.
                        if (!TextUtils.isEmpty(id)) {
                            RongPushClient.recordNotificationEvent(id);
                        }

                        // The conversationType key must exist for any chat routing; without it the
                        // user goes to the main screen.
                        if (jsonObject.has("conversationType") && targetId != null) {
                            if (objectName != null && objectName.equals("app:MatchMsg")) {
                                // appData comes from the outer options object, not from rc. If it
                                // is absent, getString throws and the catch takes over.
                                String appData = object.getString("appData");
                                if (appData != null && appData.length() > 0) {
                                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-1");
                                    // This activity finishes only when the dispatch manager calls
                                    // back, whether the push succeeded or failed.
                                    RongPushDispatchManager.pushMatchRoom(this, appData, new RongPushDispatchManager.RongPushDispatchManagerCallBack() {
                                        @Override
                                        public void onPushed() {
                                            HuweiConversationActivity.this.finish();
                                        }

                                        @Override
                                        public void onError() {
                                            HuweiConversationActivity.this.finish();
                                        }
                                    });

                                } else {
                                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-2:" + jsonData);

                                    directlyMainHome();
                                }

                            } else if (objectName != null && objectName.equals("app:VisitMessage")) {
                                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-3");
                                // Unlike the final branch, this route needs neither targetId nor a
                                // token check.
                                RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_CHAT=2");
                                finish();
                            } else {
                                String conversationType = null;
                                boolean isSaveCall = false;
                                String appData = "";
                                // appData stays empty when the key is missing, so isSaveCall stays
                                // false. Example: an appData containing 通话 sets isSaveCall, and a
                                // successful connection then waits 500 ms before routing.
                                if (object.has("appData")) {
                                    appData = object.getString("appData");
                                    // 通话类消息需要延迟跳转
                                    isSaveCall = appData.contains("通话");
                                    Log.e("huawei", "========appData=" + appData);
                                }
                                // Only a null token counts as logged out; the token is read again
                                // when it is handed to jumpToConversatioin.
                                if (UserStorage.getInstance().getRongYunToken() == null) {
                                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-4");
                                    Intent intent1 = new Intent(this, LoginActivity.class);
                                    startActivity(intent1);
                                    finish();
                                } else {
                                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5");
                                    // This is read only now, after the has() check above, so this
                                    // getString cannot fail on a missing key.
                                    conversationType = jsonObject.getString("conversationType");
                                    jumpToConversatioin(UserStorage.getInstance().getRongYunToken(), targetId, conversationType, isSaveCall, appData);
                                }

                            }
                        } else {
                            AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-6:" + jsonData);
                            directlyMainHome();
                        }
                    } else {
                        AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-7:" + jsonData);
                        directlyMainHome();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-8:" + jsonData);
                    directlyMainHome();
                }

            } else {
                directlyMainHome();
            }

        } else {
            AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-9");
            directlyMainHome();
        }
    }


    /**
     * 去主页面
     */
    private void directlyMainHome() {
        // Every fallback in onCreate goes through this route and then closes the activity.
        RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_VOIP=0");
        finish();
    }

    /**
     * imServerAutoConnect reports its outcome through the listener, and every listener method
     * below opens a route and calls finish(). The parameters are final so the anonymous listener
     * and the delayed Runnable can read them.
     */
    private void jumpToConversatioin(String rongYunToken, final String targetId, final String conversationType, final boolean isSaveCall, String appData) {
        IMServiceManager.getInstance().imServerAutoConnect(rongYunToken, new IMServiceConnectListener() {
            @Override
            public void onTokenIncorrect() {
                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,incorrect");
                // The failure callbacks use the route with PUSH_GROUP=0 or PUSH_CHAT=0, whereas
                // onSuccess uses 1. A conversationType that matches neither group nor private
                // opens nothing here, yet the activity still finishes.
                if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=0&targetId=" + targetId);
                } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=0&targetId=" + targetId);
                }
                HuweiConversationActivity.this.finish();
            }

            @Override
            public void onSuccess() {
                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success");
                // The database is opened before any route is opened, in both the delayed path and
                // the immediate path.
                DBOprationManager.getInstance().openDB();
                if (isSaveCall) {
                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 2");
                    // The Handler is built on the thread running this callback. The activity stays
                    // alive for the 500 ms because finish() is called inside the Runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {
                                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 3");
                                RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=1&targetId=" + targetId);
                            } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {
                                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 4");
                                RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=1&targetId=" + targetId);
                            }
                            HuweiConversationActivity.this.finish();
                        }
                    }, 500);


                } else {

                    AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 5");

                    // This makes the same group/private choice as the delayed path, but without
                    // waiting.
                    if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {
                        AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 6");
                        RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=1&targetId=" + targetId);
                    } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {
                        AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,Success 7");
                        // Logs the received type beside the private value, so the two strings can
                        // be compared when matching fails.
                        AsyncBaseLogs.makeELog("conversationType---3>" + conversationType + "----" + RongPushClient.ConversationType.PRIVATE.getValue());
                        RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=1&targetId=" + targetId);
                    }
                    HuweiConversationActivity.this.finish();
                }

            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // onError, onNoHasToken and noCanConnect repeat the onTokenIncorrect routing; the
                // error code itself plays no part in the choice.
                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,error");
                if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=0&targetId=" + targetId);
                } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=0&targetId=" + targetId);
                }

                HuweiConversationActivity.this.finish();
            }

            @Override
            public void onNoHasToken() {
                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,没有token");
                if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=0&targetId=" + targetId);
                } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=0&targetId=" + targetId);
                }
                HuweiConversationActivity.this.finish();
            }

            @Override
            public void noCanConnect() {
                // A connection that is not attempted is handled like a failure, with the 0 routes.
                AsyncBaseLogs.makeLog(getClass(), "华为点击通知栏进入-5,不需要connect");
                if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_GROUP=0&targetId=" + targetId);
                } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {

                    RouterUtil.openActivityByRouter(HuweiConversationActivity.this, "huhuspeed://main?PUSH_CHAT=0&targetId=" + targetId);
                }
                HuweiConversationActivity.this.finish();
            }
        });
    }
}
