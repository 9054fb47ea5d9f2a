package com.lanvelor.module.setting.page;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;
import com.melrivel.common.config.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;

/** T4: 上传日志 finds nothing at first ("未查到文件"), then uploads the app's log file ("上传成功"). */
public class T4UploadLogsTest extends AppTestBase {

    @Test
    public void uploadRowSendsTheLogs() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_upload_back).performClick();
        MineTestSupport.waitForToast("未查到文件");

        File dir = new File(Constants.LOCAL_DIRPATH);
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "login.txt"))) {
            out.write("login ok\n");
        }
        more.findViewById(R.id.more_upload_back).performClick();
        MineTestSupport.waitForToast("上传成功");
    }
}
