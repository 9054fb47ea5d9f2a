package com.melrivel.match.livekit.common.popview.share;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.NetService;
import com.lanvelor.wxapi.WXEntryActivity;
import com.melrivel.common.entity.match.MatchPairCardBean;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertTrue;

/** R12: sharing the room to WeChat earns the user an on-mic card from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchShareRewardTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        MatchTestServer.login(server, "13800000002");
    }

    @After
    public void tearDown() {
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void sharedRoomGivesAnOnMicCard() throws Exception {
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        final AtomicInteger rewarded = new AtomicInteger();
        LivePopViewManager.getInstance().showSharePopView(activity, new IMatchSharePopView() {
            @Override
            public void showDialogLoading(String msg) {
            }

            @Override
            public void hideDialogLoading() {
            }

            @Override
            public void onUserShareSuccess() {
                rewarded.incrementAndGet();
            }
        });
        assertTrue(LivePopViewManager.getInstance().isShowSharePopView());

        // WeChat answers the share through the app's entry activity.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        assertTrue(MatchTestServer.await(() -> rewarded.get() == 1));

        MatchPairCardBean cards = NetService.getInstance().getUnUseCard().blockingFirst();
        assertTrue(cards.getData().getPair_card_count() >= 1);
    }
}
