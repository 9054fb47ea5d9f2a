package com.lanvelor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.activity.ActivityStackManager;
import com.lanvelor.account.AccountManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.splash.WelComeActivity;
import com.melrivel.common.entity.user.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import lanvelor.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the backend stand-in, waiting on the main looper, reading screens. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in and points the app at it. Called from @BeforeClass, before the
     * test's MyApplication is made; singletons left by an earlier test class in this sandbox are dropped.
     */
    public static BackendServer startServer() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty(UrlConstants.BASE_URL_PROPERTY, server.getBaseUrl());
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        RetrofitManager.instance = null;
        NetService.instance = null;
        UserStorage.instance = null;
        Field stack = ActivityStackManager.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, null);
        return server;
    }

    /**
     * Frames come every 16 ms of the looper's clock, as a display's vsync gives them. (Robolectric's
     * default draws the next frame at once; LoginCodeActivity's keyboard listener re-lays its form out
     * on every layout, so the first frame would never end.)
     */
    public static void deviceFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Lets time pass (real and looper clock), e.g. past the 800 ms double-tap guards. */
    public static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts an activity of this class and shows it. */
    public static <T extends Activity> T waitForActivity(final Class<T> cls) throws InterruptedException {
        Intent intent = waitForIntent(cls.getSimpleName(), i -> i.getComponent() != null
                && cls.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Creates and shows the activity an explicit intent names. */
    public static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the app starts an activity with an intent that matches (earlier ones are dropped). */
    public static Intent waitForIntent(String what, final Predicate<Intent> match) throws InterruptedException {
        final Intent[] found = new Intent[1];
        final StringBuilder others = new StringBuilder();
        try {
            waitFor(what, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                    return true;
                }
                others.append(next).append(' ');
            }
            return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; other screens started: " + others);
        }
        return found[0];
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible TextViews under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * A stored login, as the SMS-code login leaves it: the privacy consent given,
     * the server's LoginBean for this seed phone kept by UserStorage with its IM id.
     */
    public static LoginBean storeLogin(BackendServer server, String phone) throws Exception {
        post(server, "api/userphone/sendSms", "phone", phone);
        String json = post(server, "api/userphone/login", "phone", phone, "code", BackendServer.lastSmsCode(phone));
        LoginBean bean = new Gson().fromJson(json, LoginBean.class);
        bean.setIsChoicSex(true);
        if (bean.getData().getType() == 0) {
            bean.setRongYunUserId("user_" + bean.getData().getUser().getId());
        } else {
            bean.setRongYunUserId("girl_" + bean.getData().getGirl().getId());
        }
        consent();
        UserStorage.getInstance().setFirstLogin(false);
        UserStorage.getInstance().login(bean);
        AccountManager.getInstance().setShowKickout(true);
        return bean;
    }

    /** A returning user's start: stored login, the launcher, then the main screen. */
    public static MainActivity startMain(BackendServer server, String phone) throws Exception {
        storeLogin(server, phone);
        Robolectric.buildActivity(WelComeActivity.class).setup();
        return waitForActivity(MainActivity.class);
    }

    /** The privacy consent as the login screen's tick gives it: both flags, then the SDKs start. */
    public static void consent() {
        UserStorage.getInstance().setAgreePrivacy(true);
        UserStorage.getInstance().setAgreePrivacyLogin(true);
        MyApplication.getInstance().initPrivacySDK();
    }

    public static String post(BackendServer server, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
