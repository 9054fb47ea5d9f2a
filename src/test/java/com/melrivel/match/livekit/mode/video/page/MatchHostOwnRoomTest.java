/*
 * Opens room 1 while logged in as a host account and checks the broadcast from two sides. One side
 * is the page's context and call session after the first connection. The other is whether the
 * server lists the room. roomListed reads page 1 of the room list through LiveService and blocks
 * for the answer. This lets the same server state be checked before the host closes the room
 * through the page's interaction and again after.
 */
package com.melrivel.match.livekit.mode.video.page;

import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A matchmaker opens her own video room as host, goes live, and closing it ends the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchHostOwnRoomTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13900000001");
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void hostGoesLiveInHerRoomAndClosingEndsIt() throws Exception {
        Intent intent = MatchRoomTestSupport.room1Intent();
        ActivityController<MatchCallActivity> controller = Robolectric.buildActivity(MatchCallActivity.class, intent).setup();
        final MatchCallActivity activity = controller.get();
        final LiveVideoContext context = activity.getDataContext();

        // The host's room info comes from the server and the room's signalling channel connects.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));
        assertTrue(context.isMaster);
        assertEquals("小雅", context.getMasterName());
        // The host is on the mic as soon as the room connects, without applying.
        assertTrue(CallWorkService.getInstance().getCallSession().isWheat());
        assertTrue(roomListed(1));

        // Closing the broadcast tells the server and closes the page.
        context.getInteraction().pageToLeaveLiveForDestroy(0);
        // The check polls until the server no longer lists room 1, because the close is not seen
        // at once.
        assertTrue(MatchRoomTestSupport.await(() -> !roomListed(1)));
        // Finishing is checked right after the wait, so the page must already be finishing by the
        // time the server drops the room.
        assertTrue(activity.isFinishing());
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());
    }

    /**
     * Only the first page is searched, so a room listed on a later page would read as absent.
     * blockingFirst blocks until the call emits its first result.
     */
    private boolean roomListed(int roomId) throws Exception {
        MacthListRoomBean list = LiveService.getInstance().girlListRoomV2(1).blockingFirst();
        for (MatchRoomInfo info : list.getData().getPage().getList()) {
            if (info.getId() == roomId) return true;
        }
        return false;
    }
}
