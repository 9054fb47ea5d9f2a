/*
 * Checks the recent-visitor screen for an account logged in during setUp, with two routes mapped
 * to empty local activities so that any routed open has a target. The test lays the list out by
 * hand until at least two rows are bound and the VIP button is visible. It then checks that
 * tapping a row starts nothing, while tapping the button starts the VIP screen with a click_from
 * extra.
 */
package com.garsatix.chatim;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.recent.RecentVisitorActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man without VIP sees who visited him only blurred, cannot open their profiles, and is
 * offered the VIP centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecentVisitorTest {

    /** Stand in for the VIP centre and a girl's profile (app part) when those are not in the build. */
    public static class VipScreen extends Activity {
    }

    /**
     * Mapped to the profile route, so a row tap would have an activity to start; the test expects
     * none to start.
     */
    public static class GirlDetailScreen extends Activity {
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestServer.start();
        // Routes and login are set up before the activity is built, so every open the screen
        // attempts can already resolve.
        ChatTestServer.route("huhuspeed://mine/vip_activity", VipScreen.class);
        ChatTestServer.route("huhuspeed://userInfo/girl_detail_activity", GirlDetailScreen.class);
        ChatTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    @Test
    public void visitorsNeedVip() throws Exception {
        final RecentVisitorActivity activity = Robolectric.buildActivity(RecentVisitorActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recent_recycler);
        final View vipButton = activity.findViewById(R.id.recent_commit_btn);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out at a fixed 1080x1920 on every poll because a
                // RecyclerView binds no row holders until a layout pass runs.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // A holder at position 1 means at least two rows are bound, so position 0 can be
                // clicked below.
                return vipButton.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null;
            }
        }));

        // A visitor's profile stays closed without VIP.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // null means the tap started no activity at all, not even the routed profile screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        vipButton.performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertTrue(ChatTestServer.opens(vip, "com.lanvelor.module.mine.page.VipActivity", VipScreen.class));
        // The extra records which screen the VIP page was opened from.
        assertEquals("visit_info", vip.getStringExtra("click_from"));
    }
}
