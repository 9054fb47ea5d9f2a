/*
 * Takes the first room with room_type 0 from the server's room list and starts it through
 * LiveMatchManager.matchMakerStart from a plain activity. It reads back the captured intent and
 * checks its action and extras, and that the join mode became MATCH_MODEL. It then launches
 * MatchCallActivity with that intent and waits for the first connect. It checks that no ended
 * toast appears and that a second start while in the room launches nothing. tearDown recycles the
 * room before stopping the server.
 */
package com.melrivel.match.livekit.core;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.observe.ForeAndbackObserve;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user picks a live video room from the server's list, LiveMatchManager opens it and the room loads without error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveMatchManagerTest {

    /**
     * Backend for each test, stopped after the room is recycled.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
        MatchRoomTestSupport.bootCalls();
        // Called only for the effect of getting the observer; the returned value is dropped.
        ForeAndbackObserve.get();
        // The join type is reset, so the MATCH_MODEL check below reflects this test's start and
        // not an earlier one.
        CallSwitchModeUtils.getInstance().reInitJoinType();
    }

    @After
    public void tearDown() {
        // Closes whatever room the test opened through LiveMatchManager's system-kill recycle,
        // before the server stops.
        LiveMatchManager.onRecycleVideoBySystemKill();
        MatchTestServer.stop(server);
    }

    @Test
    public void videoRoomFromTheListOpensWithTheExtrasTheRoomReads() throws Exception {
        MacthListRoomBean list = LiveService.getInstance().girlListRoomV2(1).blockingFirst();
        MatchRoomInfo room = null;
        for (MatchRoomInfo info : list.getData().getPage().getList()) {
            // The first match ends the loop. If no room has type 0, room stays null and
            // assertNotNull fails before any later dereference.
            if (info.getRoom_type() == 0) {
                room = info;
                break;
            }
        }
        assertNotNull(room);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The host id is built as "girl_" plus the creator id, the same form the signalling ids
        // take in these tests.
        LiveMatchManager.matchMakerStart(activity, false, room.getName(), room.getExtInfo().getChannel_name(),
                String.valueOf(room.getId()), "girl_" + room.getCreateId(), room.getExtInfo().getHostName(), room.getExtInfo().getHostHeadImg());

        // Robolectric records the started intent instead of running it, so the test reads it back
        // and builds the room itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveMatchManager.MATCH_VIDEO_INTENT_ACTION, intent.getAction());
        // The default given here is true, so a false result shows the extra was actually set.
        assertFalse(intent.getBooleanExtra("isMatch", true));
        assertEquals(String.valueOf(room.getId()), intent.getStringExtra("roomId"));
        assertEquals(room.getName(), intent.getStringExtra("roomName"));
        assertEquals("girl_" + room.getCreateId(), intent.getStringExtra("matchUserId"));
        assertEquals(room.getExtInfo().getChannel_name(), intent.getStringExtra("channelName"));
        assertEquals(CallEnums.CallModeType.MATCH_MODEL, CallSwitchModeUtils.getInstance().getJoinModeType());

        // The room loads: its guard is asked for the room the user is in, with no false "ended" toast.
        final LiveVideoContext context = Robolectric.buildActivity(MatchCallActivity.class, intent).setup().get().getDataContext();
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));
        // The toast is expected never to appear, so await returns false after 1500 ms and
        // assertFalse passes.
        assertFalse(MatchRoomTestSupport.await(() -> ShadowToast.showedToast("该房间已结束"), 1500));

        // While in the room, a second entry is refused.
        LiveMatchManager.matchAudioStart(activity, false, "语音交友", "room_3", "3", "girl_3", "婉清", "");
        // No next started activity means the second start, a voice room, was refused while room 1
        // is open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
