package com.melrivel.match.livekit.common.popview.cross.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** R16: a host in her video room has the PK button; it lists the other live video rooms for a cross-room link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchCrossListDialogTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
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
        assertTrue(MatchRoomTestSupport.await(() -> context.getControl().firstConnect));

        View pk = activity.findViewById(R.id.match_pk_view);
        assertEquals(View.VISIBLE, pk.getVisibility());
        pk.findViewById(R.id.match_bottom_pk_btn).performClick();
        assertTrue(MatchRoomTestSupport.await(() -> LivePopViewManager.getInstance().isMatchCrossDialogShow()));
        MatchCrossListDialog dialog = (MatchCrossListDialog) activity.getSupportFragmentManager().findFragmentByTag("matchCrossListDialog");
        final LinearLayout rows = dialog.getDialog().findViewById(R.id.match_cross_list);
        // Room 5 is the only other open video room of the seed (room 1 is this host's own).
        assertTrue(MatchRoomTestSupport.await(() -> rows.getChildCount() == 1));
        assertEquals("甜蜜相亲", ((TextView) rows.getChildAt(0).findViewById(R.id.item_match_cross_room)).getText().toString());
    }
}
