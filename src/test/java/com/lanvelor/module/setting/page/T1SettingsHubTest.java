package com.lanvelor.module.setting.page;

import com.android.baselibrary.BaseApplication;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.lanvelor.module.mine.page.AboutActivity;
import com.lanvelor.module.mine.page.SexEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** T1: the Mine tab's 设置 row opens the settings hub: version, 关于我们, 修改性别. */
public class T1SettingsHubTest extends AppTestBase {

    @Test
    public void hubShowsVersionAndOpensItsPages() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        MineTestSupport.find(main, R.id.mine_more_back).performClick();
        MoreActivity more = AppTestSupport.waitForActivity(MoreActivity.class);
        String version = "v" + BaseApplication.getInstance().getAppVersionName();
        assertEquals(version, MineTestSupport.text(more, R.id.tv_version));

        more.findViewById(R.id.delegate_btn).performClick();
        AboutActivity about = AppTestSupport.waitForActivity(AboutActivity.class);
        assertEquals(version, MineTestSupport.text(about, R.id.about_version_text));

        more.findViewById(R.id.sex_edit_btn).performClick();
        SexEditActivity sex = AppTestSupport.waitForActivity(SexEditActivity.class);
        assertEquals(true, sex.findViewById(R.id.sex_man_btn).isSelected());
    }
}
