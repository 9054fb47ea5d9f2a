/*
 * Signs a 139 account in, boots the call SDK and renders LiveReconnectComponent on
 * MatchTestActivity. It then checks the text shown for state 3, that tapping retry passes 3 to the
 * listener, that the listener's rejoin of room_5 reaches the media channel, and that hiding the
 * overlay fires the hidden callback once and removes the view. It ends by having the account leave
 * room 5 through LiveService and reading the room status back from the server.
 */
package com.melrivel.match.livekit.common.component.reconnect;

import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.NetService;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A dropped connection shows the reconnect overlay whose retry reports the failed state and
 * rejoins the media channel with the server's token; the host leaving closes the room on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveReconnectAndLeaveTest {

    /**
     * The server is created fresh in each setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Statics are cleared before the server starts, because bootCalls below rebuilds the call
        // singletons.
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        // Per MatchTestServer.login, phones starting with 139 belong to the girls' seed accounts.
        MatchTestServer.login(server, "13900000005");
        // bootCalls comes after login because it reads the stored user id and token.
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void retryReportsTheStateAndTheHostLeavingEndsTheRoom() throws Exception {
        // setup() runs create, start and resume, so root() is already inflated.
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        // It starts at -1 so that a missing callback cannot be mistaken for a reconnect type of 0.
        final AtomicInteger retried = new AtomicInteger(-1);
        final AtomicInteger hidden = new AtomicInteger();
        LiveReconnectComponent reconnect = new LiveReconnectComponent(activity.root(), activity, new LiveReconnectComponentListener() {
            @Override
            public void onReconnectComponentReconnect(int reconnectType) {
                retried.set(reconnectType);
                // What the room does for a media link the SDK lost (state 3).
                CallWorkService.getInstance().reConnectLiveMediaChannel("room_5");
            }

            @Override
            public void onReconnectComponentBack() {
            }

            @Override
            public void onReconnectComponentHidden() {
                hidden.incrementAndGet();
            }
        }, CallEnums.CallModeType.MATCH_MODEL);
        // Rendering attaches the component to the activity's root.
        reconnect.renderComponent(false, new com.melrivel.match.livekit.common.component.LiveBaseParam());

        // The arguments are room "5", an empty second argument and state 3.
        reconnect.showReConnectView("5", "", 3);
        TextView msg = activity.root().findViewById(R.id.match_reconnect_msg);
        assertEquals("网络异常，点击重新连接", msg.getText().toString());
        activity.root().findViewById(R.id.match_reconnect_retry).performClick();
        // Retry hands the listener the same state that was given to showReConnectView.
        assertEquals(3, retried.get());
        // The rejoin started in the listener is asynchronous, so the test waits until the session
        // reports the media channel as joined.
        assertTrue(MatchRoomTestSupport.await(() -> CallWorkService.getInstance().getCallSession().isJoinMediaChannel()));
        reconnect.hiddenReConnectView();
        // Hiding fires onReconnectComponentHidden exactly once.
        assertEquals(1, hidden.get());
        // Once the overlay is hidden, its views are no longer under root.
        assertNull(activity.root().findViewById(R.id.match_reconnect_msg));

        // The host of room 5 leaves: the room is over for everyone.
        assertEquals(200, LiveService.getInstance().leftRoom("5").blockingFirst().getCode());
        // The second argument to roomInfo is an empty string.
        MatchRoomInfoBean room = NetService.getInstance().roomInfo("5", "").blockingFirst();
        // The test treats status 1 as the room having ended after the leave.
        assertEquals(1, room.getData().getRoom_info().getStatus());
    }
}
