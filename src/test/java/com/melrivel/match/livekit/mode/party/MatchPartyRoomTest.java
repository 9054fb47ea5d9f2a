/*
 * Plays a party-room seat cycle against a per-test backend, with the app logged in as one user and
 * a second RTM client acting as the host girl_4. The host's client records its peer messages and
 * what it hears on room_4 in two lists that the test polls. The app applies through the presenter,
 * and the host's client then sends a seat message as JSON on the channel. The test checks the call
 * session, wheat manager and role manager, then the user steps down and leaves.
 */
package com.melrivel.match.livekit.mode.party;

import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user enters the party room, applies for a seat, the host seats him on seat 2 (JSON channel
 * message), he leaves the seat and then the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchPartyRoomTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void userTakesASeatAndLeaves() throws Exception {
        // Copy-on-write lists let whichever thread delivers RTM messages append to them while the
        // test reads their size or contents.
        final List<String> hostPeer = new CopyOnWriteArrayList<>();
        final List<String> hostChannelHeard = new CopyOnWriteArrayList<>();
        RtmClient host = MatchRoomTestSupport.peer("girl_4", hostPeer);
        // The host joins the same channel name that the intent passes, so its seat message reaches
        // the room under test.
        RtmChannel hostChannel = MatchRoomTestSupport.joinChannel(host, "room_4", hostChannelHeard);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPartyActivity.class);
        intent.putExtra("isMatch", false);
        intent.putExtra("channelName", "room_4");
        intent.putExtra("roomId", "4");
        intent.putExtra("matchUserId", "girl_4");
        MatchPartyActivity activity = Robolectric.buildActivity(MatchPartyActivity.class, intent).setup().get();
        final LivePartyContext context = activity.getDataContext();
        // Applying waits until the room's first signalling connection is set.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        // Apply: the server takes it and the host is told to recount the applicants.
        context.getPresenter().requestUserApplyUserOrGirl(0, false);
        assertTrue(MatchRoomTestSupport.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowToast.showedToast("该房间已结束"));
        assertTrue(MatchRoomTestSupport.await(() -> !hostPeer.isEmpty()));

        // The host seats him on seat 2.
        CallMsgCmdBean seat = new CallMsgCmdBean();
        seat.setType(VideoMessageType.VIDEO_MSG_REALON_WHEAT);
        seat.setTargetId("user_101");
        seat.setUserId("girl_4");
        // The seat number travels as the string "2" in extra, and the position check below expects
        // the number 2 back.
        seat.setExtra("2");
        // The null options and callback send the message with default options and no result
        // notification.
        hostChannel.sendMessage(host.createMessage(new Gson().toJson(seat)), null, null);
        // Waiting on the call session's seat flag first means the seat and role checks then read
        // state that the message has already updated.
        assertTrue(MatchRoomTestSupport.await(() -> CallWorkService.getInstance().getCallSession().isWheat()));
        assertEquals(2, context.getWheatManager().getUserPosition("user_101"));
        assertTrue(context.getRoleManager().isHasWheatByUserTypeIsMe());

        // He leaves the seat (the room hears it), then the room.
        int heard = hostChannelHeard.size();
        context.getPresenter().onWheatDownToMySelf(0);
        // This is checked without waiting, so the seat flag must already be clear when
        // onWheatDownToMySelf returns.
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());
        // The wait compares against the count taken before stepping down, so only a channel
        // message that arrives after that point satisfies it.
        assertTrue(MatchRoomTestSupport.await(() -> hostChannelHeard.size() > heard));
        context.getInteraction().pageToLeaveLiveForDestroy(0);
        // Finishing is polled rather than asserted at once, so the page may finish after
        // pageToLeaveLiveForDestroy returns.
        assertTrue(MatchRoomTestSupport.await(activity::isFinishing));
    }
}
