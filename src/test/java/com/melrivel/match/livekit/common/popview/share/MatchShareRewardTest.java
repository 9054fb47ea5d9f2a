/*
 * Opens room 1 with isMatch false, opens the share sheet three times and tries a WeChat friend
 * share. It then feeds a success response straight into WXEntryActivity.onResp and checks that the
 * server's unused pair card count reaches exactly one. After the room is left through
 * MatchRightRoomDialog, a second success response must leave the count at one. setUp runs in this
 * order: reset process state, start the server, log in, boot the calls. tearDown clears pop views
 * before stopping the server.
 */
package com.melrivel.match.livekit.common.popview.share;

import android.view.ViewGroup;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.NetService;
import com.lanvelor.wxapi.WXEntryActivity;
import com.melrivel.match.MatchRoomTestSupport;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.rightroom.MatchRightRoomDialog;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the room to WeChat earns the user one on-mic card, however often the sheet was opened, and none once the room is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchShareRewardTest {

    /**
     * Backend for each test, stopped after the pop views are destroyed.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        MatchRoomTestSupport.resetProcessState();
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000001");
        MatchRoomTestSupport.bootCalls();
    }

    @After
    public void tearDown() {
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void oneShareGivesOneCard() throws Exception {
        // Room 1's test intent with isMatch overridden to false before the call activity is built.
        final MatchCallActivity activity = Robolectric.buildActivity(MatchCallActivity.class, MatchRoomTestSupport.room1Intent().putExtra("isMatch", false)).setup().get();
        assertTrue(MatchRoomTestSupport.await(() -> activity.getDataContext().getControl().firstConnect));

        // The room's share button opens the sheet three times (past its 800 ms guard).
        for (int i = 0; i < 3; i++) {
            // The sleep comes before each click. With a wait shorter than the guard, a click could
            // be dropped, and the test would no longer cover repeated opening.
            Thread.sleep(850);
            activity.findViewById(R.id.match_bottom_share_btn).performClick();
            assertTrue(LivePopViewManager.getInstance().isShowSharePopView());
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The share sheet is looked up as the last child added to the content view.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.match_friend_share_view).performClick();
        // Robolectric has no WeChat app installed, so this toast shows that the friend share
        // reached the WeChat check.
        assertTrue(MatchRoomTestSupport.await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));

        // WeChat answers the share through the app's entry activity.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // In the WeChat SDK, errCode 0 means success.
        shared.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        // First waits until some card has arrived; this wait's result is not asserted.
        MatchRoomTestSupport.await(() -> NetService.getInstance().getUnUseCard().blockingFirst().getData().getPair_card_count() > 0);
        // A condition that is never true makes await run its full 1500 ms. This gives any
        // duplicate grants time to land before the exact count is checked.
        MatchRoomTestSupport.await(() -> false, 1500);
        // Exactly one card, even though the sheet was opened three times.
        assertEquals(1, NetService.getInstance().getUnUseCard().blockingFirst().getData().getPair_card_count());

        // Once the room is left (back → 残忍离开), a share answer earns no room card.
        activity.onBackPressed();
        assertTrue(MatchRoomTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof MatchRightRoomDialog));
        // The commit button of the leave dialog confirms leaving the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.match_right_room_commit).performClick();
        // A fresh entry activity delivers the same success response after the room is left.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        // Waits the full 1500 ms again, so a late grant would show up in the count below.
        MatchRoomTestSupport.await(() -> false, 1500);
        assertEquals(1, NetService.getInstance().getUnUseCard().blockingFirst().getData().getPair_card_count());
    }
}
