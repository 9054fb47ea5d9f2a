/*
 * Shows the turntable pop view over a test activity's root through LivePopViewManager. The
 * listener's dismiss hides the view again through the same manager. The test checks that the
 * ticket label fills from the server, that the knapsack button calls showTurnGiftView once, and
 * that a click on the root closes the view. setUp starts the server and logs in; tearDown clears
 * pop views before stopping the server.
 */
package com.melrivel.match.livekit.common.popview.turntable;

import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room's lucky turntable opens over the room with the user's tickets from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchTurntablePopViewTest {

    /**
     * Backend for each test, stopped after the pop views are destroyed.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void turntableShowsTicketsAndOpensTheGiftBag() throws Exception {
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        // Counts showTurnGiftView calls, so one click must give exactly one.
        final AtomicInteger bagOpened = new AtomicInteger();
        LivePopViewManager.getInstance().showMatchTurnTablePopView(activity, activity.root(), CallEnums.CallModeType.MATCH_MODEL, new IMatchTurntablePopView() {
            @Override
            public void sendTurnGift(int count, TurnRoomUserInfo turnRoomUserInfo, GiftBean.Data selectGiftData) {
            }

            @Override
            public void showTurnGiftView() {
                bagOpened.incrementAndGet();
            }

            @Override
            public void dismiss() {
                // dismiss goes back through the manager, so closing the view also clears the flag
                // that isShowMatchTurnTablePopView reports.
                LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
            }
        });
        // The view must count as shown as soon as showMatchTurnTablePopView returns.
        assertTrue(LivePopViewManager.getInstance().isShowMatchTurnTablePopView());

        final TextView tickets = activity.root().findViewById(R.id.turn_count_view);
        // The label fills asynchronously; only its suffix is checked, so any ticket count passes.
        assertTrue(MatchTestServer.await(() -> tickets.getText().toString().endsWith("抽奖券")));

        activity.root().findViewById(R.id.turn_knapsack_view).performClick();
        assertEquals(1, bagOpened.get());

        // The flag is checked right after the click, so the view must close while the click is
        // handled.
        activity.root().findViewById(R.id.match_turn_root).performClick();
        assertFalse(LivePopViewManager.getInstance().isShowMatchTurnTablePopView());
    }
}
