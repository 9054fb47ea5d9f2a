package com.melrivel.match.livekit.mode.video.page;

import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmClient;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The host invites a viewer to the mic, seats him, bans him from chatting and kicks him out of the room; each step
 * reaches him as a JSON signalling message, the kick also through the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchHostModerationTest {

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
    public void hostSeatsBansAndKicksAViewer() throws Exception {
        Intent intent = MatchRoomTestSupport.room1Intent();
        final LiveVideoContext context = Robolectric.buildActivity(MatchCallActivity.class, intent).setup().get().getDataContext();
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        // A viewer comes into the room.
        final List<String> viewerPeer = new CopyOnWriteArrayList<>();
        final List<String> viewerChannel = new CopyOnWriteArrayList<>();
        RtmClient viewer = MatchRoomTestSupport.peer("user_101", viewerPeer);
        MatchRoomTestSupport.joinChannel(viewer, "room_1", viewerChannel);
        assertTrue(MatchRoomTestSupport.await(() -> context.getWheatManager().isHasUser("user_101")));

        // Invite him to the mic (user card "邀请上麦"): the server records it, the room hears the invitation.
        assertTrue(context.getPresenter().isCanSendMoreInvitationMsg("user_101", ""));
        context.getPresenter().requestAddApplyUserOrGirl("user_101", false, 0);
        assertTrue(MatchRoomTestSupport.await(() -> has(viewerChannel, VideoMessageType.VIDEO_MSG_ON_WHEAT)));

        // Seat him on the man's seat.
        context.getPresenter().initiativeAllowOnWheat(0, "user_101", "小明", "", null);
        assertTrue(MatchRoomTestSupport.await(() -> has(viewerChannel, VideoMessageType.VIDEO_MSG_REALON_WHEAT)
                || has(viewerPeer, VideoMessageType.VIDEO_MSG_REALON_WHEAT)));
        assertEquals("user_101", context.getWheatManager().getHasUserWheatId());
        // He joins the room's media as the guest.
        io.agora.rtc.RtcEngine viewerMedia = io.agora.rtc.RtcEngine.create(RuntimeEnvironment.getApplication(), "test",
                new io.agora.rtc.IRtcEngineEventHandler() {
                });
        viewerMedia.joinChannel("rtc", "room_1", "", com.melrivel.calllib.bussiness.utils.CallIdUtils.transfromVideoId("user_101"));
        assertTrue(MatchRoomTestSupport.await(() -> "user_101".equals(context.getRoleManager().getWheatUserId())));

        // Ban him from the public chat.
        context.getPresenter().onMessageToBand("user_101");
        assertTrue(MatchRoomTestSupport.await(() -> has(viewerPeer, 17)));

        // Kick him out of the room: the server takes it, the room and he are told.
        context.getPresenter().requestKitOutUser("user_101", 1);
        assertTrue(MatchRoomTestSupport.await(() -> has(viewerPeer, VideoMessageType.VIDEO_NEW_MSG_KICKED)));
        assertTrue(MatchRoomTestSupport.await(() -> has(viewerChannel, VideoMessageType.VIDEO_MSG_KICKED)));
        // His seat is free again.
        assertEquals("", context.getRoleManager().getWheatUserId());
    }

    private static boolean has(List<String> messages, int type) {
        for (String m : messages) {
            CallMsgCmdBean bean = new Gson().fromJson(m, CallMsgCmdBean.class);
            if (bean.getType() == type && "user_101".equals(bean.getTargetId())) return true;
        }
        return false;
    }
}
