/*
 * Sets up a connected video call for user 13800000001 and then drains his balance with repeated
 * videoSubScore charges, stopping at the first reply whose code is not 200, after at most 20. The
 * test passes once the call's own charge has posted the "CallNoBalanceEvent"-tagged event and
 * girl_1's RTC engine has reported the user's video id as offline.
 */
package com.melrivel.callkit.manager.deduction;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.JsonObject;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.base.event.CallNoBalanceEvent;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertTrue;

/** The per-minute charge answers 400 (no balance): the call is hung up and CallNoBalanceEvent is posted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CallDeductionManagerTest {

    private BackendServer server;

    /**
     * Public and static, with a public method, so EventBus can find and invoke the subscriber;
     * posted is read back inside the await loop.
     */
    public static class NoBalance {
        boolean posted;

        /**
         * Receives only events posted with this exact tag and a CallNoBalanceEvent argument.
         */
        @Subscriber(tag = "CallNoBalanceEvent")
        public void onNoBalance(CallNoBalanceEvent event) {
            posted = true;
        }
    }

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
    public void noBalanceHangsUpAndAsksForRecharge() throws Exception {
        final NoBalance noBalance = new NoBalance();
        EventBus.getDefault().register(noBalance);
        // Registered before the call is set up, so an event posted during setup is not missed.
        final CallTestSupport.ConnectedCall call = CallTestSupport.connectedUserCall();
        // The user spends his coins elsewhere before the first charge of the call (at second 3).
        for (int i = 0; i < 20; i++) {
            JsonObject answer = CallTestSupport.post(server, "api/user/videoSubScore",
                    "usertoken", UserStorage.getInstance().getToken(), "girlId", "1", "time", "60");
            // Any reply code other than 200 is taken as the balance being gone.
            if (answer.get("code").getAsInt() != 200) break;
        }

        assertTrue(CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noBalance.posted && call.offline.contains(CallIdUtils.transfromVideoId("user_101"));
            }
        }));
        // Unregistered only when the assertion has passed.
        EventBus.getDefault().unregister(noBalance);
    }
}
