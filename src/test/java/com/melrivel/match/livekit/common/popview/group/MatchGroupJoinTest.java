/*
 * Checks the fan group flow against the local backend. The test fetches room 1's member list
 * through LiveService and shows it with LivePopViewManager in a test activity. It then clicks the
 * join button and passes the reported group id to NetService.addMatchGroup. The listener only
 * records the id and the join request is made by the test itself, so the dialog is checked for
 * reporting the id and the server for accepting it.
 */
package com.melrivel.match.livekit.common.popview.group;

import android.app.Dialog;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.NetService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupAddStateBean;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** "+group" lists the host's fan group from the server; joining it goes through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchGroupJoinTest {

    /**
     * Backend for each test, stopped after the pop views are destroyed.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000003");
    }

    @After
    public void tearDown() {
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void fanGroupOfTheHostIsShownAndJoined() throws Exception {
        MatchGroupMembersBean members = LiveService.getInstance().pairRoomMembersList("1").blockingFirst();
        assertEquals(200, members.getCode());
        // An empty list would leave the dialog with nothing to show, so the test stops here if the
        // server returns none.
        assertFalse(members.getData().getList().isEmpty());

        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        final AtomicReference<String> joined = new AtomicReference<>();
        // The group id is handed to the dialog directly, and the click must report this same id
        // back.
        LivePopViewManager.getInstance().showMatchGroupMembersDialog(activity, "10001", members.getData().getList(), CallEnums.CallModeType.MATCH_MODEL,
                new MatchGroupDialog.MatchGroupDialogClickLisener() {
                    @Override
                    public void joinGroup(MatchGroupDialog matchGroupDialog, String groupId) {
                        joined.set(groupId);
                    }
                });
        // The latest dialog Robolectric recorded is the one just shown, because nothing else in
        // this test opens a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.join_group_btn).performClick();
        // The check runs right after the click, so the dialog must call joinGroup during the
        // click.
        assertEquals("10001", joined.get());

        // Joins through the server with the id the dialog reported; code 200 means the server
        // accepted the join.
        GroupAddStateBean state = NetService.getInstance().addMatchGroup(joined.get()).blockingFirst();
        assertEquals(200, state.getCode());
    }
}
