/*
 * Opens 注销账号 from settings and presses the button too early, checking that nothing starts. It then
 * advances the main looper's clock 16 s, one second at a time, so the countdown finishes. A second
 * press reaches AccountEndActivity, whose button finishes it.
 */
package com.lanvelor.module.setting.page;

import android.os.Looper;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 注销账号: the button works only after the 15 s countdown, then AccountEndActivity opens. */
public class CancelAccountTest extends AppTestBase {

    @Test
    public void countdownThenEndPage() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.acount_edit_btn).performClick();
        AccountCancelActivity cancel = AppTestSupport.waitForActivity(AccountCancelActivity.class);

        cancel.findViewById(R.id.account_commit_btn).performClick();
        // No started activity means the early press was ignored during the countdown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Sixteen one-second steps cover the 15 s countdown with a second to spare; stepping per
        // second lets each delayed tick run as it comes due.
        for (int second = 0; second < 16; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The button text reads 申请注销 once the countdown is over.
        assertEquals("申请注销", ((android.widget.Button) cancel.findViewById(R.id.account_commit_btn)).getText().toString());
        cancel.findViewById(R.id.account_commit_btn).performClick();
        AccountEndActivity end = AppTestSupport.waitForActivity(AccountEndActivity.class);
        end.findViewById(R.id.account_btn).performClick();
        assertEquals(true, end.isFinishing());
    }
}
