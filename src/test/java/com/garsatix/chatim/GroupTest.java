/*
 * Drives the group detail screen under Robolectric against a backend started fresh for each test,
 * and each test logs in as a different account. openGroup builds the detail activity from an
 * intent carrying the group id, image and name, then waits until the member count label shows its
 * expected text, so each test starts from a loaded screen. One test follows the member button into
 * the member list and waits for that list's adapter to hold two entries. The other checks the join
 * button's label and that a click ends in a started recharge screen.
 */
package com.garsatix.chatim;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.chatim.group.GroupDetailActivity;
import com.garsatix.chatim.group.GroupMemberListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's detail shows its name and members; a member opens the member list, and a man who
 * cannot pay the entry (code 10000) is sent to recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestServer.start();
    }

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    private GroupDetailActivity openGroup() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "10001");
        intent.putExtra("image", "");
        intent.putExtra("name", "小雅的粉丝群");
        // setup() runs create, start and resume, so the screen's load begins here; the count view
        // is looked up once and re-read inside the poll below.
        final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        final TextView count = activity.findViewById(R.id.group_count_view);
        // The member count arrives after a network reply, so the label is re-read until it
        // matches; count is null-checked in case the layout has no such view.
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count != null && "活跃群成员(共2位)".equals(count.getText().toString());
            }
        }));
        return activity;
    }

    @Test
    public void memberOpensTheMemberList() throws Exception {
        ChatTestServer.login(server, "13800000003");
        GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.group_member_btn).performClick();
        // getNextStartedActivity removes the recorded intent, so it is read once and reused below
        // to build the member list screen with the extras the detail screen put on it.
        Intent members = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupMemberListActivity.class.getName(), members.getComponent().getClassName());

        GroupMemberListActivity list = Robolectric.buildActivity(GroupMemberListActivity.class, members).setup().get();
        final RecyclerView recycler = list.findViewById(R.id.member_list_view);
        // The adapter is set and filled only after the member request returns, so both its
        // presence and its data size are polled.
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 小雅 (the owner) and 小明.
                return recycler.getAdapter() != null && ((BaseQuickAdapter) recycler.getAdapter()).getData().size() == 2;
            }
        }));
    }

    @Test
    public void joiningWithoutCoinsLeadsToRecharge() throws Exception {
        ChatTestServer.login(server, "13800000002");
        final GroupDetailActivity detail = openGroup();
        final TextView join = detail.findViewById(R.id.group_bottom_btn);
        // For this account the join button must be visible and show the cost label before it is
        // clicked.
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals("加入群聊(消耗10金币)", join.getText().toString());

        join.performClick();
        // A one-element array lets the anonymous Callable hand back the intent it finds, since
        // captured locals must be effectively final.
        final Intent[] recharge = new Intent[1];
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the redirect only follows the server's reply to the join request;
                // each call removes one recorded intent, so a found one is kept in the array.
                recharge[0] = shadowOf(detail).getNextStartedActivity();
                return recharge[0] != null;
            }
        }));
        assertTrue(ChatTestServer.opens(recharge[0], "com.melrivel.recharge.page.RechargeActivityV2", null));
    }
}
