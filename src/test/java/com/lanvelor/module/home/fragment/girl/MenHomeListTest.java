/*
 * Starts the main screen as the man with seed phone 13800000001 and checks his home tab. The first
 * test waits for the 活跃 list to fill from the server. The second grants the room permissions and
 * feeds the home fragment a bare room, then checks that tapping the header starts the video room
 * with that room's id.
 */
package com.lanvelor.module.home.fragment.girl;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.google.gson.Gson;
import com.lanvelor.module.main.MainActivity;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.match.livekit.core.LiveMatchManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A man's home tab lists the server's matchmakers under 活跃; its header room opens even without ext info. */
public class MenHomeListTest extends AppTestBase {

    @Test
    public void activeListShowsMatchmakers() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        // A man's account gets HomeMarkMainFragment under this tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeMarkMainFragment") instanceof HomeMarkMainFragment);

        AppTestSupport.waitFor("活跃 list", () -> {
            // The list view may not exist until its fragment is added, hence the null check inside
            // the wait.
            RecyclerView list = main.findViewById(R.id.mark_active_recycler_view);
            return list != null && AppTestSupport.texts(list).contains("小雅");
        });
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.home_mark_tab_layout)).contains("同城"));
    }

    @Test
    public void headerRoomWithoutExtInfoOpens() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        // Granted up front so that opening the room is not held by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.waitFor("header room", () -> main.findViewById(R.id.match_home_item_root_view) != null
                && main.findViewById(R.id.match_home_item_root_view).getVisibility() == View.VISIBLE);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each HomeMarkActiveFragment gets a room parsed from JSON with only id, name and
            // createId, so the header is bound without ext info.
            if (f instanceof HomeMarkActiveFragment) {
                ((HomeMarkActiveFragment) f).onFetchHomeMatchRoom(new Gson().fromJson("{\"id\":1,\"name\":\"相亲直播间\",\"createId\":1}", MatchRoomInfo.class), "", false);
            }
        }
        main.findViewById(R.id.match_home_item_view).performClick();
        // The expected roomId "1" traces back to the id 1 in the JSON fed above.
        assertEquals("1", AppTestSupport.waitForIntent("the video room", i -> LiveMatchManager.MATCH_VIDEO_INTENT_ACTION.equals(i.getAction())).getStringExtra("roomId"));
    }
}
