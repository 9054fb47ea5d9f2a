/*
 * Plays the man against the girl's side of a video chat room. The logged-in girl account opens her
 * room through startVideoProByFloatBox, and a scripted man watches the RTC channel as audience,
 * then sends an RTM link request. The test expects her app to reply with a type 201 message
 * addressed to him and to start SingleGirlVideoProActivity from the home activity. Each wait gates
 * the next step: he joins only after the float box is showing, and he messages only after he has
 * seen her broadcast.
 */
package com.melrivel.callkit.page.videopro;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.google.gson.Gson;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A girl opens her video chat (float box); the first man who calls is accepted and her call screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleVideoProFloatBoxViewTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13900000002");
        CallTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void firstCallerIsAccepted() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackManager.getAppManager().addActivity(home);

        SingleVideoProEntrance.getInstance().startVideoProByFloatBox(home, "wait_girl_2", true, false);

        // A man watches her channel.
        final List<Integer> broadcasters = new ArrayList<>();
        // Collects every uid the man's engine reports joining; in this audience role those are the
        // channel's broadcasters.
        RtcEngine man = RtcEngine.create(home, "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                broadcasters.add(uid);
            }
        });
        man.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        man.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // He joins only once the float box shows, so her broadcast is up before he arrives.
        assertTrue("she is on air", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SingleVideoProEntrance.getInstance().isShowFloatBox();
            }
        }));
        // He joins with his id mapped by transfromVideoId, matching the uid form the other tests
        // check.
        man.joinChannel("rtc", "wait_girl_2", "", CallIdUtils.transfromVideoId("user_101"));
        assertTrue(CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return broadcasters.contains(CallIdUtils.transfromVideoId("girl_2"));
            }
        }));

        RtmClient manRtm = CallTestSupport.peer("user_101", new ArrayList<RemoteInvitation>(), new HashMap<String, String>());
        // Channel messages he receives; her 201 reply is expected to be the first.
        final List<String> messages = new ArrayList<>();
        RtmChannel room = CallTestSupport.joinChannel(manRtm, "wait_girl_2", messages);
        CallMsgCmdBean call = new CallMsgCmdBean();
        // Type 200 with his id, display name and her channel is the link request her side answers.
        call.setType(200);
        call.setUserId("user_101");
        call.setUserName("阿杰");
        call.setCallChannel("wait_girl_2");
        room.sendMessage(manRtm.createMessage(new Gson().toJson(call)), new SendMessageOptions(), null);

        assertTrue("she answers 201", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        }));
        CallMsgCmdBean answer = new Gson().fromJson(messages.get(0), CallMsgCmdBean.class);
        assertEquals(201, answer.getType());
        // targetId must name the caller, showing that this first request is the one accepted.
        assertEquals("user_101", answer.getTargetId());
        // getNextStartedActivity pops the next intent started from home, so the call screen must
        // have been launched from that activity.
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(SingleGirlVideoProActivity.class.getName(), screen.getComponent().getClassName());
        man.leaveChannel();
    }
}
