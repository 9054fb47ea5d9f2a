/*
 * Binds a phone from settings for an account with no stored phone. A too-short number is rejected
 * before any code is sent; a valid number then gets a code, which is read back from the test
 * backend and submitted. Afterwards the number is in UserStorage and the settings row reads 已绑定.
 * The same row then opens ChangePhoneActivity instead of BindPhoneActivity, showing the number as
 * StringUtils.formatPhoneNum renders it.
 */
package com.lanvelor.module.setting.page;

import android.widget.EditText;

import com.android.baselibrary.util.StringUtils;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;
import com.lanvelor.module.mine.page.BindPhoneActivity;
import com.lanvelor.module.mine.page.ChangePhoneActivity;
import com.garsatix.manager.user.UserStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;

/** 手机绑定: a new number with its SMS code is bound; settings show "已绑定" and the phone page the masked number. */
public class PhoneBindingTest extends AppTestBase {

    @Test
    public void newNumberIsBound() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // no phone stored: the row binds one
        more.findViewById(R.id.bind_phone).performClick();
        BindPhoneActivity bind = AppTestSupport.waitForActivity(BindPhoneActivity.class);

        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText("1370000");
        // Seven digits fail the phone check, so the code button only shows a toast.
        bind.findViewById(R.id.bind_code_btn).performClick();
        MineTestSupport.waitForToast("请输入正确手机号码");

        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText("13712345678");
        bind.findViewById(R.id.bind_code_btn).performClick();
        MineTestSupport.waitForToast("验证码已发送");
        ((EditText) bind.findViewById(R.id.bind_code_edit)).setText(BackendServer.lastSmsCode("13712345678"));
        // The code is the one the backend recorded for this number, so the bind is expected to
        // succeed.
        bind.findViewById(R.id.bind_commit_btn).performClick();
        MineTestSupport.waitForToast("绑定成功");

        assertEquals("13712345678", UserStorage.getInstance().getUserPhone());
        assertEquals("已绑定", MineTestSupport.text(more, R.id.tv_bind));

        // now the row shows the bound number
        more.findViewById(R.id.bind_phone).performClick();
        ChangePhoneActivity phonePage = AppTestSupport.waitForActivity(ChangePhoneActivity.class);
        // The expected text is formatPhoneNum's own output rather than a literal, so the check
        // follows whatever masking it applies.
        assertEquals(StringUtils.formatPhoneNum("13712345678"), MineTestSupport.text(phonePage, R.id.tv_phone));
    }
}
