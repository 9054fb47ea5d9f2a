/*
 * Taps WeChat login twice: first without consent, which only shows the privacy dialog, then after
 * accepting it.
 */
package com.lanvelor.module.login.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** WeChat login asks for consent first; WeChat is not installed here, so it says so. */
public class WeChatLoginTest extends AppTestBase {

    @Test
    public void weChatNeedsConsentThenAnswersNotInstalled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_button).performClick();
        // The first tap shows the privacy dialog instead of logging in.
        assertNotNull(AppTestSupport.latestDialog());
        AppTestSupport.latestDialog().findViewById(R.id.login_privacy_commit_btn).performClick();

        login.findViewById(R.id.login_button).performClick();
        // Robolectric's device has no WeChat installed, so this toast is the expected answer.
        assertEquals("您的当前手机没有安装微信或者更新微信", ShadowToast.getTextOfLatestToast());
    }
}
