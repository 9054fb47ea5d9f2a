/*
 * Logs a new phone in through the server's SMS endpoints and holds the result with tempLogin. It
 * then walks the sex page: no sex chosen gives a tip, a sex opens the age dialog, and with an age
 * given the button opens the main screen flagged as coming from login.
 */
package com.lanvelor.module.login.page;

import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.common.dialog.AgeDialog;
import com.melrivel.common.entity.user.LoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user must pick a sex, then an age, before entering the main screen. */
public class SexChoiceTest extends AppTestBase {

    @Test
    public void sexThenAgeThenMain() throws Exception {
        // Consent is given first, so the privacy SDKs are running before any login state is
        // stored.
        AppTestSupport.consent();
        AppTestSupport.post(server, "api/userphone/sendSms", "phone", "13812340000");
        String json = AppTestSupport.post(server, "api/userphone/login", "phone", "13812340000", "code", BackendServer.lastSmsCode("13812340000"));
        UserStorage.getInstance().tempLogin(new Gson().fromJson(json, LoginBean.class));

        LoginSexActivity sex = Robolectric.buildActivity(LoginSexActivity.class).setup().get();
        sex.findViewById(R.id.sex_login_button).performClick();
        // Without a sex choice the button only sets this tip and opens no dialog.
        assertEquals("请先确认你的性别", ((TextView) sex.findViewById(R.id.tv_tip)).getText().toString());

        sex.findViewById(R.id.sex_boy_image_view).performClick();
        // The 850 ms wait clears the 800 ms double-tap guard before the button is pressed again.
        AppTestSupport.pause(850);
        sex.findViewById(R.id.sex_login_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgeDialog);

        // The age is passed straight to the page's callback rather than through the AgeDialog's
        // widgets.
        sex.onAgeValue(26);
        AppTestSupport.pause(850);
        sex.findViewById(R.id.sex_login_button).performClick();
        MainActivity main = AppTestSupport.waitForActivity(MainActivity.class);
        // EXTRA_LOGIN marks that the main screen was reached from the login flow.
        assertTrue(main.getIntent().getBooleanExtra(MainActivity.EXTRA_LOGIN, false));
        assertTrue(UserStorage.getInstance().getIsChoicSex());
    }
}
