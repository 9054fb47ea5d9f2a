/*
 * Drives an incoming one-to-one call end to end: a scripted RTM peer invites the logged-in
 * account, the test waits for the ringing call screen, answers it, and waits until both signalling
 * and media report the call as connected. Setup runs start, login and bootCalls in that order, and
 * tearDown stops the same server. The waits poll two pieces of state: the peer's answers map and
 * the handler's joined slot.
 */
package com.melrivel.callkit.observe;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.page.nomal.SingleCallActivity;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An invitation over RTM rings SingleCallActivity; answering joins the media channel and connects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleInitiativeCallObserveTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13900000001");
        CallTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void invitationRingsAndAnswerJoinsTheCall() throws Exception {
        // The call screen is expected to be started from this activity, so it goes on the app's
        // activity stack and is later handed to awaitStarted.
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackManager.getAppManager().addActivity(home);
        final Map<String, String> answers = new HashMap<>();
        RtmClient user = CallTestSupport.peer("user_101", new ArrayList<RemoteInvitation>(), answers);
        // The caller is already in the media channel, as the app's caller is while it rings.
        final int[] joined = {0};
        // The handler writes each joining uid into joined[0]. It is a one-element array because an
        // anonymous class can only capture effectively final locals, and 0 means no remote user
        // has joined yet.
        RtcEngine caller = RtcEngine.create(home, "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined[0] = uid;
            }
        });
        // Token "rtc", channel "call_test" and uid 101; the invitation below names the same
        // channel, so the answering side joins here.
        caller.joinChannel("rtc", "call_test", "", 101);

        LocalInvitation invitation = user.getRtmCallManager().createLocalInvitation("girl_1");
        invitation.setChannelId("call_test");
        invitation.setContent("{\"channelType\":\"2\",\"platform\":0,\"callTag\":\"42\",\"girlIncome\":0}");
        user.getRtmCallManager().sendLocalInvitation(invitation, null);

        // awaitStarted hands back the intent started from home, and assertNotNull catches the case
        // where none was started.
        Intent ringing = CallTestSupport.awaitStarted(home);
        assertNotNull("the invitation rings the call screen", ringing);
        assertEquals("com.lanvelor.intent.action.voip.SLEEP_SINGLEVIDEO", ringing.getAction());
        assertEquals("ACTION_INCOMING_CALL", ringing.getStringExtra("callAction"));
        final CallSession session = CallWorkService.getInstance().getCallSession();
        assertEquals("user_101", session.getTargetTid());
        assertEquals("call_test", session.getChannelName());

        SingleCallActivity call = Robolectric.buildActivity(SingleCallActivity.class, ringing).setup().get();
        // A tap right after another click is dropped as a double click; the next tap answers.
        com.melrivel.common.AppCommon.isFastDoubleClick(300);
        call.onReceiveBtnClick(null);
        Thread.sleep(350);
        // The 350 ms sleep runs past the 300 ms window set above, so this second tap is the one
        // that counts.
        call.onReceiveBtnClick(null);

        // Both the RTM acceptance and the answering side's join into call_test must arrive; either
        // one alone keeps the wait going.
        assertTrue("the caller hears the answer", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.containsKey("accepted") && joined[0] != 0;
            }
        }));
        // The uid the caller sees is girl_1's id mapped through transfromVideoId, not a raw
        // number.
        assertEquals(CallIdUtils.transfromVideoId("girl_1"), joined[0]);
        assertTrue(CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.getUserProfile("girl_1") != null
                        && session.getUserProfile("girl_1").getCallStatus() == CallEnums.CallStatus.CONNECTED;
            }
        }));
        caller.leaveChannel();
        user.logout(null);
    }
}
