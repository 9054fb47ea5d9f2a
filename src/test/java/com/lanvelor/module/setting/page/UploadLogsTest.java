package com.lanvelor.module.setting.page;

import android.os.Environment;

import com.android.baselibrary.util.FileUtils;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.mine.MineTestSupport;
import com.melrivel.common.config.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/** 上传日志 collects the app's and the SDKs' log files and uploads them one by one: "上传成功". */
public class UploadLogsTest extends AppTestBase {

    @Test
    public void uploadRowSendsTheLogs() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        // logs as the app and the call SDKs leave them on the external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File loginDir = new File(FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/login");
        loginDir.mkdirs();
        write(new File(loginDir, "login.txt").getPath());
        for (String name : new String[]{"agora_log.txt", "agora_1.txt", "rtm_log.txt", "rtm_log_1.txt"}) {
            write(FileUtils.createMkdirsAndFiles("/呼呼极速版agoraLog", name));
        }
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_upload_back).performClick();
        MineTestSupport.waitForToast("上传成功");
    }

    private static void write(String path) throws Exception {
        try (FileWriter out = new FileWriter(path)) {
            out.write("log line\n");
        }
    }
}
