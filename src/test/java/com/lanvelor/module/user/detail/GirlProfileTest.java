/*
 * Opens girl 2's profile through the router URI and waits for her name. It then builds the page
 * with a join_type extra that is not a number and expects setup to throw a NumberFormatException
 * naming the bad value.
 */
package com.lanvelor.module.user.detail;

import android.content.Intent;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.router.RouterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The girl profile route shows her info; a non-numeric join_type is refused. */
public class GirlProfileTest extends AppTestBase {

    @Test
    public void profileShowsHerInfo() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");

        // The route's host and path select GirlDetailActivity, and the id query parameter picks
        // the profile.
        RouterUtil.openActivityByRouter(main, "huhuspeed://userInfo/girl_detail_activity?id=2");

        GirlDetailActivity detail = AppTestSupport.waitForActivity(GirlDetailActivity.class);
        AppTestSupport.waitFor("her name", () -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("思思"));

        Intent bad = new Intent(RuntimeEnvironment.getApplication(), GirlDetailActivity.class)
                .putExtra("id", "2").putExtra("join_type", "x");
        // fail only runs if setup returns normally; the catch checks that the message carries the
        // rejected text x.
        try {
            Robolectric.buildActivity(GirlDetailActivity.class, bad).setup();
            fail("non-numeric join_type must throw");
        } catch (NumberFormatException expected) {
            assertTrue(expected.getMessage().contains("x"));
        }
    }
}
