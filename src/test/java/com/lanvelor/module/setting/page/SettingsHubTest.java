/*
 * Covers two routes into the settings hub from the Mine tab. The first checks that the version row
 * and 关于我们 both show "v" plus the app's version name, and that 修改性别 opens SexEditActivity with the
 * male button preselected. The second uses an uncertified matchmaker, whose 修改性别 opens
 * SexPhoneEditActivity. There a code is requested, a wrong code is refused, and the real code
 * succeeds.
 */
package com.lanvelor.module.setting.page;

import android.widget.EditText;

import com.android.baselibrary.BaseApplication;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.lanvelor.module.mine.page.AboutActivity;
import com.lanvelor.module.mine.page.SexEditActivity;
import com.lanvelor.module.mine.page.SexPhoneEditActivity;

import org.junit.Test;

import lanvelor.server.BackendServer;

import static org.junit.Assert.assertEquals;

/** The Mine tab's 设置 row opens the settings hub: version, 关于我们, 修改性别 (by SMS code for an uncertified matchmaker). */
public class SettingsHubTest extends AppTestBase {

    @Test
    public void hubShowsVersionAndOpensItsPages() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        MineTestSupport.find(main, R.id.mine_more_back).performClick();
        MoreActivity more = AppTestSupport.waitForActivity(MoreActivity.class);
        // The expected version is built from BaseApplication's version name, so no release is
        // hard-coded.
        String version = "v" + BaseApplication.getInstance().getAppVersionName();
        assertEquals(version, MineTestSupport.text(more, R.id.tv_version));

        more.findViewById(R.id.delegate_btn).performClick();
        AboutActivity about = AppTestSupport.waitForActivity(AboutActivity.class);
        assertEquals(version, MineTestSupport.text(about, R.id.about_version_text));

        more.findViewById(R.id.sex_edit_btn).performClick();
        SexEditActivity sex = AppTestSupport.waitForActivity(SexEditActivity.class);
        // This account is a man, so the man button starts selected.
        assertEquals(true, sex.findViewById(R.id.sex_man_btn).isSelected());
    }

    @Test
    public void uncertifiedMatchmakerChangesSexWithTheSmsCode() throws Exception {
        String phone = "13900000008";
        MainActivity main = MineTestSupport.openMineTab(server, phone);
        MineTestSupport.find(main, R.id.mine_more_back).performClick();
        MoreActivity more = AppTestSupport.waitForActivity(MoreActivity.class);
        more.findViewById(R.id.sex_edit_btn).performClick();
        SexPhoneEditActivity sex = AppTestSupport.waitForActivity(SexPhoneEditActivity.class);
        sex.findViewById(R.id.sex_man_btn).performClick();
        sex.findViewById(R.id.sex_code_btn).performClick();
        // The code is sent asynchronously, so the backend's record is polled until it exists.
        AppTestSupport.waitFor("the SMS code", () -> BackendServer.lastSmsCode(phone) != null);
        String code = BackendServer.lastSmsCode(phone);

        ((EditText) sex.findViewById(R.id.sex_code_edit)).setText(code.equals("0000") ? "1111" : "0000");
        sex.findViewById(R.id.sex_commit_btn).performClick();
        MineTestSupport.waitForToast("验证码错误");
        ((EditText) sex.findViewById(R.id.sex_code_edit)).setText(code);
        sex.findViewById(R.id.sex_commit_btn).performClick();
        // On success the page asks the user to log in again.
        MineTestSupport.waitForToast("修改成功，请重新登录");
    }
}
