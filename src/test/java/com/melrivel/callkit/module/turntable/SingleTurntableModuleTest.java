/*
 * The test sets up a connected video call and waits for the call's banner pager to be visible and
 * have pages. It then selects page 1 and clicks the page that is on screen. That must open the
 * lucky wheel in the activity's window, whose ticket text fills in from the server. Clicking the
 * wheel's spin control must then show a SingleTurnResultDialog within 15 s.
 */
package com.melrivel.callkit.module.turntable;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.turntable.WheelSurfView;
import com.garsatix.mediator.centercall.banner.ui.AutoScrollViewPager;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A connected video call loads its banner pages once the local video runs; its wheel page opens the in-call lucky
 * wheel, which loads its prizes and tickets from the server, spins, and shows the prize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SingleTurntableModuleTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CallTestSupport.start();
        CallTestSupport.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        CallTestSupport.stop(server);
    }

    @Test
    public void callBannerOpensTheWheelAndASpinShowsThePrize() throws Exception {
        // Unlike the other call tests, this one boots calls in the test body rather than in setUp.
        CallTestSupport.bootCalls();
        CallTestSupport.ConnectedCall call = CallTestSupport.connectedUserCall();
        // Visibility is part of the wait because the class comment ties loading the pages to the
        // local video running.
        final AutoScrollViewPager banner = call.activity.findViewById(R.id.auto_scroll_viewpager);
        assertTrue("the call's banner pages", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.isShown() && banner.getAdapter().getCount() > 0;
            }
        }));
        // The call's pages are the seed's kind 1 banners: recharge, then the wheel. Swipe to the wheel and tap it.
        banner.setCurrentItem(1, false);
        // setCurrentItem with smoothScroll false jumps straight to the page; draining the looper
        // lays the pager out at its new scroll position.
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager keeps neighbouring pages as children placed one page width apart; the child
        // whose left edge equals scrollX is the page on screen.
        for (int i = 0; i < banner.getChildCount(); i++)
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        // Searched in the activity's own decor view, so the wheel must be added to the activity
        // window for it to be found.
        final View root = call.activity.getWindow().getDecorView();
        final TextView tickets = root.findViewById(R.id.turn_count_view);
        assertNotNull("the banner opens the wheel", tickets);
        assertTrue("tickets from the server", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.getText().toString().contains("抽奖券");
            }
        }));

        // Child index 2 of the wheel is clicked as the spin control, which depends on the order in
        // which WheelSurfView adds its children.
        WheelSurfView wheel = root.findViewById(R.id.turn_wheel_view);
        ((ViewGroup) wheel).getChildAt(2).performClick();

        // Uses a 15 s timeout instead of the 8 s default; each poll takes ShadowDialog's latest
        // dialog, which must be the result dialog and showing.
        assertTrue("the prize is shown", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof SingleTurnResultDialog && dialog.isShowing();
            }
        }, 15000));
    }
}
