/*
 * Drives the app's cold start under Robolectric against the local backend, the way a launcher tap
 * would. It opens the launcher activity and accepts the privacy dialog. It then builds whatever
 * screen the app asks for next from the recorded intent and saves that screen's rendering to
 * target/start.png. Each screen's visible texts are printed along the way.
 */
package com.lanvelor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvelor.splash.WelComeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import lanvelor.server.BackendServer;

/** The start: the backend stand-in, MyApplication, the launcher WelComeActivity; each screen printed, a screenshot saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowGifInfoHandle.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer s = BackendServer.start(0);
        // The app reads its server address from this property, and setting it in @BeforeClass puts
        // it in place before the test launches any activity; the URL is read back from the server,
        // so its port need not be known ahead.
        System.setProperty("lanvelor.base.url", s.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        AppTestSupport.deviceFrames();
        // MAIN plus LAUNCHER mirrors a home-screen tap, and setup() runs create, start and resume
        // and makes the window visible.
        Activity screen = Robolectric.buildActivity(WelComeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(screen.getClass().getName(), screen.getWindow().getDecorView());
        AppTestSupport.waitFor("the privacy dialog", () -> AppTestSupport.latestDialog() != null);
        Dialog privacy = AppTestSupport.latestDialog();
        print("  dialog " + privacy.getClass().getName(), privacy.getWindow().getDecorView());
        // Accepting consent makes the app start its next activity, which Robolectric only records
        // as an intent; show() then builds it from that intent.
        privacy.findViewById(R.id.login_privacy_commit_btn).performClick();
        screen = AppTestSupport.show(AppTestSupport.waitForIntent("the next screen", i -> i.getComponent() != null));
        // Gives the new screen's posted work and frames half a second of looper time before its
        // texts are read.
        AppTestSupport.pause(500);
        print(screen.getClass().getName(), screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out; the qualifiers give 360 by 640 dp at 2 px per dp, so a full-screen window yields
        // 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void print(String title, View view) {
        System.out.println("== " + title + "\n" + AppTestSupport.texts(view));
    }
}
