/*
 * With a login stored for seed phone 13800000001, the splash activity must lead straight to the
 * main activity, and the stored Rong user id must be user_101.
 */
package com.lanvelor.splash;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** With a stored login the launcher goes straight to the main screen. */
public class ReturningUserTest extends AppTestBase {

    @Test
    public void storedLoginOpensMain() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");

        Robolectric.buildActivity(WelComeActivity.class).setup();

        AppTestSupport.waitForActivity(MainActivity.class);
        assertEquals("user_101", UserStorage.getInstance().getRongYunUserId());
    }
}
