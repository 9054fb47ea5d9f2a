package com.lanvelor.module.home.fragment.user;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** H6: a certified matchmaker's home lists the server's users. */
public class H6GirlHomeTest extends AppTestBase {

    @Test
    public void certifiedGirlSeesUsers() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000001");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment") instanceof HomeNomalMainFragment);

        AppTestSupport.waitFor("user list", () -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("阿杰"));
    }
}
