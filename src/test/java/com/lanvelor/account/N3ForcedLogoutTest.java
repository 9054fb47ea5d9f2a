package com.lanvelor.account;

import com.android.baselibrary.util.EventBusUtil;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.login.page.LoginActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.RtmKickoutEvent;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** N3: a login elsewhere (RTM kick-out) logs the account out and the login screen says why. */
public class N3ForcedLogoutTest extends AppTestBase {

    @Test
    public void kickOutReturnsToLoginWithAlert() throws Exception {
        AppTestSupport.startMain(server, "13800000001");

        EventBusUtil.postEventByEventBus(new RtmKickoutEvent(), "RtmKickoutEvent");

        AppTestSupport.waitForActivity(LoginActivity.class);
        assertFalse(UserStorage.getInstance().isLogin());
        AppTestSupport.waitFor("alert", () -> AppTestSupport.latestDialog() != null);
        assertTrue(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
    }
}
