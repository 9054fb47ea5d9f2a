package com.lanvelor.push.ractivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.util.ActivityHook;
import com.android.baselibrary.util.StringUtils;
import com.lanvelor.module.login.page.LoginActivity;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送后进入相应的聊天界面。
 */
public class ConversationListActivity extends Activity {
    private static final String TAG = "ConversationListActivity";

    /**
     * Only the push branch of onCreate sets these fields; otherwise they stay null, and openChat
     * then falls through to MainActivity.
     */
    private String objectName;
    private String targetId;
    private String conversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);

        super.onCreate(savedInstanceState);
        Log.e("ConversationList", "----点击push----");
        Intent intent = getIntent();
        // The null check on isFromPush runs before equals, so a URI without that parameter takes
        // the else branch instead of throwing.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null
                && intent.getData().getQueryParameter("isFromPush").equals("true")) {

            //收到 push 消息后，点击信息 //rong://com.lanvelor/conversationlist?isFromPush=true

            //判断push过来有没有数据
            String jsonData = getIntent().getStringExtra("options");
            Log.e("ConversationList==", String.valueOf(jsonData));
            if (jsonData != null) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    object.has("appData");

                    // getString throws JSONException when a key is missing, so fields read before
                    // the failing key keep their values and the rest stay null. The catch only
                    // prints the trace, and enterActivity still runs. Example: an rc block without
                    // tId leaves targetId null, so openChat opens MainActivity unless objectName
                    // is app:VisitMessage.
                    if (object.has("rc")) {
                        JSONObject rc = object.getJSONObject("rc");
                        objectName = rc.getString("objectName");

                        if (rc.has("conversationType")) {
                            conversationType = rc.getString("conversationType");
                        }
                        targetId = rc.getString("tId");

                        String id = rc.getString("id");
                        if (!TextUtils.isEmpty(id)) {
                            RongPushClient.recordNotificationEvent(id);
                        }

                        if (rc.has("ext")) {
                            JSONObject ext = rc.getJSONObject("ext");
                            if (ext != null) {
                                ext.toString();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            enterActivity();

        } else {
            // On this path the fields are never filled, so openChat can only reach its last branch
            // and open MainActivity.
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                enterActivity();
            } else {
                openChat();
            }
        }
    }


    /**
     * 启动到app
     */
    private void enterActivity() {
        // Only null counts as no token; an empty string goes on to openChat.
        if (UserStorage.getInstance().getRongYunToken() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            openChat();

        }
    }

    private void openChat() {
        if (objectName != null && objectName.equals("app:VisitMessage")) {
            RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_CHAT=2");
            finish();
        } else if (StringUtils.isNotEmpty(targetId) && StringUtils.isNotEmpty(conversationType)) {

            // conversationType is text, so it must exactly equal the enum's integer value
            // converted to a string. Any other text, including one with extra spaces, falls
            // through to MainActivity.
            if (conversationType.equals("" + RongPushClient.ConversationType.GROUP.getValue())) {

                RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_GROUP=1&targetId=" + targetId);
            } else if (conversationType.equals("" + RongPushClient.ConversationType.PRIVATE.getValue())) {

                RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_CHAT=1&targetId=" + targetId);

            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
