/*
 * Starts a BackendServer on a free port, points the app's base URL at it and drops the cached
 * network and user singletons so that later access builds them against the new address. login
 * signs an account in the way the login screen does: it posts sendSms, reads the code the server
 * recorded and posts login with it, then stores the LoginBean and reopens the user database. stop
 * closes the database and drops the network singletons again. The tests call start, then login,
 * and stop in tearDown.
 */
package com.melrivel.match;

import android.os.Bundle;
import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.common.entity.user.LoginBean;
import com.melrivel.match.liveapi.LiveService;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import lanvelor.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for a room test, points the app at it and signs a seed account in by
 * SMS code, the way the login screen does.
 */
public final class MatchTestServer {

    private MatchTestServer() {
    }

    public static BackendServer start() throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl reports the address that was
        // actually bound.
        BackendServer server = BackendServer.start(0);
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        // The singletons are cleared after the base URL changes, so none built with an earlier
        // test's address is reused.
        RetrofitManager.instance = null;
        NetService.instance = null;
        LiveService.instance = null;
        // UserStorage is cleared too, so an account signed in by an earlier test does not carry
        // over.
        UserStorage.instance = null;
        // RetrofitManager's User-Agent reads the UMENG_CHANNEL meta-data.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "test");
        // The metadata is set on the shadow package info for the app's own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        return server;
    }

    public static void stop(BackendServer server) {
        // A null server is allowed, so tearDown still works when setUp failed before the server
        // was assigned.
        if (server != null) server.stop();
        // The database is closed before the network singletons are cleared; UserStorage is cleared
        // by start rather than here.
        DBOprationManager.getInstance().closeDB();
        RetrofitManager.instance = null;
        NetService.instance = null;
        LiveService.instance = null;
    }

    /** Signs in the seed account with this phone (users 138..., girls 139...). */
    public static void login(BackendServer server, String phone) throws Exception {
        post(server, "api/userphone/sendSms", "phone", phone);
        // Reading the code from the server means no SMS is needed.
        String code = BackendServer.lastSmsCode(phone);
        JsonObject login = post(server, "api/userphone/login", "phone", phone, "code", code);
        UserStorage.getInstance().login(new Gson().fromJson(login, LoginBean.class));
        // The signed-in user's local database (groups, messages), as the app opens it.
        DBOprationManager.getInstance().closeDB();
        DBOprationManager.getInstance().initDB(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (network answers arrive on the main thread). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The loop runs 200 rounds of 25 ms, about five seconds; idle runs the tasks that are due
        // without moving the looper clock, unlike MatchRoomTestSupport.await.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    public static JsonObject post(BackendServer server, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv holds alternating keys and values. For example ("phone","13800000001","code","1234")
        // gives "phone=13800000001&code=1234"; only the values are URL-encoded, and an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // path has no leading slash and is appended directly to the base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for HTTP statuses of 400 and above, so an error status
        // fails the call; a success body must be a JSON object.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
