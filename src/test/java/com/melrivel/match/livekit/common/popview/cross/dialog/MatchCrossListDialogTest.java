package com.melrivel.match.livekit.common.popview.cross.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.match.info.MatchCrossInfo;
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

import java.util.concurrent.atomic.AtomicReference;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** R16: a host's PK list shows the other live video rooms; "连麦" applies to that room's host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchCrossListDialogTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13900000001");
    }

    @After
    public void tearDown() {
        MatchTestServer.stop(server);
    }

    @Test
    public void otherLiveVideoRoomIsOfferedForACrossRoomLink() throws Exception {
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        final AtomicReference<MatchCrossInfo> applied = new AtomicReference<>();
        LivePopViewManager.getInstance().showMatchCrossListDialog(activity, "1", new MatchCrossListDialog.OnMatchPKDialogClickListener() {
            @Override
            public void onApplyCross(MatchCrossInfo crossInfo) {
                applied.set(crossInfo);
            }

            @Override
            public void onAcceptCross(MatchCrossInfo crossInfo) {
            }
        });
        assertTrue(MatchTestServer.await(() -> LivePopViewManager.getInstance().isMatchCrossDialogShow()));
        MatchCrossListDialog dialog = (MatchCrossListDialog) activity.getSupportFragmentManager().findFragmentByTag("matchCrossListDialog");
        final LinearLayout rows = dialog.getDialog().findViewById(R.id.match_cross_list);
        // Room 5 is the only other open video room of the seed (room 1 is this host's own).
        assertTrue(MatchTestServer.await(() -> rows.getChildCount() == 1));

        View row = rows.getChildAt(0);
        row.findViewById(R.id.item_match_cross_apply).performClick();
        assertEquals("girl_5", applied.get().getHost_id());
        assertEquals(1, applied.get().getSex());
    }
}
