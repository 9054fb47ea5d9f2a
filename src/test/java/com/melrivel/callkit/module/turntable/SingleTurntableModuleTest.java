package com.melrivel.callkit.module.turntable;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.widget.turntable.WheelSurfView;
import com.garsatix.mediator.centercall.banner.ui.AutoScrollViewPager;
import com.melrivel.callkit.CallTestSupport;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnResultDialog;
import com.melrivel.calllib.config.CallEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * K5: a connected video call loads its banner pages once the local video runs; the in-call lucky wheel loads its
 * prizes and tickets from the server, spins, and shows the prize.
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
    public void connectedCallShowsItsBanner() throws Exception {
        CallTestSupport.bootCalls();
        CallTestSupport.ConnectedCall call = CallTestSupport.connectedUserCall();
        final AutoScrollViewPager banner = call.activity.findViewById(R.id.auto_scroll_viewpager);
        assertTrue("the call's banner pages", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.isShown() && banner.getAdapter().getCount() > 0;
            }
        }));
    }

    @Test
    public void spinShowsThePrize() throws Exception {
        Activity callScreen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(callScreen);
        callScreen.setContentView(root);
        SingleTurntableModule module = new SingleTurntableModule(callScreen, root, CallEnums.CallMediaType.VIDEO);
        module.setIMatchTurntableModule(new ISingleTurntableModule() {
            @Override
            public void sendTurnGift(int msgType, TurnRoomUserInfo userInfo, GiftBean.Data data) {
            }

            @Override
            public void showTurnGiftView() {
            }

            @Override
            public void dismiss() {
            }
        });
        module.updateUserInfo("girl_1", "小雅", "");
        module.showTurnView();
        final TextView tickets = root.findViewById(R.id.turn_count_view);
        assertTrue("tickets from the server", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.getText().toString().contains("抽奖券");
            }
        }));

        WheelSurfView wheel = root.findViewById(R.id.turn_wheel_view);
        ((ViewGroup) wheel).getChildAt(2).performClick();

        assertTrue("the prize is shown", CallTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof SingleTurnResultDialog && dialog.isShowing();
            }
        }, 15000));
        assertTrue(module.isShow());
    }
}
