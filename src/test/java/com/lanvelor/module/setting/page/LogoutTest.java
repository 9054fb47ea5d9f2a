/*
 * Logs out from the Mine tab by accepting the row's confirmation dialog, then waits for
 * LoginActivity and checks that UserStorage no longer reports a login. This covers both the screen
 * change and the cleared session.
 */
package com.lanvelor.module.setting.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginActivity;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** The Mine tab's 退出登录 asks, then ends the session and shows the login screen. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutReturnsToLogin() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        MineTestSupport.find(main, R.id.mine_out_back).performClick();
        MineTestSupport.confirmDialog();
        AppTestSupport.waitForActivity(LoginActivity.class);
        assertFalse(UserStorage.getInstance().isLogin());
    }
}
