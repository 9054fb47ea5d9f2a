/*
 * Toggles the matchmaking-push switch in 消息设置 and checks the new value both in UserStorage and on
 * the server.
 */
package com.lanvelor.module.setting.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.page.MessageAlertActivity;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** 消息设置: the matchmaking-push switch is saved on the server. */
public class MessageSettingsTest extends AppTestBase {

    @Test
    public void pairSwitchIsSaved() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.message_alert_btn).performClick();
        MessageAlertActivity alert = AppTestSupport.waitForActivity(MessageAlertActivity.class);
        // The expected value is the opposite of the stored one, so the test works whichever state
        // the account starts in: a stored 0 expects 1, and anything else expects 0.
        int want = UserStorage.getInstance().getIsPair() == 0 ? 1 : 0;

        alert.findViewById(R.id.mine_pair_switch).performClick();
        // UserStorage is polled because the save is asynchronous; the server is then read once
        // with a blocking call.
        AppTestSupport.waitFor("saved", () -> UserStorage.getInstance().getIsPair() == want);
        assertEquals(want, NetService.getInstance().getUserMydata().blockingFirst().getData().getPair());
    }
}
