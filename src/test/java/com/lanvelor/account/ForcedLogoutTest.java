package com.lanvelor.account;

import com.android.baselibrary.util.EventBusUtil;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.login.page.LoginActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.RtmKickoutEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;

/** A login elsewhere (RTM kick-out) logs the account out and the login screen says why. */
public class ForcedLogoutTest extends AppTestBase {

    @Test
    public void kickOutReturnsToLoginWithAlert() throws Exception {
        AppTestSupport.startMain(server, "13800000001");

        EventBusUtil.postEventByEventBus(new RtmKickoutEvent(), "RtmKickoutEvent");

        AppTestSupport.waitForActivity(LoginActivity.class);
        assertFalse(UserStorage.getInstance().isLogin());
        // looked for among the shown dialogs: one of the main screen's may still show after it
        AppTestSupport.waitFor("alert", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppTestSupport.texts(d.getWindow().getDecorView()).contains("您的账号已在其他设备登录")));
    }
}
