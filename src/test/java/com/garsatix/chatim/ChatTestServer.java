package com.garsatix.chatim;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.router.core.Routers;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.common.entity.user.LoginBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import lanvelor.server.BackendServer;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the chat, gift and recharge tests: the backend stand-in with the app pointed at
 * it and its database open, a seed account signed in by SMS code with the IM stand-in connected,
 * and routes (huhuspeed://...) bound to screens, as the manifest's @Router screens are.
 */
public final class ChatTestServer {

    private ChatTestServer() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        RetrofitManager.instance = null;
        NetService.instance = null;
        UserStorage.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "test");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DBOprationManager.getInstance().initDB(app);
        RongIM.init(app);
        mainThreadCallbacks();
        return server;
    }

    /**
     * On a device Retrofit hands Call.enqueue callbacks (BasePresenter's Alipay form and uploads) to
     * the main thread; off Dalvik it calls them on OkHttp's thread, so the app's Retrofit gets the
     * main-thread executor a device has.
     */
    private static void mainThreadCallbacks() throws Exception {
        RetrofitManager manager = RetrofitManager.getInstance();
        Field field = RetrofitManager.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        final Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = (Retrofit) field.get(manager);
        field.set(manager, retrofit.newBuilder().callbackExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                main.post(command);
            }
        }).build());
    }

    public static void stop(BackendServer server) {
        RongIMClient.getInstance().logout();
        if (server != null) server.stop();
        RetrofitManager.instance = null;
        NetService.instance = null;
    }

    /** Signs the seed account with this phone in (users 138..., girls 139...) and connects the IM. */
    public static void login(BackendServer server, String phone) throws Exception {
        post(server, "api/userphone/sendSms", "phone", phone);
        String code = BackendServer.lastSmsCode(phone);
        JsonObject login = post(server, "api/userphone/login", "phone", phone, "code", code);
        UserStorage.getInstance().login(new Gson().fromJson(login, LoginBean.class));
        final AtomicBoolean connected = new AtomicBoolean();
        RongIM.connect(UserStorage.getInstance().getRongYunToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected.set(true);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return connected.get();
            }
        });
    }

    /** The caller's balance on the server (the recharge list carries it). */
    public static int serverBalance(BackendServer server) throws Exception {
        String key = UserStorage.getInstance().getUserType() == com.garsatix.manager.user.UserType.NOMAL_USER ? "usertoken" : "girltoken";
        return post(server, "api/recharge/v2/listV2", key, UserStorage.getInstance().getToken())
                .getAsJsonObject("data").get("balance").getAsInt();
    }

    /**
     * Binds a route to a screen, as Routers does for the manifest's @Router screens (the test
     * manifest lists none).
     */
    public static void route(String format, Class<? extends Activity> activity) throws Exception {
        Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class);
        map.setAccessible(true);
        map.invoke(null, format, activity);
    }

    /**
     * Whether the intent opens the route's screen: the manifest's @Router screen, or the test's
     * stand-in bound with route() when that screen (of another part) is not in the build.
     */
    public static boolean opens(Intent intent, String screen, Class<? extends Activity> standIn) {
        if (intent == null || intent.getComponent() == null) return false;
        String name = intent.getComponent().getClassName();
        return name.equals(screen) || (standIn != null && name.equals(standIn.getName()));
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on the main thread),
     * letting the app's clock move on 50 ms a turn for its delayed tasks.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** The dialog of this type now showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    public static JsonObject post(BackendServer server, String path, String... kv) throws Exception {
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
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
