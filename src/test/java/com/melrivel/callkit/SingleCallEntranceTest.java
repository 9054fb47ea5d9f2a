/*
 * Signs in seed user 13800000001, boots the call SDK and logs girl_1 in as an RTM peer. A 60-unit
 * video call to her must start an intent with the single-video action. The test then builds the
 * call activity from that intent and waits for girl_1's invitation. The invitation must match the
 * live call session: caller user_101, the session's channel name, and JSON content carrying the
 * video channel type and the session's call tag. The screen must show the waiting view.
 */
package com.melrivel.callkit;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.callkit.module.callwait.SingleNormalWaitView;
import com.melrivel.callkit.page.nomal.SingleCallActivity;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bussiness.CallWorkService;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From a profile a user with balance calls a girl: the calling screen opens and the invitation goes out over RTM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleCallEntranceTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The order matters: bootCalls reads the user that login stores.
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13800000001");
        CallTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void userWithBalanceCallsGirlAndTheInvitationGoesOut() throws Exception {
        final List<RemoteInvitation> invitations = new ArrayList<>();
        Map<String, String> answers = new HashMap<>();
        RtmClient girl = CallTestSupport.peer("girl_1", invitations, answers);
        final Activity profile = Robolectric.buildActivity(Activity.class).setup().get();

        SingleCallEntrance.getInstance().callTo1v1(profile, "girl_1", 60, CallEnums.CallMediaType.VIDEO);
        // A null intent here means the call screen was never started within 8 s.
        Intent started = CallTestSupport.awaitStarted(profile);
        assertNotNull("balance is enough, the call screen is started", started);
        assertEquals("com.lanvelor.intent.action.voip.SLEEP_SINGLEVIDEO", started.getAction());

        // Robolectric does not launch started activities by itself, so the screen is built from
        // the recorded intent.
        SingleCallActivity call = Robolectric.buildActivity(SingleCallActivity.class, started).setup().get();
        assertTrue(CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !invitations.isEmpty();
            }
        }));

        RemoteInvitation invitation = invitations.get(0);
        assertEquals("user_101", invitation.getCallerId());
        // The session is read after the invitation arrived, so it belongs to this call.
        assertEquals(CallWorkService.getInstance().getCallSession().getChannelName(), invitation.getChannelId());
        // The invitation content is JSON that maps onto CallExtraBean.
        CallExtraBean extra = new Gson().fromJson(invitation.getContent(), CallExtraBean.class);
        assertEquals(CallEnums.CallChannelType.CHANNEL_VIDEO.getType(), extra.getChannelType());
        assertEquals(CallWorkService.getInstance().getCallSession().getCallTag(), extra.getCallTag());
        // The waiting state shows as a SingleNormalWaitView at index 0 of single_root_view.
        assertTrue("waiting screen", call.findViewById(com.melrivel.callkit.R.id.single_root_view) != null
                && ((android.view.ViewGroup) call.findViewById(com.melrivel.callkit.R.id.single_root_view)).getChildAt(0) instanceof SingleNormalWaitView);
        // Runs only if every assertion passed; logout is given a null callback.
        girl.logout(null);
    }
}
