package com.lanvelor.module.main;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.dialog.MatchFirstDialog;
import com.melrivel.match.livekit.core.LiveMatchManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6: right after sign-up the main screen offers the first match room; "go" opens the video room. */
public class S6FirstMatchOfferTest extends AppTestBase {

    @Test
    public void goOpensTheOfferedRoom() throws Exception {
        AppTestSupport.storeLogin(server, "13800000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_LOGIN, true).putExtra(MainActivity.EXTRA_CHOICE_SEX, true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(AppTestSupport.latestDialog() instanceof MatchFirstDialog);

        AppTestSupport.waitFor("the offered room",
                () -> ((ImageView) AppTestSupport.latestDialog().findViewById(R.id.iv_head)).getDrawable() != null);
        AppTestSupport.latestDialog().findViewById(R.id.btn_go_match).performClick();

        Intent room = AppTestSupport.waitForIntent("the video room", i -> LiveMatchManager.MATCH_VIDEO_INTENT_ACTION.equals(i.getAction()));
        assertEquals("girl_1", room.getStringExtra("matchUserId"));
    }
}
