/*
 * Robolectric tests for AsyncBaseLogs: whether lines written in the background reach the day's
 * file in the caller's folder, and how dirOf maps caller classes to folders.
 */
package com.android.baselibrary.logger;

import android.os.Environment;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.FileUtils;
import com.melrivel.common.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AsyncBaseLogsTest {

    @Test
    public void linesGoToTheDayFileOfTheCallersArea() throws Exception {
        // Storage must be reported as mounted, otherwise there is no SD-card path for the log file
        // to use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AsyncBaseLogs.makeLog(getClass(), "====进入App=====");
        // The tagged form should appear as "tag:message" after the class name.
        AsyncBaseLogs.makeLog(getClass(), "发起1v1视频1", "uid:7");

        // The file name is the current date as yyyy-MM-dd, under the business folder this caller
        // maps to.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH + "/business/" + day + ".txt");
        String text = "";
        // The writes are asynchronous, so the file is polled up to 50 times, 50 ms apart, for
        // about 2.5 s, and the loop stops once the last line appears.
        for (int i = 0; i < 50 && !text.contains("uid:7"); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("AsyncBaseLogsTest: ====进入App====="));
        assertTrue(text.contains("AsyncBaseLogsTest: 发起1v1视频1:uid:7"));
        // Lines must keep call order even though they are written off-thread.
        assertTrue(text.indexOf("进入App") < text.indexOf("发起1v1视频1"));
    }

    @Test
    public void callersAreSortedIntoTheFoldersTheLogUploadReads() {
        // Folders come from the caller's package and class: login, then audio or match under
        // match, and business for anything else, such as String.
        assertEquals("login", AsyncBaseLogs.dirOf(com.android.baselibrary.logger.login.LoginScreen.class));
        assertEquals("audio", AsyncBaseLogs.dirOf(com.android.baselibrary.logger.match.LiveAudioScreen.class));
        assertEquals("match", AsyncBaseLogs.dirOf(com.android.baselibrary.logger.match.MatchScreen.class));
        assertEquals("business", AsyncBaseLogs.dirOf(String.class));
    }
}
