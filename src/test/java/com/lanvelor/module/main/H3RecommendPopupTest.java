package com.lanvelor.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.baselibrary.util.EventBusUtil;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.homeday.HomeDayDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.callkit.config.CallVoIPIntent;
import com.melrivel.callkit.page.videopro.SingleVideoProActivity;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.event.HomeRecommendEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H3: the incoming-call timer's waiting-girl recommendation (SLEEP_COME_SINGLEPRO) opens a screen whose commit dials
 * the girl offered; the server's recommendation of a girl who hosts a room pops up on the main screen and opens her room.
 */
public class H3RecommendPopupTest extends AppTestBase {

    @Test
    public void recommendationsReachTheGirlOffered() throws Exception {
        AppTestSupport.startMain(server, "13800000001");
        String token = UserStorage.getInstance().getToken();

        // The timer's waiting-girl recommendation comes at its 8th second (the 28th when a busy host runs two ticks
        // as one); today's dialog, when it shows, holds the timer until it is closed.
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 60000; intent == null && System.currentTimeMillis() < end; ) {
            AppTestSupport.pause(100);
            if (shown(HomeDayDialog.class) != null) shown(HomeDayDialog.class).findViewById(R.id.home_day_close).performClick();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (CallVoIPIntent.APP_INTENT_ACTION_VOIP_SLEEP_COME_SINGLEPRO.equals(next.getAction())) intent = next;
            }
        }
        assertNotNull("the waiting-girl recommendation", intent);
        intent.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity page = AppTestSupport.show(intent);
        assertTrue(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()).contains(intent.getStringExtra("name")));
        AppTestSupport.latestDialog().findViewById(R.id.common_dialog_commit).performClick();
        // The commit asks for camera and microphone; the user allows them.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent video = AppTestSupport.waitForIntent("video chat", i -> i.getComponent() != null
                && SingleVideoProActivity.class.getName().equals(i.getComponent().getClassName()));
        // The girl dialled is the one offered, and she waits for a video chat.
        JsonObject dialled = JsonParser.parseString(AppTestSupport.post(server, "api/waitvedio/waitGirlStatus", "usertoken", token,
                "girlId", "" + ((UserListDataBean) video.getSerializableExtra("SingleVideoProActivity")).getId())).getAsJsonObject().getAsJsonObject("data");
        assertEquals(intent.getStringExtra("name"), dialled.getAsJsonObject("girl").get("name").getAsString());
        assertEquals(20, dialled.get("wait_girl_status").getAsInt());
        AppTestSupport.waitFor("recommendation screen closed", page::isFinishing);

        // The server's recommendation of 小雅, who hosts room 1: 去看看 opens her room.
        HomeRecommendBean bean = new Gson().fromJson(AppTestSupport.post(server, "api/user/getRecommendGirl", "usertoken", token), HomeRecommendBean.class);
        HomeRecommendEvent event = new HomeRecommendEvent();
        for (HomeRecommendBean.RecommendInfo info : bean.getData().getRecommend_list()) if ("1".equals(info.getUid())) event.setRecommendInfo(info);
        // The timer's own recommendation (its 5th second) may still be up: 忽略 closes it.
        if (shown(HomeMatchRecommendDialog.class) != null) shown(HomeMatchRecommendDialog.class).findViewById(R.id.common_dialog_cancel).performClick();
        EventBusUtil.postEventByEventBus(event, "HomeRecommendEvent");
        AppTestSupport.waitFor("recommend dialog", () -> shown(HomeMatchRecommendDialog.class) != null);
        assertTrue(AppTestSupport.texts(shown(HomeMatchRecommendDialog.class).getWindow().getDecorView()).contains(event.getRecommendInfo().getName()));
        shown(HomeMatchRecommendDialog.class).findViewById(R.id.common_dialog_commit).performClick();
        Intent room = AppTestSupport.waitForIntent("her room", i -> i.getStringExtra("roomId") != null);
        assertEquals("1", room.getStringExtra("roomId"));
        assertEquals("girl_1", room.getStringExtra("matchUserId"));
    }

    /** A dialog of this kind that is up (Main's dialogs come in no fixed order). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }
}
