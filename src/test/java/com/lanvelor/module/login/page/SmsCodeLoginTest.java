/*
 * Goes from the login screen to the code-login page and checks both input guards: a phone of the
 * wrong length and a missing code. It then fetches a real code from the server and logs in. A
 * phone unknown to the server ends on the sex choice page.
 */
package com.lanvelor.module.login.page;

import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** SMS-code login; a wrong phone length is refused; a new user lands on the sex choice. */
public class SmsCodeLoginTest extends AppTestBase {

    @Test
    public void smsCodeLoginOfANewUserLandsOnSexChoice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement tick is set before the code-login button is pressed.
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.code_button).performClick();
        LoginCodeActivity code = AppTestSupport.waitForActivity(LoginCodeActivity.class);

        EditText phone = code.findViewById(R.id.phone_edit_view);
        // Ten digits are refused; the 11-digit number below is accepted.
        phone.setText("1381234567");
        code.findViewById(R.id.code_text_view).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13812345678");
        code.findViewById(R.id.code_login_btn).performClick();
        // With a valid phone but an empty code field, login stops at this toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        code.findViewById(R.id.code_text_view).performClick();
        // The code is requested over the network, so lastSmsCode stays null until the server has
        // handled the send.
        AppTestSupport.waitFor("SMS code", () -> BackendServer.lastSmsCode("13812345678") != null);
        ((EditText) code.findViewById(R.id.code_edit_view)).setText(BackendServer.lastSmsCode("13812345678"));
        // Clears the 800 ms double-tap guard since the earlier click on the login button.
        AppTestSupport.pause(850);
        code.findViewById(R.id.code_login_btn).performClick();

        assertNotNull(AppTestSupport.waitForActivity(LoginSexActivity.class));
    }
}
