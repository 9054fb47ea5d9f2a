package com.lanvelor.module.user.detail;

import android.view.View;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.router.RouterUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** U3: a matchmaker opens a man's profile by its route; its footer (chat, gift) is hers to use. */
public class U3UserProfileTest extends AppTestBase {

    @Test
    public void userProfileShowsHisInfo() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000001");

        RouterUtil.openActivityByRouter(main, "huhuspeed://userInfo/user_detail_activity?id=101");

        UserDetailActivity detail = AppTestSupport.waitForActivity(UserDetailActivity.class);
        AppTestSupport.waitFor("his name", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("阿杰"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.user_detail_bottom_view).getVisibility());
    }
}
