/*
 * Tests GiftListDialog the way a room uses it. openPanelAs starts the server, resets GiftService,
 * logs in, removes the stored gift entry and builds a bare Room activity. It then creates the
 * dialog for room 1 with girl_1 as the target, with callbacks that record a successful send in
 * sent and a recharge request in recharge. It returns once the gift pager has an adapter with at
 * least one page. The tests check a paid send to the host, her name loaded from the server when
 * none is passed, the no-balance path to recharge, and that a download to a server that never
 * answers is ended.
 */
package com.melrivel.gifts;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.android.baselibrary.BaseApplication;
import com.garsatix.chatim.ChatTestServer;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.widget.svga.GiftDownQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a room the gift panel (GiftListDialog) sends to the host through the server: paid from
 * the balance (ten roses by default on the "all" tab), or the no-balance dialog leads to recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GiftInRoomTest {

    /** A room screen that opens the gift panel. */
    public static class Room extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, as AppCompatActivity requires.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private BackendServer server;
    private final AtomicReference<GiftSendBean> sent = new AtomicReference<>();
    private final AtomicBoolean recharge = new AtomicBoolean();

    @After
    public void tearDown() {
        ChatTestServer.stop(server);
    }

    private GiftListDialog openPanelAs(String phone) throws Exception {
        // The short form passes 小雅 as the name and an empty head.
        return openPanelAs(phone, "小雅", "");
    }

    private GiftListDialog openPanelAs(String phone, String name, String head) throws Exception {
        server = ChatTestServer.start();
        GiftService.instance = null;
        ChatTestServer.login(server, phone);
        AppSPUtils.remove("sp_gift_object");
        Room room = Robolectric.buildActivity(Room.class).setup().get();
        final GiftListDialog dialog = new GiftListDialog.Builder(room)
                .setViewType(1).setTabType(0)
                .setCallModelType(CallEnums.CallModeType.MATCH_MODEL)
                .setRoomId("1").setRoomType("0").setMaster(false)
                .setAgoraTargetId("girl_1").setTargetName(name).setTargetHead(head)
                .setGiftListDialogListener(new GiftListDialog.GiftListDialogListener() {
                    @Override
                    public void onGiftDialogToSendGiftSuccess(GiftSendBean giftSendBean, MatchGuardBean guardBean) {
                        sent.set(giftSendBean);
                    }

                    @Override
                    public void onGiftDialogToOpenDataCard(String agoraTargetId, String targetName, String targetHead) {
                    }

                    @Override
                    public void onGiftDialogToOpenRecharge() {
                        recharge.set(true);
                    }
                }).create();
        // The dialog is shown before waiting, because its views and pager are looked up through
        // the dialog.
        dialog.show();
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager is looked up again on every poll, and the gift list counts as loaded
                // only once its adapter has at least one page.
                return dialog.findViewById(R.id.gl_viewpager) != null
                        && ((android.support.v4.view.ViewPager) dialog.findViewById(R.id.gl_viewpager)).getAdapter() != null
                        && ((android.support.v4.view.ViewPager) dialog.findViewById(R.id.gl_viewpager)).getAdapter().getCount() > 0;
            }
        }));
        return dialog;
    }

    @Test
    public void giftToTheHostIsPaidOnTheServer() throws Exception {
        GiftListDialog dialog = openPanelAs("13800000001");
        dialog.findViewById(R.id.gl_commit_btn).performClick();
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.get() != null;
            }
        }));
        assertEquals("girl_1", sent.get().getReceiverUid());
        // 490 is 500 less ten roses at 1 coin each, the default choice on the all tab.
        assertEquals(490, ChatTestServer.serverBalance(server));
    }

    @Test
    public void withoutANameThePanelShowsTheHostFromTheServer() throws Exception {
        // With a null name and head the panel must fetch her name itself, so 小雅 can only come from
        // the server.
        final GiftListDialog dialog = openPanelAs("13800000001", null, null);
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小雅".equals(((android.widget.TextView) dialog.findViewById(R.id.gl_name_view)).getText().toString());
            }
        }));
    }

    @Test
    public void withoutCoinsTheNoBalanceDialogLeadsToRecharge() throws Exception {
        GiftListDialog dialog = openPanelAs("13800000002");
        dialog.findViewById(R.id.gl_commit_btn).performClick();
        assertTrue(ChatTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTestServer.showing(CustomMainDialog.class) != null;
            }
        }));
        Dialog noCoins = ChatTestServer.showing(CustomMainDialog.class);
        noCoins.findViewById(com.android.baselibrary.R.id.common_dialog_positive).performClick();
        assertTrue(recharge.get());
        // The balance stays 0, so the refused send charged nothing.
        assertEquals(0, ChatTestServer.serverBalance(server));
    }

    @Test
    public void anAnimationDownloadThatTimesOutStops() throws Exception {
        // Port 0 binds any free local port; the socket accepts the connection but never writes a
        // reply, so the download can only end by timing out.
        try (ServerSocket slow = new ServerSocket(0)) {
            GiftDownQueue.getInstance().addDownTask("9", "http://127.0.0.1:" + slow.getLocalPort() + "/slow.svga");
            // accept blocks until the queue's download connects, so the download has started
            // before time is moved on.
            Socket download = slow.accept();
            // With a 3-second read timeout, a connection the client keeps open makes read throw
            // and fails the test instead of hanging it.
            download.setSoTimeout(3000);
            // Moves the main looper's clock ten seconds forward so a timeout scheduled on it
            // fires.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // The app hangs up: a download still running would keep the connection open.
            InputStream in = download.getInputStream();
            // read returns -1 only once the client has closed its side of the connection.
            while (in.read() != -1) {
            }
        }
    }
}
