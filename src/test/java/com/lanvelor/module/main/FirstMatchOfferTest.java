/*
 * Signs up the new phone 13812340006 through the server's SMS endpoints and grants the camera,
 * audio and storage permissions. It then finishes the sex and age choice, so that the main screen
 * opens with the first-match offer. Once the offered room's avatar loads, "go" must start the
 * video room for girl_1.
 */
package com.lanvelor.module.main;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginSexActivity;
import com.lanvelor.module.main.dialog.MatchFirstDialog;
import com.melrivel.common.entity.user.LoginBean;
import com.melrivel.match.livekit.core.LiveMatchManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Right after sign-up (sex choice) the main screen offers the first match room; "go" opens the video room. */
public class FirstMatchOfferTest extends AppTestBase {

    @Test
    public void goOpensTheOfferedRoom() throws Exception {
        AppTestSupport.consent();
        AppTestSupport.post(server, "api/userphone/sendSms", "phone", "13812340006");
        String json = AppTestSupport.post(server, "api/userphone/login", "phone", "13812340006", "code", BackendServer.lastSmsCode("13812340006"));
        UserStorage.getInstance().tempLogin(new Gson().fromJson(json, LoginBean.class));
        // Granted up front so that the match room opens without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        LoginSexActivity sex = Robolectric.buildActivity(LoginSexActivity.class).setup().get();
        sex.findViewById(R.id.sex_boy_image_view).performClick();
        // Sex and age are set back to back with no button press between them, so only one pause is
        // needed before the button.
        sex.onAgeValue(26);
        AppTestSupport.pause(850);
        sex.findViewById(R.id.sex_login_button).performClick();
        AppTestSupport.waitForActivity(MainActivity.class);
        // The offer dialog must already be showing when the main screen is first built.
        assertTrue(AppTestSupport.latestDialog() instanceof MatchFirstDialog);

        // The avatar is filled once the offered room arrives from the server, so a non-null
        // drawable marks the room as loaded.
        AppTestSupport.waitFor("the offered room",
                () -> ((ImageView) AppTestSupport.latestDialog().findViewById(R.id.iv_head)).getDrawable() != null);
        AppTestSupport.latestDialog().findViewById(R.id.btn_go_match).performClick();

        Intent room = AppTestSupport.waitForIntent("the video room", i -> LiveMatchManager.MATCH_VIDEO_INTENT_ACTION.equals(i.getAction()));
        // girl_1 is the host the server offers to this new user.
        assertEquals("girl_1", room.getStringExtra("matchUserId"));
    }
}
