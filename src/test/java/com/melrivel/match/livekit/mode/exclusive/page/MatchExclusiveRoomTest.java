/*
 * Drives entry to the exclusive room through LiveMatchManager.matchExclusiveStart against a test
 * backend that is started for each test and stopped afterwards. Each test resets process state and
 * logs in with a phone number chosen for its coin balance, then opens a list activity that
 * launches the room. The low-balance test checks the toast and that the exclusive action was not
 * started. The funded test builds the room from the started intent, waits for its data context,
 * and taps apply while the host's peer inbox collects what is sent.
 */
package com.melrivel.match.livekit.mode.exclusive.page;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exclusive room is refused below 20 coins (recharge instead); with a balance the user
 * enters it, sees its price and applies to go on the mic, which the host hears about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchExclusiveRoomTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Process-wide state is reset before anything else, so each test starts from the same
        // point whatever order the tests run in.
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void lowBalanceIsSentToRecharge() throws Exception {
        MatchTestServer.login(server, "13800000002");   // balance 0
        MatchRoomTestSupport.bootCalls();
        MatchTestActivity list = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        // Both tests pass the same arguments here, so only the logged-in account's balance differs
        // between them.
        LiveMatchManager.matchExclusiveStart(list, false, "", "room_2", "2", "girl_2", "", "");
        // The condition is always true, so only what await does before its first check matters
        // here.
        MatchRoomTestSupport.await(() -> true);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(list).getNextStartedActivity();
        // This passes when nothing was started or when some other action was started. It fails
        // only for a non-null intent that carries MATCH_EXCLUSIVE_INTENT_ACTION.
        assertFalse(next != null && LiveMatchManager.MATCH_EXCLUSIVE_INTENT_ACTION.equals(next.getAction()));
    }

    @Test
    public void userWithBalanceEntersAndApplies() throws Exception {
        MatchTestServer.login(server, "13800000001");   // balance 500
        MatchRoomTestSupport.bootCalls();
        List<String> hostPeer = new CopyOnWriteArrayList<>();
        MatchRoomTestSupport.peer("girl_2", hostPeer);

        final MatchTestActivity list = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        LiveMatchManager.matchExclusiveStart(list, false, "", "room_2", "2", "girl_2", "", "");
        // A lambda can only read effectively final locals, so a one-slot array lets it store the
        // intent it found.
        final Intent[] started = new Intent[1];
        assertTrue(MatchRoomTestSupport.await(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null));
        assertEquals(LiveMatchManager.MATCH_EXCLUSIVE_INTENT_ACTION, started[0].getAction());

        MatchExclusiveActivity room = Robolectric.buildActivity(MatchExclusiveActivity.class, started[0]).setup().get();
        final LiveExclusiveContext context = room.getDataContext();
        // The wait covers a positive price as well as the connection, so the equality check below
        // never reads a price that has not loaded yet.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect && context.price > 0));
        assertEquals(20, context.price);

        // Go on the mic with the room's apply button: the server takes the application and the
        // host is told to recount.
        TextView apply = room.findViewById(R.id.match_video_apply_view);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        assertTrue(MatchRoomTestSupport.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowToast.showedToast("该房间已结束"));
        assertTrue(MatchRoomTestSupport.await(() -> !hostPeer.isEmpty()));
        // This matches the raw text of the last message, so it relies on the JSON being written
        // with no space between the key and the value.
        assertTrue(hostPeer.get(hostPeer.size() - 1).contains("\"type\":9"));
    }
}
