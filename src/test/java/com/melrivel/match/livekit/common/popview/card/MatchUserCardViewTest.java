/*
 * Two Robolectric tests run against a local backend that is started for each test. First a gift is
 * sent through GiftService, so the server has a giver on record for the target. Then the user card
 * is opened, either through LivePopViewManager into a test activity's root or as a
 * MatchUserCardDialog, and the tests wait for its asynchronous fill. setUp starts the server,
 * clears the GiftService instance and logs in. tearDown destroys the pop views before it stops the
 * server.
 */
package com.melrivel.match.livekit.common.popview.card;

import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.api.GiftService;
import com.melrivel.match.MatchTestActivity;
import com.melrivel.match.MatchTestServer;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.card.widget.MatchUserCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tapping the host's avatar shows her card filled from the server, with her lover mark; its gift button reports her. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchUserCardViewTest {

    /**
     * Created in each setUp and stopped in tearDown; every service call in these tests goes to it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MatchTestServer.start();
        // Resets the shared GiftService instance before the login in every test, so no instance
        // from an earlier test carries over into this one.
        GiftService.instance = null;
        MatchTestServer.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Pop views are destroyed before the server stops, so the singleton manager keeps no view
        // from this test into the next.
        LivePopViewManager.getInstance().onDestroy();
        MatchTestServer.stop(server);
    }

    @Test
    public void hostCardShowsHerProfileAndSendsAGiftToHer() throws Exception {
        // He gives her a rose: the one who gave her most is her lover, shown on her card.
        assertEquals(200, GiftService.getInstance().sendGift(1, 1, "1", "阿杰", "小雅", "").blockingFirst().getCode());
        // The activity is built only after the gift returned code 200, so the card's server fetch
        // can already see the gift.
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        // No user name is set on the bean, so any name the card later shows, or copies into the
        // bean, must come from the server.
        MatchDialogBean bean = new MatchDialogBean();
        bean.setTargetId("girl_1");
        bean.setSex(1);
        bean.setRoomId("1");
        bean.setCallModeType(CallEnums.CallModeType.MATCH_MODEL);
        // The anonymous listener cannot assign a local variable, so it stores the reported bean in
        // this holder.
        final AtomicReference<MatchDialogBean> giftTo = new AtomicReference<>();
        // Only sendGift records anything; the other callbacks stay empty because this test clicks
        // none of them.
        LivePopViewManager.getInstance().showMatchDataCustomView(activity, activity.root(), bean, new MatchUserCardView.MatchDataViewButtonClickLisener() {
            @Override
            public void sendGift(MatchDialogBean bean) {
                giftTo.set(bean);
            }

            @Override
            public void onClickZan(MatchDialogBean bean) {
            }

            @Override
            public void onClickChat(MatchDialogBean bean) {
            }

            @Override
            public void onClickUserHead(MatchDialogBean bean) {
            }

            @Override
            public void onClickLovers(MatchDialogBean bean) {
            }

            @Override
            public void onShowGuard(String targetId, int status) {
            }

            @Override
            public void onDismiss() {
            }
        });

        final TextView name = activity.root().findViewById(R.id.match_card_name);
        // The card fills asynchronously, so await polls until the name text matches instead of
        // reading it once.
        assertTrue(MatchTestServer.await(() -> "小雅".equals(name.getText().toString())));
        assertTrue(MatchTestServer.await(() -> activity.root().findViewById(R.id.match_card_lovers).getVisibility() == View.VISIBLE));

        // The assertions right after the click expect the card to call sendGift while the click is
        // being handled.
        activity.root().findViewById(R.id.match_card_gift).performClick();
        assertEquals("girl_1", giftTo.get().getTargetId());
        // The test never set a user name on its bean, so this checks that the card put the
        // server's name into the bean it reports.
        assertEquals("小雅", giftTo.get().getUserName());
    }

    @Test
    public void hostCardDialogShowsHerLoverMark() throws Exception {
        assertEquals(200, GiftService.getInstance().sendGift(1, 1, "1", "阿杰", "小雅", "").blockingFirst().getCode());
        MatchTestActivity activity = Robolectric.buildActivity(MatchTestActivity.class).setup().get();
        MatchDialogBean bean = new MatchDialogBean();
        bean.setTargetId("girl_1");
        bean.setSex(1);
        // The dialog path gets only the target id and sex, with no room or call mode, and must
        // still show the lover mark.
        final MatchUserCardDialog dialog = new MatchUserCardDialog.Builder(activity).setMatchBean(bean).create();
        dialog.show();
        // The mark is looked up in the dialog's own view tree, because the dialog is not inside
        // the activity root.
        assertTrue(MatchTestServer.await(() -> dialog.findViewById(R.id.match_card_lovers).getVisibility() == View.VISIBLE));
    }
}
