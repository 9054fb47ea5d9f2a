/*
 * Opens screens from action strings. Plain routes go to Routers, while match video and audio
 * routes first pass a runtime permission check and are then posted as an OpenMatchEvent. The
 * login-gated overload forwards to the two-argument openActivityByRouter only when the shared
 * UserStorage reports a login. The result overload skips both the prefix rewrite and the
 * match-room test.
 */
package com.garsatix.manager.router;

import android.app.Activity;
import android.content.Context;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.manager.router.core.Routers;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.OpenMatchEvent;

import java.lang.ref.SoftReference;

public class RouterUtil {
    /**
     * Created once when the class loads and shared by every call of the login-gated overload.
     */
    static UserStorage mUserStorage = new UserStorage();

    public static void openActivityByRouter(Context context, String action) {
        if (action.startsWith("lanvelor://")) {
            action = action.replace("lanvelor://", "huhuspeed://");
            AsyncBaseLogs.makeELog("替换连接路径：" + action);
        }
        SoftReference<Context> softcontext = new SoftReference<Context>(context);
        // The test uses contains rather than equals, so a match-room action that carries a query
        // string still takes the permission path.
        if (checkMatchRoom(action)) {
            pushCurrentRoom(context, action);
        } else {
            Routers.open(softcontext.get(), action);
        }
    }

    public static void openActivityByRouter(Context context, String action, boolean isLogin) {
        SoftReference<Context> softcontext = new SoftReference<Context>(context);
        if (isLogin) {
            // When login is required and the user is not logged in, the call does nothing and
            // reports nothing.
            if (mUserStorage.isLogin()) {
                openActivityByRouter(softcontext.get(), action);
            }
        } else {
            openActivityByRouter(softcontext.get(), action);
        }
    }

    public static void openActivityByRouter(Activity activity, String action, int code) {
        SoftReference<Activity> softcontext = new SoftReference<Activity>(activity);

        Routers.openForResult(softcontext.get(), action, code);
    }

    public static boolean checkByEvent(String action) {
        if (action.equals(RouterConstants.MATCH_LIST) ||
                action.equals(RouterConstants.IVI_LIST)) {
            return true;
        } else if (action.equals(RouterConstants.AUDIO_LIST) ||
                action.equals(RouterConstants.DYNAMIC_LIST)) {
            return true;
        }
        return false;
    }
    private static boolean checkMatchRoom(String action) {
        if (action.contains(RouterConstants.MATCH_VIDEO_ACTIVITY) ||
                action.contains(RouterConstants.MATCH_AUDIO_ACTIVITY)) {
            return true;
        }
        return false;
    }

    // 检测是否为转盘链接
    public static boolean checkTurnTable(String action) {
        if (action.equals(RouterConstants.PRIZE_DRAW)) {
            return true;
        }
        return false;
    }

    public static void pushCurrentRoom(final Context context, final String action) {
        // Any action other than the video room is treated as audio, including one passed directly
        // to this public method.
        if (action.contains(RouterConstants.MATCH_VIDEO_ACTIVITY)) {
            checkVideoPermiss(context, action);
        } else {
            checkAudioPermiss(context, action);
        }
    }

    private static void checkVideoPermiss(Context context, final String action) {
        // Only hasPermisson is overridden, so the event is posted only from that callback and
        // nothing here reacts otherwise.
        PermissionManager.checkVideoPermisson(context, 26, new PermissonCallBack() {

            @Override
            public void hasPermisson() {
                OpenMatchEvent openMatchEvent = new OpenMatchEvent();
                openMatchEvent.setAction(action);
                EventBusUtil.postEventByEventBus(openMatchEvent, "OpenMatchEvent");
            }

        });
    }

    private static void checkAudioPermiss(Context context, final String action) {
        PermissionManager.checkAudioPermisson(context, 27, new PermissonCallBack() {

            @Override
            public void hasPermisson() {
                OpenMatchEvent openMatchEvent = new OpenMatchEvent();
                openMatchEvent.setAction(action);
                EventBusUtil.postEventByEventBus(openMatchEvent, "OpenMatchEvent");
            }

        });
    }
}
