/*
 * Runs the video-room mic flow for a listener against a per-test backend, with one RTM client
 * acting as the host girl_1 in room_1. enterRoom1 logs in, boots calls, creates that client with
 * its peer inbox, joins the channel and opens the call activity. It then waits for both the
 * signalling connection and the media channel. hostSends needs the client and channel that
 * enterRoom1 stored. The main test counts the host's peer inbox step by step to check the type of
 * each message the app sends. The second test checks that an account without coins gets a recharge
 * toast and stays off the mic.
 */
package com.melrivel.match.livekit.mode.video.page;

import android.app.Dialog;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
 * In a video room a user applies ("申请成功"), accepts the host's invitation, is seated by the
 * host and leaves the mic; a user without coins is sent to recharge instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchGoOnMicTest {

    private BackendServer server;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test, and
     * the inbox counts below rely on that.
     */
    private final List<String> hostPeer = new CopyOnWriteArrayList<>();
    /**
     * These are set by enterRoom1 and used by hostSends, so hostSends may only be called after a
     * room has been entered.
     */
    private RtmClient host;
    private RtmChannel hostChannel;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    /**
     * The phone number picks the account, and with it the coin balance that the two tests depend
     * on.
     */
    private LiveVideoContext enterRoom1(String phone) throws Exception {
        MatchTestServer.login(server, phone);
        MatchRoomTestSupport.bootCalls();
        host = MatchRoomTestSupport.peer("girl_1", hostPeer);
        // The host's channel messages go into a list that nothing reads; the test only needs the
        // host to be able to send on room_1.
        hostChannel = MatchRoomTestSupport.joinChannel(host, "room_1", new CopyOnWriteArrayList<String>());
        Intent intent = MatchRoomTestSupport.room1Intent().putExtra("isMatch", false);
        final LiveVideoContext context = Robolectric.buildActivity(MatchCallActivity.class, intent).setup().get().getDataContext();
        // The test goes on only once signalling is up and the call session has also joined the
        // media channel.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect
                && CallWorkService.getInstance().getCallSession().isJoinMediaChannel()));
        return context;
    }

    private void hostSends(int type, String targetId) {
        CallMsgCmdBean bean = new CallMsgCmdBean();
        bean.setType(type);
        bean.setTargetId(targetId);
        // Each message names girl_1 as sender, the same id the host peer was created with.
        bean.setUserId("girl_1");
        bean.setUserName("小雅");
        hostChannel.sendMessage(host.createMessage(new Gson().toJson(bean)), null, null);
    }

    @Test
    public void userAppliesAcceptsIsSeatedAndLeaves() throws Exception {
        final LiveVideoContext context = enterRoom1("13800000001");

        // The apply state is read from the view and passed straight back, so the presenter gets
        // the room's current state.
        context.getPresenter().requestUserApplyUserOrGirl(0, context.getImpView().impViewGetApplyState(), false);
        assertTrue(MatchRoomTestSupport.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one message is required here, so an extra one would shift the index-based type
        // checks below.
        assertTrue(MatchRoomTestSupport.await(() -> hostPeer.size() == 1));
        assertEquals(VideoMessageType.VIDEO_MSG_UPDATE_NUM, type(hostPeer.get(0)));

        // The host invites him; he accepts in the invitation dialog, which asks the host for the seat.
        hostSends(VideoMessageType.VIDEO_MSG_ON_WHEAT, "user_101");
        // Both checks are needed: the latest dialog is null before any dialog is shown, or it may
        // be an older dialog that is no longer showing.
        assertTrue(MatchRoomTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog invite = ShadowDialog.getLatestDialog();
        // Accepting makes the app send its second message to the host, which is then checked for
        // VIDEO_MSG_ROB_MAN_WHEAT.
        invite.findViewById(R.id.match_wheat_commit).performClick();
        assertTrue(MatchRoomTestSupport.await(() -> hostPeer.size() == 2));
        assertEquals(VideoMessageType.VIDEO_MSG_ROB_MAN_WHEAT, type(hostPeer.get(1)));

        // The host seats him: he is on the mic in the man's seat.
        hostSends(VideoMessageType.VIDEO_MSG_REALON_WHEAT, "user_101");
        assertTrue(MatchRoomTestSupport.await(() -> CallWorkService.getInstance().getCallSession().isWheat()));
        assertEquals("user_101", context.getRoleManager().getWheatUserId());

        // He leaves the mic; the host is told to recount.
        context.getPresenter().onWheatDownToMySelf(0);
        // This is checked without waiting, so stepping down must clear the seat flag before it
        // returns.
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());
        // The check is at least three rather than exactly three, so any further messages after
        // stepping down do not fail the test.
        assertTrue(MatchRoomTestSupport.await(() -> hostPeer.size() >= 3));
    }

    @Test
    public void userWithoutCoinsIsSentToRecharge() throws Exception {
        final LiveVideoContext context = enterRoom1("13800000002");
        context.getPresenter().requestUserApplyUserOrGirl(0, context.getImpView().impViewGetApplyState(), false);
        assertTrue(MatchRoomTestSupport.await(() -> "金币余额不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        // After the refused application, the call session must still be off the mic.
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());
    }

    /**
     * Only the type field is read. For example, a message whose JSON holds "type":9 gives 9, and
     * all other fields are ignored.
     */
    private static int type(String json) {
        return new Gson().fromJson(json, CallMsgCmdBean.class).getType();
    }
}
