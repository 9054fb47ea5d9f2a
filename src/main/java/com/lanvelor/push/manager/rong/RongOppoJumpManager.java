/*
 * Chooses where WelComeActivity goes after it is launched from a vendor push. It parses the "rc"
 * JSON from the bundle. A "app:MatchMsg" message with appData opens the match route, and
 * "app:VisitMessage" opens the visitor chat. Any other message opens a group or private chat by
 * conversationType and targetId. A missing field, an unknown conversation type or a JSON error
 * falls back to remoteDefalutPushJump.
 */
package com.lanvelor.push.manager.rong;

import android.net.Uri;
import android.os.Bundle;

import com.android.baselibrary.util.StringUtils;
import com.lanvelor.splash.WelComeActivity;
import com.garsatix.manager.router.RouterUtil;

import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :oppo以及其他推送厂商跳转的管理器
 */

public class RongOppoJumpManager {

    public static void remotePushJump(Bundle bundle , WelComeActivity activity){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("rc"));
            // conversationType is read first, so if that key is missing the JSONException sends
            // even match messages to the default route.
            Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(jsonObject.getInt("conversationType"));
            // An empty objectName goes straight to the default route.
            if (!StringUtils.isNotEmpty(jsonObject.getString("objectName"))){
                remoteDefalutPushJump(activity);
                return;
            }
            //相亲聊天的消息
            if (jsonObject.getString("objectName").equals("app:MatchMsg")){
                // appData is forwarded URL-encoded in the matchMessageBean parameter. An empty value
                // falls back to the default jump.
                String pushData = bundle.getString("appData");
                if (pushData != null && pushData.length() > 0) {
                    RouterUtil.openActivityByRouter(activity, "huhuspeed://main?PUSH_MATCH=1&matchMessageBean=" + Uri.encode(pushData));
                }else {
                    remoteDefalutPushJump(activity);
                }
            }else {//其他消息
                if (jsonObject.getString("objectName").equals("app:VisitMessage")) {// 访客通知
                    RouterUtil.openActivityByRouter(activity, "huhuspeed://main?PUSH_CHAT=2");
                }else {

                    String targetId = jsonObject.getString("targetId");
                    if (!StringUtils.isNotEmpty(targetId)){
                        remoteDefalutPushJump(activity);
                    }else{

                        // Only GROUP and PRIVATE have a route. Every other conversation type falls
                        // back to the default.
                        if (conversationType == Conversation.ConversationType.GROUP) {//打开群聊
                            RouterUtil.openActivityByRouter(activity, "huhuspeed://main?PUSH_GROUP=1&targetId=" + targetId);
                        } else if (conversationType == Conversation.ConversationType.PRIVATE) {//打开私聊
                            RouterUtil.openActivityByRouter(activity, "huhuspeed://main?PUSH_CHAT=1&targetId=" + targetId);
                        } else {
                            remoteDefalutPushJump(activity);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            remoteDefalutPushJump(activity);
        }
    }

    private static void remoteDefalutPushJump(WelComeActivity activity){
        // This is the shared fallback route, with the PUSH_VOIP=0 flag.
        RouterUtil.openActivityByRouter(activity, "huhuspeed://main?PUSH_VOIP=0");
    }
}
