package com.lanvelor.module.setting.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.page.MessageAlertActivity;
import com.garsatix.manager.net.NetService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** T5: 消息设置: the matchmaking-push switch is saved on the server. */
public class T5MessageSettingsTest extends AppTestBase {

    @Test
    public void pairSwitchIsSaved() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.message_alert_btn).performClick();
        MessageAlertActivity alert = AppTestSupport.waitForActivity(MessageAlertActivity.class);
        int before = NetService.getInstance().getUserMydata().blockingFirst().getData().getPair();

        alert.findViewById(R.id.mine_pair_switch).performClick();
        AppTestSupport.waitFor("saved", () -> {
            try {
                return NetService.getInstance().getUserMydata().blockingFirst().getData().getPair() != before;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
