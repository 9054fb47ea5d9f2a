package com.melrivel.match.livekit.mode.audio.page;

import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.livekit.mode.audio.cmd.AudioMessageType;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user enters the voice room, applies for a seat ("申请成功"), the host (another signalling
 * client) seats him, mutes him, and he leaves. A host back in her room the same day gets its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchAudioRoomTest {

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
    public void userAppliesIsSeatedMutedAndLeaves() throws Exception {
        // The host is in her room's channel.
        List<String> hostHeard = new CopyOnWriteArrayList<>();
        RtmClient host = MatchRoomTestSupport.peer("girl_3", new CopyOnWriteArrayList<String>());
        RtmChannel hostChannel = MatchRoomTestSupport.joinChannel(host, "room_3", hostHeard);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchAudioCallActivity.class);
        intent.putExtra("isMatch", false);
        intent.putExtra("channelName", "room_3");
        intent.putExtra("roomId", "3");
        intent.putExtra("matchUserId", "girl_3");
        MatchAudioCallActivity activity = Robolectric.buildActivity(MatchAudioCallActivity.class, intent).setup().get();
        final LiveAudioContext context = activity.getDataContext();
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());

        // Apply for a seat.
        context.getPresenter().requestUserApplyUserOrGirl(0, false);
        assertTrue(MatchRoomTestSupport.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowToast.showedToast("该房间已结束"));

        // The host seats him: he is on the mic with his microphone open.
        hostChannel.sendMessage(host.createMessage(command(AudioMessageType.AUDIO_MSG_REALON_WHEAT, "user_101")), null, null);
        assertTrue(MatchRoomTestSupport.await(() -> CallWorkService.getInstance().getCallSession().isWheat()));
        assertTrue(context.getControl().isOpenAudio);

        // The host mutes him.
        hostChannel.sendMessage(host.createMessage(command(AudioMessageType.AUDIO_MSG_ON_MUTE, "user_101")), null, null);
        assertTrue(MatchRoomTestSupport.await(() -> !context.getControl().isOpenAudio));

        // He leaves the room: the page closes and he is off the mic.
        context.getInteraction().pageToLeaveLiveForDestroy(0);
        assertTrue(MatchRoomTestSupport.await(activity::isFinishing));
        assertFalse(CallWorkService.getInstance().getCallSession().isWheat());
    }

    @Test
    public void hostBackTheSameDayGetsTheRoomName() throws Exception {
        // The host opens her room again on a day the share animation already ran; the list passes
        // her name as the room name.
        MatchTestServer.login(server, "13900000003");
        MatchRoomTestSupport.bootCalls();
        UserStorage.getInstance().setAudioShareTime(System.currentTimeMillis() + "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchAudioCallActivity.class);
        intent.putExtra("isMatch", true);
        intent.putExtra("channelName", "room_3");
        intent.putExtra("roomId", "3");
        intent.putExtra("roomName", "婉清");
        intent.putExtra("matchUserId", "girl_3");
        final LiveAudioContext context = Robolectric.buildActivity(MatchAudioCallActivity.class, intent).setup().get().getDataContext();
        assertTrue(MatchRoomTestSupport.await(() -> "语音交友".equals(context.roomName)));
    }

    private static String command(int type, String targetId) {
        CallMsgCmdBean bean = new CallMsgCmdBean();
        bean.setType(type);
        bean.setTargetId(targetId);
        bean.setUserId("girl_3");
        bean.setUserName("主持");
        return new Gson().toJson(bean);
    }
}
