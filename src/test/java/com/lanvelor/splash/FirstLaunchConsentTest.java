/*
 * Launches the splash activity with no stored consent and waits for the privacy dialog, which must
 * offer an agree button. Before the tap, the privacy flag must be false and RongIM must not hold
 * the test Application as its context. After tapping the commit button, both must hold, and the
 * login activity must follow.
 */
package com.lanvelor.splash;

import android.app.Dialog;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginActivity;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** First launch shows the privacy consent; the SDKs start only after agreeing; then the login screen. */
public class FirstLaunchConsentTest extends AppTestBase {

    @Test
    public void sdksStartOnlyAfterConsent() throws Exception {
        Robolectric.buildActivity(WelComeActivity.class).setup();
        AppTestSupport.waitFor("privacy dialog", () -> AppTestSupport.latestDialog() != null);
        Dialog dialog = AppTestSupport.latestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("同意"));
        assertFalse(UserStorage.getInstance().isAgreePrivacy());
        // assertNotSame compares references: a context other than the test Application shows the
        // IM SDK was not started with it before consent.
        assertNotSame(RuntimeEnvironment.getApplication(), RongIM.getInstance().getApplicationContext());

        // The click runs synchronously, so the state checks right after it see its effects without
        // waiting.
        dialog.findViewById(R.id.login_privacy_commit_btn).performClick();

        assertTrue(UserStorage.getInstance().isAgreePrivacy());
        assertSame(RuntimeEnvironment.getApplication(), RongIM.getInstance().getApplicationContext());
        AppTestSupport.waitForActivity(LoginActivity.class);
    }
}
