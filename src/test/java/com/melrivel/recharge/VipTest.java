/*
 * Robolectric test of VipActivity against a BackendServer started through ChatTestServer and
 * logged in before the test, then stopped after it. Cards and pay channels sit in views nested
 * inside the activity's list, so the test lays that list out and searches it with find, rather
 * than findViewById. It first checks two refusals shown as toasts, then picks a channel, commits,
 * and takes the AlipayActivity intent that was started. Finally it asks the server directly for
 * the VIP status.
 */
package com.melrivel.recharge;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.garsatix.manager.user.UserStorage;
import com.lanvelor.module.mine.page.VipActivity;
import com.melrivel.recharge.page.AlipayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP centre keeps its gates (the experience card only for VIPs, a pay channel must be
 * chosen); paying by Alipay makes the order and opens its pay page, and unpaid the man stays
 * without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VipTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestServer.start();
        ChatTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    private static void layout(View view) {
        // The width is exact, but the height is allowed to grow up to 4000 px, so the list
        // measures as tall as its content and the layout below uses that measured height, binding
        // the rows further down too.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The first view with this id under root, or null. */
    private static View find(View root, int id) {
        // Depth-first and pre-order: a node is tested before its children, and children are
        // visited in index order, so the first match in that order is returned.
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void unpaidAlipayOrderKeepsTheManWithoutVip() throws Exception {
        final Activity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        final View root = activity.findViewById(com.lanvelor.R.id.vip_recycle_view);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out again on every poll, because rows added by late server answers are not
                // bound until the next layout.
                layout(root);
                View pay = find(root, com.lanvelor.R.id.vip_pay_recycle_view);
                // Three bound children in the pay list means all pay channels have arrived and are
                // bound; the test reads them by child index below.
                return find(root, com.lanvelor.R.id.vip_card_btn) != null && pay != null
                        && ((RecyclerView) pay).getChildCount() == 3;
            }
        }));

        find(root, com.lanvelor.R.id.vip_card_btn).performClick();
        assertEquals("只有VIP会员可领取", ShadowToast.getTextOfLatestToast());

        find(root, com.lanvelor.R.id.vip_commit_btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // The second channel is Alipay.
        RecyclerView channels = (RecyclerView) find(root, com.lanvelor.R.id.vip_pay_recycle_view);
        // getChildAt counts laid-out child views, not adapter positions; here the two agree
        // because all three channels are bound from the top.
        View alipay = channels.getChildAt(1);
        assertEquals("支付宝", ((TextView) alipay.findViewById(com.lanvelor.R.id.vip_pay_text)).getText().toString());
        // Clicking the row's rl_pay_view selects the channel, so the second commit gets past the
        // check that refused the first one.
        alipay.findViewById(com.lanvelor.R.id.rl_pay_view).performClick();
        find(root, com.lanvelor.R.id.vip_commit_btn).performClick();

        final Intent[] pay = new Intent[1];
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call removes the intent it returns, so it is kept in pay[0] instead of
                // being fetched again after the wait.
                pay[0] = shadowOf(activity).getNextStartedActivity();
                return pay[0] != null;
            }
        }));
        assertEquals(AlipayActivity.class.getName(), pay[0].getComponent().getClassName());
        assertNotNull(pay[0].getStringExtra("form"));
        assertTrue(pay[0].getStringExtra("form").contains("out_trade_no"));

        // No pay answer comes back: the server still has him without VIP.
        assertEquals(1, ChatTestServer.post(server, "api/vip/get", "usertoken", UserStorage.getInstance().getToken())
                .getAsJsonObject("data").get("status").getAsInt());
    }
}
