/*
 * Three room tests. The first renders the screen and input components on a bare Activity, puts two
 * RTM clients in room_1 and checks that a sent line arrives as type-2 JSON on the other client's
 * screen; it then checks that a like is charged and that a same-sex like is refused. The second
 * opens the full MatchCallActivity with the sensitive-word list loaded and checks that only the
 * clean line reaches a peer. The third checks the like dialog's switch and that the dialog closes
 * with the room. The clients map ties each joined channel to its client so the input listener can
 * build messages.
 */
package com.melrivel.match.livekit.common.component.screen;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.SensitiveWordsUtils;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.gifts.SendGiftBean;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.input.LiveInputComponent;
import com.melrivel.match.livekit.common.component.input.LiveInputComponentListener;
import com.melrivel.match.livekit.common.component.input.LiveInputParam;
import com.melrivel.match.livekit.common.component.screen.adapter.MatchChatAdapter;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A chat line typed in the room's input bar goes out as a type-2 JSON channel message over the
 * signalling stand-in and lands on another viewer's public screen; a like is charged by the server,
 * and a like between two of the same sex is refused. In a room, a line with a word of the shipped
 * sensitive-word list stays on the sender's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveRoomChatAndLikeTest {

    /**
     * The server is created fresh in each setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        // Per MatchTestServer.login, phones starting with 138 belong to the users' seed accounts.
        MatchTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void chatLineReachesTheOtherScreenAndLikesFollowTheRules() throws Exception {
        // A plain Activity with a new RelativeLayout as its content hosts the components.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);

        // The other viewer's screen, fed by the room channel.
        final LiveScreenComponent screen = new LiveScreenComponent(root, activity, null, CallEnums.CallModeType.MATCH_MODEL);
        screen.renderComponent(false, new LiveScreenParam(0, 0, false));
        // A copy-on-write list is used because the listener may add to it while the test thread
        // reads it.
        final List<String> received = new CopyOnWriteArrayList<>();
        // The viewer, user_102, both records the raw text and parses it into the screen, the same
        // way a room feeds its public screen.
        RtmChannel viewerChannel = joinChannel(activity, "user_102", "room_1", new Listener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                received.add(message.getText());
                screen.addChannelMsg(new Gson().fromJson(message.getText(), CallMsgCmdBean.class));
            }
        });
        // The sender, user_101, joins with a listener that ignores everything.
        final RtmChannel myChannel = joinChannel(activity, "user_101", "room_1", new Listener());

        LiveInputComponent input = new LiveInputComponent(root, activity, new InputListener() {
            @Override
            public void onInputComponentSendChannelChatMsg(CallMsgCmdBean cmdBean) {
                // The command is serialized with Gson and sent through the sender's own client,
                // which clientOf finds from the channel.
                myChannel.sendMessage(clientOf(myChannel).createMessage(new Gson().toJson(cmdBean)), null, null);
            }
        }, CallEnums.CallModeType.MATCH_MODEL);
        input.renderComponent(false, new LiveInputParam(false));
        ((EditText) root.findViewById(R.id.match_edit_view)).setText("大家好");
        // The click hands the typed line to onInputComponentSendChannelChatMsg.
        root.findViewById(R.id.match_send_btn).performClick();

        // The await result is not checked; if nothing arrived, received.get(0) throws.
        MatchTestServer.await(() -> !received.isEmpty());
        CallMsgCmdBean line = new Gson().fromJson(received.get(0), CallMsgCmdBean.class);
        // Type 2 is the chat-line command.
        assertEquals(2, line.getType());
        assertEquals("大家好", line.getMessage());
        MatchChatAdapter adapter = (MatchChatAdapter) ((RecyclerView) root.findViewById(R.id.match_recycler)).getAdapter();
        // The newest entry in the adapter is the line just sent.
        assertEquals("大家好", adapter.getData().get(adapter.getData().size() - 1).getMessage());
        // The viewer leaves the channel before the like calls.
        viewerChannel.leave(null);

        // A user likes the host; a girl liking the (girl) host is refused.
        SendGiftBean like = LiveService.getInstance().matchSendLike("1", "girl_1", "0", "", "").blockingFirst();
        // The like succeeds for a 138 user account.
        assertEquals(200, like.getCode());
        // 499 is the balance the server reports after charging the like.
        assertEquals(499, like.getData().getBalance());
        // Signing in again with a 139 girl account replaces the stored user.
        MatchTestServer.login(server, "13900000002");
        SendGiftBean sameSex = LiveService.getInstance().matchSendLike("1", "girl_1", "0", "", "").blockingFirst();
        // The server refuses this like with a non-200 code.
        assertNotEquals(200, sameSex.getCode());
        assertTrue(sameSex.getMsg().contains("同性"));
    }

    @Test
    public void lineWithAListedWordStaysLocal() throws Exception {
        // The statics are cleared after setUp has run; the packages cleared do not include the
        // network and user classes, so the server address and the signed-in account survive.
        MatchRoomTestSupport.resetProcessState();
        SensitiveWordsUtils.init();   // as MyApplication does at start, from the asset sensitive_words.txt
        MatchRoomTestSupport.bootCalls();
        final List<String> viewer = new CopyOnWriteArrayList<>();
        // The peer, user_2, joins room_1, and its channel text is collected in viewer.
        MatchRoomTestSupport.joinChannel(MatchRoomTestSupport.peer("user_2", new CopyOnWriteArrayList<>()), "room_1", viewer);
        // isMatch is overwritten to false so the room opens as one that is not a match.
        MatchCallActivity room = Robolectric.buildActivity(MatchCallActivity.class, MatchRoomTestSupport.room1Intent().putExtra("isMatch", false)).setup().get();
        final LiveVideoContext context = room.getDataContext();
        // The test waits for the room's first connection before typing.
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        EditText edit = room.findViewById(R.id.match_edit_view);
        // The listed line is sent first and the clean line second.
        edit.setText("加微信聊吧");
        room.findViewById(R.id.match_send_btn).performClick();
        edit.setText("大家好");
        room.findViewById(R.id.match_send_btn).performClick();
        // Once the clean line has arrived, the earlier listed line would have been delivered if it
        // had been sent at all.
        assertTrue(MatchRoomTestSupport.await(() -> viewer.toString().contains("大家好")));
        assertFalse(viewer.toString().contains("加微信"));
        MatchChatAdapter adapter = (MatchChatAdapter) ((RecyclerView) room.findViewById(R.id.match_recycler)).getAdapter();
        // The listed line is second to last in the adapter, just before the clean line, so it
        // stayed on the sender's screen.
        assertEquals("加微信聊吧", adapter.getData().get(adapter.getData().size() - 2).getMessage());
    }

    @Test
    public void likeDialogSwitchTurnsOffOnFirstTapAndClosesWithTheRoom() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        MatchRoomTestSupport.bootCalls();
        // The controller is kept so the room's lifecycle can be driven to destroy later.
        org.robolectric.android.controller.ActivityController<MatchCallActivity> controller = Robolectric.buildActivity(
                MatchCallActivity.class, MatchRoomTestSupport.room1Intent().putExtra("isMatch", false)).setup();
        final MatchCallActivity room = controller.get();
        assertTrue(MatchRoomTestSupport.await(() -> room.getDataContext().getControl().firstConnect));

        // The host's card, then its like button: the like dialog opens with "下次不再提示" stored on.
        room.getDataContext().getInteraction().popShowPairCardDataInfo("girl_1", "小雅", "", false, false);
        // The card is shown asynchronously, so the test waits until its like button exists.
        assertTrue(MatchRoomTestSupport.await(() -> room.findViewById(R.id.match_card_zan) != null));
        room.findViewById(R.id.match_card_zan).performClick();
        // getLatestDialog returns the dialog the tap just opened.
        android.app.Dialog like = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(like instanceof com.melrivel.match.livekit.common.popview.like.MatchZanDialog && like.isShowing());
        like.findViewById(R.id.match_zan_switch_view).performClick();
        // The default of "1" means a missing key would fail the check; only a stored "0" passes.
        assertEquals("0", String.valueOf(com.melrivel.common.util.AppSPUtils.get("IS_ZAN_MATCH", "1")));

        // The room closes while the dialog is open: the dialog closes with it.
        room.finish();
        controller.pause().stop().destroy();
        assertFalse(like.isShowing());
    }

    /**
     * RtmChannel does not expose the client that created it, so joinChannel records each client
     * here.
     */
    private final java.util.Map<RtmChannel, RtmClient> clients = new java.util.HashMap<>();

    private RtmClient clientOf(RtmChannel channel) {
        return clients.get(channel);
    }

    /**
     * Each member gets its own client; it logs in with an empty token and user id userId, and then
     * its channel joins channelId.
     */
    private RtmChannel joinChannel(Activity activity, String userId, String channelId, RtmChannelListener listener) throws Exception {
        RtmClient client = RtmClient.createInstance(activity, "test", new ClientListener());
        client.login("", userId, null);
        // A condition that is already true makes await do a single idle pass, which runs the
        // callbacks posted by login.
        MatchTestServer.await(() -> true);
        RtmChannel channel = client.createChannel(channelId, listener);
        channel.join(null);
        // One idle pass runs the join's callbacks before the channel is recorded and returned.
        MatchTestServer.await(() -> true);
        clients.put(channel, client);
        return channel;
    }

    /**
     * A no-op channel listener that the tests override only where they need messages.
     */
    private static class Listener implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int memberCount) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember fromMember) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }
    }

    /**
     * A no-op client listener for members whose peer messages are not checked.
     */
    private static class ClientListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        @Override
        public void onTokenExpired() {
        }

        @Override
        public void onPeersOnlineStatusChanged(java.util.Map<String, Integer> peersStatus) {
        }
    }

    /**
     * The listener is abstract, so onInputComponentSendChannelChatMsg is left for the test to
     * implement and every other input callback does nothing.
     */
    private abstract static class InputListener implements LiveInputComponentListener {
        @Override
        public void onInputComponentClickShowKeyBoard() {
        }

        @Override
        public void onInputComponentCrossClick() {
        }

        @Override
        public void onInputComponentShareClick() {
        }

        @Override
        public void onInputComponentChatClick() {
        }

        @Override
        public void onInputComponentMasterOrGirlGiftClick() {
        }

        @Override
        public void onInputComponentClickBeautySet() {
        }

        @Override
        public void onInputComponentClickMore() {
        }
    }
}
