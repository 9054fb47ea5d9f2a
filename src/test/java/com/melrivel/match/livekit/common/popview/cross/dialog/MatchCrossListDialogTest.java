/*
 * Drives a host's video room against the local backend and simulated signalling peers. The PK
 * button opens MatchCrossListDialog, which lists the other rooms. After a man is seated on her
 * mic, applying on a row sends a cross-apply command. A second peer answers it with an accept, and
 * the room then shows the link countdown until the host leaves through the confirm dialog. setUp
 * runs in this order: reset process state, start the server, log in as the host, boot the calls.
 * tearDown clears pop views before stopping the server.
 */
package com.melrivel.match.livekit.common.popview.cross.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A host in her video room has the PK button; it lists the other live video rooms for a cross-room link, and a
 * link the other host accepts shows the 连麦 countdown until she ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchCrossListDialogTest {

    /**
     * Backend for each test, stopped in tearDown after the pop views are destroyed.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Reset happens first, before a new server and login, so the room starts with no state
        // left over from earlier tests.
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13900000001");
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void otherLiveVideoRoomIsOfferedForACrossRoomLink() throws Exception {
        Intent intent = MatchRoomTestSupport.room1Intent();
        final MatchCallActivity activity = Robolectric.buildActivity(MatchCallActivity.class, intent).setup().get();
        final LiveVideoContext context = activity.getDataContext();
        // The room connects asynchronously, so the PK button is checked only after firstConnect
        // turns true.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        View pk = activity.findViewById(R.id.match_pk_view);
        assertEquals(View.VISIBLE, pk.getVisibility());
        pk.findViewById(R.id.match_bottom_pk_btn).performClick();
        assertTrue(MatchRoomTestSupport.await(() -> LivePopViewManager.getInstance().isMatchCrossDialogShow()));
        // The dialog is a fragment found by its tag; its list is in the fragment's Dialog window,
        // which is why it is read through getDialog().
        MatchCrossListDialog dialog = (MatchCrossListDialog) activity.getSupportFragmentManager().findFragmentByTag("matchCrossListDialog");
        final LinearLayout rows = dialog.getDialog().findViewById(R.id.match_cross_list);
        // Room 5 is the only other open video room of the seed (room 1 is this host's own).
        assertTrue(MatchRoomTestSupport.await(() -> rows.getChildCount() == 1));
        assertEquals("甜蜜相亲", ((TextView) rows.getChildAt(0).findViewById(R.id.item_match_cross_room)).getText().toString());

        // A man on her mic, as a link asks; room 5's host (girl 5) hears the application and accepts it.
        MatchRoomTestSupport.joinChannel(MatchRoomTestSupport.peer("user_101", new CopyOnWriteArrayList<>()), "room_1",
                new CopyOnWriteArrayList<>());
        // Seats user_101 at seat 0 with an empty head image and no callback. The peer has already
        // joined room_1's channel, and the media join below completes his presence before the role
        // manager is polled.
        context.getPresenter().initiativeAllowOnWheat(0, "user_101", "小明", "", null);
        // An empty handler is enough here. What matters is joining room_1 under the uid that
        // CallIdUtils.transfromVideoId derives from user_101, so the room sees his media.
        RtcEngine.create(activity, "test", new IRtcEngineEventHandler() {
        }).joinChannel("rtc", "room_1", "", CallIdUtils.transfromVideoId("user_101"));
        // The link is only applied for once a man is on the mic, so the test waits until the role
        // manager reports user_101 as the mic user.
        assertTrue(MatchRoomTestSupport.await(() -> "user_101".equals(context.getRoleManager().getWheatUserId())));
        final List<String> girl5Heard = new CopyOnWriteArrayList<>();
        // girl5Heard is a concurrent list because the peer appends the messages it receives while
        // the test polls the list.
        RtmClient girl5 = MatchRoomTestSupport.peer("girl_5", girl5Heard);
        rows.getChildAt(0).findViewById(R.id.item_match_cross_apply).performClick();
        // Exactly one message is expected, the apply; its JSON is then reused as the accept, so
        // the other fields carry over unchanged.
        assertTrue(MatchRoomTestSupport.await(() -> girl5Heard.size() == 1));
        CallMsgCmdBean accept = new Gson().fromJson(girl5Heard.get(0), CallMsgCmdBean.class);
        assertEquals(VideoMessageType.VIDEO_MSG_CROSS_APPLY, accept.getType());
        // Only the type, the sender and the extra are changed; the extra names girl_5 as host of
        // link room 5, on channel room_5.
        accept.setType(VideoMessageType.VIDEO_MSG_CROSS_ACCEPT);
        accept.setUserId("girl_5");
        accept.setExtra("{\"crossInfo\":{\"host_id\":\"girl_5\",\"link_room_id\":5},\"channelName\":\"room_5\"}");
        // Sent peer to peer to girl_1, the host of room 1, rather than on a channel.
        girl5.sendMessageToPeer("girl_1", girl5.createMessage(new Gson().toJson(accept)), null, null);

        // The server links the rooms on the app's link-info call: the 连麦 countdown runs until she ends the link.
        final TextView timer = activity.findViewById(R.id.match_video_cross_time_view);
        // Only the prefix of the timer text is checked, so the exact time shown when the poll
        // succeeds does not matter.
        assertTrue(MatchRoomTestSupport.await(() -> timer.getVisibility() == View.VISIBLE && timer.getText().toString().startsWith("连麦 0")));
        // Back opens a confirmation dialog instead of leaving at once; the test waits for it to
        // show and then clicks its commit button.
        activity.onBackPressed();
        assertTrue(MatchRoomTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.match_normal_commit).performClick();
        // The link counts as ended when the timer is GONE; INVISIBLE would not pass this check.
        assertTrue(MatchRoomTestSupport.await(() -> timer.getVisibility() == View.GONE));
    }
}
