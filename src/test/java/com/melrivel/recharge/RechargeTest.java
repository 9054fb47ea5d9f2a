/*
 * Robolectric tests of RechargeActivityV2 against a BackendServer started through ChatTestServer
 * and logged in before each test, then stopped after it. Pay channels, packages and the balance
 * all come over the network, so each test polls ChatTestServer.await with a Callable that checks
 * the views until they are filled. It then clicks a package's price view and checks the outcome:
 * either an AlipayActivity started with an order form, or a toast. pricePage finds the channel
 * page's RechargeFragment and lays out its list so that rows can be reached by adapter position.
 */
package com.melrivel.recharge;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.melrivel.recharge.page.AlipayActivity;
import com.melrivel.sleep.recharge.R;
import com.melrivel.recharge.page.RechargeActivityV2;
import com.melrivel.recharge.ui.RechargeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recharge page lists the server's pay channels and packages with the balance; picking an
 * Alipay package makes an order and opens its pay page, which stays unpaid (no pay answer comes
 * back, the balance stays); QQ wallet is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RechargeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatTestServer.start();
        ChatTestServer.login(server, "13800000002");
    }

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    /** The price rows of the channel page at this index, laid out. */
    private RecyclerView pricePage(RechargeActivityV2 activity, int index) {
        // Every fragment the activity's manager holds; only RechargeFragments that already have a
        // view count toward the index.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        int n = 0;
        for (Fragment fragment : fragments) {
            // Because of short-circuit evaluation, n only advances for RechargeFragments with a
            // view, and the post-increment compares the old value. For example, with [other, RF
            // with view, RF without view, RF with view], index 1 picks the fourth fragment.
            if (fragment instanceof RechargeFragment && fragment.getView() != null && n++ == index) {
                RecyclerView list = fragment.getView().findViewById(R.id.recharge_recycle_view);
                // Measuring and laying out at 1080×1920 binds the rows; without it, the caller's
                // findViewHolderForAdapterPosition returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        // Null while too few channel pages have views; the polling callers treat this as not ready
        // yet and try again.
        return null;
    }

    @Test
    public void alipayPackageMakesAnOrderThatStaysUnpaid() throws Exception {
        final RechargeActivityV2 activity = Robolectric.buildActivity(RechargeActivityV2.class).setup().get();
        final TextView money = activity.findViewById(R.id.recharge_money_view);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView page = pricePage(activity, 0);
                // Both checks are needed because the balance and the package list come from
                // separate answers; the test proceeds only after both have arrived.
                return "0".equals(money.getText().toString()) && page != null && page.findViewHolderForAdapterPosition(0) != null;
            }
        }));

        // The first channel is Alipay; its first package is 60 coins for 6 yuan.
        View first = pricePage(activity, 0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("60金币", ((TextView) first.findViewById(R.id.recharge_score_view)).getText().toString());
        first.findViewById(R.id.recharge_price_view).performClick();

        // A one-element array lets the anonymous Callable hand back the intent, since captured
        // locals must be effectively final.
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
        String form = pay[0].getStringExtra("form");
        assertNotNull(form);
        // out_trade_no is the order-number parameter of an Alipay order, so its presence shows the
        // server made an order.
        assertTrue(form.contains("out_trade_no"));
        // The pay page runs through its whole lifecycle and is destroyed without any pay result
        // being delivered, which is the unpaid case checked next.
        Robolectric.buildActivity(AlipayActivity.class, pay[0]).setup().pause().stop().destroy();

        // Back on the recharge page: the order was not paid.
        assertEquals(0, ChatTestServer.serverBalance(server));
    }

    @Test
    public void qqWalletIsNotInstalled() throws Exception {
        final RechargeActivityV2 activity = Robolectric.buildActivity(RechargeActivityV2.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.recharge_view_pager);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The third channel is QQ wallet.
                if (pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getCurrentItem() != 2) {
                    pager.setCurrentItem(2);
                }
                RecyclerView page = pricePage(activity, 2);
                return page != null && page.findViewHolderForAdapterPosition(0) != null;
            }
        }));
        pricePage(activity, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recharge_price_view).performClick();
        // Read right after the click with no wait, so the toast must be raised synchronously by
        // the click itself.
        assertEquals("您未安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
