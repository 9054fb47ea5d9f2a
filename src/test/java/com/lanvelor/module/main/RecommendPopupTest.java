package com.lanvelor.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.homeday.HomeDayDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.callkit.config.CallVoIPIntent;
import com.melrivel.callkit.page.videopro.SingleVideoProActivity;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.entity.home.UserListDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The incoming-call timer's waiting-girl recommendation (SLEEP_COME_SINGLEPRO) opens a screen whose commit dials
 * the girl offered; the main screen's offer (its 5th second) names a girl who hosts an open video match room, which 去看看
 * opens, or who waits for a video chat, whom 接受 dials.
 */
public class RecommendPopupTest extends AppTestBase {

    @Test
    public void recommendationsReachTheGirlOffered() throws Exception {
        AppTestSupport.startMain(server, "13800000001");
        String token = UserStorage.getInstance().getToken();

        // The timer's waiting-girl recommendation comes at its 8th second (the 28th when a busy host runs two ticks
        // as one); today's dialog, when it shows, holds the timer until it is closed.
        Intent intent = null;
        Dialog offer = null;
        for (long end = System.currentTimeMillis() + 60000; intent == null && System.currentTimeMillis() < end; ) {
            AppTestSupport.pause(100);
            if (shown(HomeDayDialog.class) != null) shown(HomeDayDialog.class).findViewById(R.id.home_day_close).performClick();
            if (offer == null) offer = shown(HomeMatchRecommendDialog.class) != null ? shown(HomeMatchRecommendDialog.class) : shown(HomeSingleRecommendDialog.class);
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
        Predicate<Intent> videoChat = i -> i.getComponent() != null && SingleVideoProActivity.class.getName().equals(i.getComponent().getClassName());
        assertWaits(token, intent.getStringExtra("name"), AppTestSupport.waitForIntent("video chat", videoChat));
        AppTestSupport.waitFor("recommendation screen closed", page::isFinishing);

        // The main screen's offer, whichever girl it names: 去看看 opens her open video match room (type 0), 接受 dials her.
        assertNotNull("the main screen's offer", offer);
        String name = ((TextView) offer.findViewById(R.id.common_dialog_name)).getText().toString();
        offer.findViewById(R.id.common_dialog_commit).performClick();
        Intent opened = AppTestSupport.waitForIntent("her room or a video chat", i -> i.getStringExtra("roomId") != null || videoChat.test(i));
        if (opened.getStringExtra("roomId") == null) {
            assertWaits(token, name, opened);
        } else {
            JsonObject room = JsonParser.parseString(AppTestSupport.post(server, "api/live/pairRoomById", "usertoken", token,
                    "roomId", opened.getStringExtra("roomId"))).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("room_info");
            assertEquals(name, room.get("hostName").getAsString());
            assertEquals(0, room.get("room_type").getAsInt());
            assertEquals(0, room.get("status").getAsInt());
        }
    }

    /** The girl dialled is the one offered, and she waits for a video chat. */
    private static void assertWaits(String token, String name, Intent video) throws Exception {
        JsonObject dialled = JsonParser.parseString(AppTestSupport.post(server, "api/waitvedio/waitGirlStatus", "usertoken", token,
                "girlId", "" + ((UserListDataBean) video.getSerializableExtra("SingleVideoProActivity")).getId())).getAsJsonObject().getAsJsonObject("data");
        assertEquals(name, dialled.getAsJsonObject("girl").get("name").getAsString());
        assertEquals(20, dialled.get("wait_girl_status").getAsInt());
    }

    /** A dialog of this kind that is up (Main's dialogs come in no fixed order). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }
}
