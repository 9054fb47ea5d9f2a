/*
 * Runs NetService against an in-process HTTP server on a free loopback port, which records the
 * path and raw body of each request and answers with a fixed success JSON. setUp points the base
 * URL at that server and clears the RetrofitManager, NetService and UserStorage singletons so they
 * are rebuilt against it. It also gives the application the channel meta-data the client reads.
 * The first test decodes the posted form and checks its token, app id and signature for a
 * girl-type login. The second test swaps in a new handler to show that two requests are in flight
 * at once.
 */
package com.garsatix.manager.net;

import android.os.Bundle;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.net.sign.SnsSigCheck;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.common.entity.user.LoginBean;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One NetService call against a local HTTP server that records the posted form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetServiceTest {

    private HttpServer server;
    /**
     * Written on the server's handler threads and read on the test thread, hence the atomic
     * references.
     */
    private final AtomicReference<String> path = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count written next, so the client receives a
            // complete body before the exchange closes.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // A cached pool gives each exchange its own thread; the second test depends on this,
        // because its first handler blocks until the second request arrives.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Set after start so the bound port is known; the singletons are cleared next so the
        // client is rebuilt with this URL.
        UrlConstants.NEW_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RetrofitManager.instance = null;
        NetService.instance = null;
        UserStorage.instance = null;
        // RetrofitManager's User-Agent reads the UMENG_CHANNEL meta-data.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "test");
        // Written into the package info Robolectric serves, so the client's meta-data lookup finds
        // a value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared again so later tests do not reuse a client aimed at the stopped server.
        RetrofitManager.instance = null;
        NetService.instance = null;
    }

    @Test
    public void girlOfflinePostsASignedFormToTheGirlEndpoint() throws Exception {
        UserStorage.getInstance().login(new Gson().fromJson(
                "{\"data\":{\"type\":1,\"girl\":{\"id\":5,\"girlToken\":\"g-token\"}}}", LoginBean.class));

        // blockingFirst waits for the reply, and the handler stores path and body before replying,
        // so both are set when the asserts run.
        NetService.getInstance().userOrGirlOffLine("1").blockingFirst();

        assertEquals("/api/girl/offLine", path.get());
        HashMap<String, String> form = new HashMap<>();
        // Each pair is split on its first '=' only, so values that contain '=', such as a Base64
        // signature, stay whole; both sides are then URL-decoded.
        for (String pair : body.get().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("1", form.get("type"));
        assertEquals("g-token", form.get("girltoken"));
        assertEquals("YOUR_APP_ID", form.get("appid"));
        assertFalse(form.containsKey("usertoken"));
        // sig is removed first so that makeSig sees the same fields the client signed; the key is
        // the app key followed by '&'.
        String sig = form.remove("sig");
        assertEquals(SnsSigCheck.makeSig(form, "YOUR_APP_KEY&"), sig);
    }

    @Test
    public void aSlowRequestDoesNotHoldBackTheNextOne() throws Exception {
        final CountDownLatch secondArrived = new CountDownLatch(1);
        final AtomicBoolean firstSawSecond = new AtomicBoolean();
        final AtomicInteger requests = new AtomicInteger();
        // Replaces the recording handler, so path and body stay unset in this test.
        server.removeContext("/");
        server.createContext("/", exchange -> {
            // The first request to arrive waits up to five seconds for the second; if the two were
            // sent one after the other, that wait would time out and firstSawSecond would stay
            // false.
            if (requests.incrementAndGet() == 1) {
                try {
                    firstSawSecond.set(secondArrived.await(5, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                secondArrived.countDown();
            }
            byte[] reply = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        UserStorage.getInstance().login(new Gson().fromJson(
                "{\"data\":{\"type\":1,\"girl\":{\"id\":5,\"girlToken\":\"g-token\"}}}", LoginBean.class));

        // test() subscribes without blocking, so the second call is sent while the server still
        // holds the first.
        TestSubscriber<?> first = NetService.getInstance().userOrGirlOffLine("1").test();
        NetService.getInstance().userOrGirlOffLine("1").blockingFirst();

        assertTrue(secondArrived.await(5, TimeUnit.SECONDS));
        // Waits for the first call to finish so that its handler has stored firstSawSecond before
        // it is read.
        first.awaitTerminalEvent(5, TimeUnit.SECONDS);
        assertTrue(firstSawSecond.get());
    }
}
