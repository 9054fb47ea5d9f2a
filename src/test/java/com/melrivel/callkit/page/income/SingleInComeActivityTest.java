/*
 * Covers the incoming-video prompt for a male account. SingleInComeObserve.sendInComingVideo
 * starts the prompt from the home activity, and the test builds that screen from the started
 * intent and clicks answer. It then waits for the scripted girl_1 peer to receive an RTM
 * invitation, whose JSON content is parsed back into CallExtraBean to check girlIncome and the
 * caller id.
 */
package com.melrivel.callkit.page.income;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.google.gson.Gson;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.R;
import com.melrivel.callkit.observe.SingleInComeObserve;
import com.melrivel.calllib.bean.CallExtraBean;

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

import io.agora.rtm.RemoteInvitation;
import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** "she is calling you" opens for a man; answering (balance checked) makes him dial her. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleInComeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13800000001");
        CallTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void answeringDialsTheGirl() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackManager.getAppManager().addActivity(home);
        // The peer appends each invitation it receives here, so an empty list means he has not
        // dialled yet.
        final List<RemoteInvitation> invitations = new ArrayList<>();
        CallTestSupport.peer("girl_1", invitations, new HashMap<String, String>());

        new SingleInComeObserve().sendInComingVideo();
        Intent started = CallTestSupport.awaitStarted(home);
        assertNotNull("an active girl calls", started);
        assertEquals("com.lanvelor.intent.action.voip.SLEEP_COME_VIDEO", started.getAction());
        // targetId tells the prompt which girl is calling; it must match the peer's id so that
        // answering dials her.
        assertEquals("girl_1", started.getStringExtra("targetId"));

        SingleInComeActivity income = Robolectric.buildActivity(SingleInComeActivity.class, started).setup().get();
        // Clicking through the view runs the real click listener rather than calling a handler
        // method directly.
        income.findViewById(R.id.single_income_answer).performClick();

        assertTrue("he dials her", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !invitations.isEmpty();
            }
        }));
        CallExtraBean extra = new Gson().fromJson(invitations.get(0).getContent(), CallExtraBean.class);
        // girlIncome is 1 on the outgoing call made by answering the prompt.
        assertEquals(1, extra.getGirlIncome());
        assertEquals("user_101", invitations.get(0).getCallerId());
    }
}
