/*
 * Holds the shared setup behind the moments tests. start launches the backend on a free port,
 * points UrlConstants at it and clears the RetrofitManager, NetService and UserStorage singletons
 * so they are rebuilt against it; stop clears the two network singletons again. After start, tests
 * call login, then openFeed, and read the screen through feed and topicNames. await pumps the main
 * looper, where the app's network answers are delivered, and post sends form requests to the
 * server directly, outside the app's network stack.
 */
package com.app.dynamic;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.app.dynamic.adapter.DynamicAdapter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.user.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import lanvelor.server.BackendServer;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the moments tests: the backend stand-in, a seed account signed in by SMS code as
 * the login screen does, and the feed fragment on a plain host screen (the main screen's tab 2).
 */
public final class DynamicTestSupport {

    private DynamicTestSupport() {
    }

    public static BackendServer start() throws Exception {
        // Port 0 lets the server pick a free port; getBaseUrl then carries it.
        BackendServer server = BackendServer.start(0);
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        // The singletons are cleared after NEW_BASE_URL is set, so the next getInstance calls
        // build them against the new URL.
        RetrofitManager.instance = null;
        NetService.instance = null;
        UserStorage.instance = null;
        // This runs after the reset so it patches the fresh RetrofitManager; clearing the instance
        // later would throw the patch away.
        mainThreadCallbacks();
        // RetrofitManager's User-Agent reads the UMENG_CHANNEL meta-data.
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "test");
        // The meta-data is written into Robolectric's package info for the app, which is where the
        // app reads its meta-data from under test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Granting these up front lets screens that check them go ahead without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return server;
    }

    /**
     * On a device Retrofit 2.9 hands Call.enqueue callbacks (the uploads of BasePresenter) to the
     * main thread; off Dalvik it calls them on OkHttp's thread, so the test gives the app's Retrofit
     * the main-thread executor a device has.
     */
    private static void mainThreadCallbacks() throws Exception {
        RetrofitManager manager = RetrofitManager.getInstance();
        // mRetrofit is private, so it is read and replaced by reflection. newBuilder starts from
        // the existing instance's settings, so only the callback executor changes.
        Field field = RetrofitManager.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        final Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = (Retrofit) field.get(manager);
        field.set(manager, retrofit.newBuilder().callbackExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Posting to the main Handler means a callback runs only when the main looper is
                // idled, as await does.
                main.post(command);
            }
        }).build());
    }

    public static void stop(BackendServer server) {
        // The null check lets tearDown run even when start threw before the field was assigned.
        // UserStorage is left set here; the next start clears it.
        if (server != null) server.stop();
        RetrofitManager.instance = null;
        NetService.instance = null;
    }

    /** Signs in the seed account with this phone (users 138..., girls 139...). */
    public static void login(BackendServer server, String phone) throws Exception {
        // Asking for a code first makes the server issue one; lastSmsCode reads it back from the
        // server so the login request can use it.
        post(server, "api/userphone/sendSms", "phone", phone);
        String code = BackendServer.lastSmsCode(phone);
        JsonObject login = post(server, "api/userphone/login", "phone", phone, "code", code);
        // The login answer is mapped onto LoginBean and handed to UserStorage, which the app reads
        // as the signed-in user.
        UserStorage.getInstance().login(new Gson().fromJson(login, LoginBean.class));
    }

    /** The main screen's dynamic tab: DynamicFragment on a plain screen. */
    public static class FeedHost extends AppCompatActivity {
        public DynamicFragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme, and it must be set before
            // super.onCreate.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container needs an id for the fragment transaction to target.
            root.setId(android.R.id.custom);
            setContentView(root);
            fragment = DynamicFragment.newInstance();
            // commitNow attaches the fragment at once, so fragment.getView() is ready as soon as
            // setup returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        }
    }

    public static FeedHost openFeed() throws Exception {
        final FeedHost host = Robolectric.buildActivity(FeedHost.class).setup().get();
        // The await result is ignored: if the feed stays empty, the host is still returned after
        // the polling runs out.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feed(host).size() > 0;
            }
        });
        return host;
    }

    /** The dynamics the feed list holds, in order. */
    public static List<DynamicBean.ListData> feed(FeedHost host) {
        RecyclerView list = host.fragment.getView().findViewById(R.id.dynamic_recycler_view);
        DynamicAdapter adapter = (DynamicAdapter) list.getAdapter();
        // A null adapter gives an empty list, so conditions can keep polling before the list is
        // filled; otherwise the adapter's own list is returned.
        return adapter == null ? new ArrayList<DynamicBean.ListData>() : adapter.getData();
    }

    /** The topic titles (tv_topic) shown under the view, e.g. "#name". */
    public static List<String> topicNames(View view) {
        List<String> names = new ArrayList<>();
        // The view is checked before its children, depth first, so names come out in child order;
        // for example a topic list holding "#今日穿搭" yields that string.
        if (view.getId() == R.id.tv_topic) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names.addAll(topicNames(((ViewGroup) view).getChildAt(i)));
        return names;
    }

    /** Runs the main looper until the condition holds (network answers arrive on the main thread). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds with 25 ms sleeps, so about 5 s of real time plus idling, then a last
        // idle and one more check.
        for (int i = 0; i < 200; i++) {
            // idle runs the tasks already due on the main looper; the sleep gives the network
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    public static JsonObject post(BackendServer server, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv holds key, value pairs; an odd count fails at kv[i + 1]. For example "phone",
        // "13800000001" gives the body phone=13800000001, and a second pair is joined with &.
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
        // HttpURLConnection throws on an error status here, so a failed request fails the test.
        // The body must be a JSON object, or getAsJsonObject throws.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
