/*
 * Tests GiftManager from a bare call screen. openPanelAs starts the server, clears GiftService,
 * logs in, removes the stored gift entry and builds CallScreen. It then attaches a listener whose
 * callbacks write into the test's fields: onSendGiftServerSuccess stores the sent bean in effect,
 * and gotoRecharge sets recharge. Last, it shows the gift view and waits for the GiftBottomView.
 * One test sends the preselected gift and checks the receiver, the gift name and a 499 balance on
 * both sides. The other uses a zero-balance account and follows the dialog's positive button to
 * gotoRecharge.
 */
package com.melrivel.gifts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.gifts.view.single.GiftBottomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * During a call the gift panel (GiftManager, as the call's gift module uses it) sends to the
 * other side through the server; the effect gets the sent gift, and code 10000 leads to recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GiftInCallTest {

    /** A call screen that opens the gift panel. */
    public static class CallScreen extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme must come before super.onCreate, because AppCompatActivity needs an
            // AppCompat theme when it sets up its window.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // An empty FrameLayout is enough; the test only needs a live activity to host the
            // panel.
            setContentView(new FrameLayout(this));
        }
    }

    private BackendServer server;
    /**
     * Written by the listener's callbacks and read by the waits and assertions; JUnit creates a
     * new test instance for each test, so every test starts with both empty.
     */
    private final AtomicReference<GiftSendBean> effect = new AtomicReference<>();
    private final AtomicBoolean recharge = new AtomicBoolean();

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    private GiftBottomView openPanelAs(String phone) throws Exception {
        server = ChatTestServer.start();
        GiftService.instance = null;
        ChatTestServer.login(server, phone);
        AppSPUtils.remove("sp_gift_object");
        CallScreen call = Robolectric.buildActivity(CallScreen.class).setup().get();
        GiftManager gifts = new GiftManager(call, "girl_1");
        gifts.setGiftManagerSendListener(new GiftManagerSendListener() {
            @Override
            public String fetchTargetId() {
                // Answers girl_1, the same id given to the GiftManager constructor, so the
                // receiver checked later is this one.
                return "girl_1";
            }

            @Override
            public void gotoRecharge() {
                recharge.set(true);
            }

            @Override
            public boolean sendGift(String message, GiftSendBean sendBean) {
                // sendGift returns false here; the test reads the outcome only through
                // onSendGiftServerSuccess.
                return false;
            }

            @Override
            public void onSendGiftServerSuccess(String message, GiftSendBean sendBean) {
                effect.set(sendBean);
            }
        });
        gifts.showGiftView(0);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTestServer.showing(GiftBottomView.class) != null;
            }
        }));
        return ChatTestServer.showing(GiftBottomView.class);
    }

    @Test
    public void giftReachesTheOtherSideAndIsPaid() throws Exception {
        // Sends whatever gift the panel has selected when it opens, which the assertions below
        // show is a rose.
        openPanelAs("13800000001").findViewById(R.id.gift_bottom_send).performClick();
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return effect.get() != null;
            }
        }));
        assertEquals("girl_1", effect.get().getReceiverUid());
        assertEquals("玫瑰", effect.get().getGiftName());
        // 499 is 500 less the 1-coin rose, checked in local storage and on the server.
        assertEquals(499, UserStorage.getInstance().getBlance());
        assertEquals(499, ChatTestServer.serverBalance(server));
    }

    @Test
    public void withoutCoinsTheGiftLeadsToRecharge() throws Exception {
        openPanelAs("13800000002").findViewById(R.id.gift_bottom_send).performClick();
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTestServer.showing(CustomMainDialog.class) != null;
            }
        }));
        ChatTestServer.showing(CustomMainDialog.class).findViewById(com.android.baselibrary.R.id.common_dialog_positive).performClick();
        assertTrue(recharge.get());
    }
}
