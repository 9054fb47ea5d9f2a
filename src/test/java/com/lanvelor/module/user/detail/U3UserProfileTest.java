package com.lanvelor.module.user.detail;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.router.RouterUtil;

import org.junit.Test;

/** U3: a matchmaker opens a man's profile by its route. */
public class U3UserProfileTest extends AppTestBase {

    @Test
    public void userProfileShowsHisInfo() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000001");

        RouterUtil.openActivityByRouter(main, "huhuspeed://userInfo/user_detail_activity?id=1");

        UserDetailActivity detail = AppTestSupport.waitForActivity(UserDetailActivity.class);
        AppTestSupport.waitFor("his name", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("阿杰"));
    }
}
