/*
 * Tests the Routers URL mapper with a test application that supplies the router callback. setUp
 * maps two huhuspeed routes to empty activities and clears both the recorded not-found URI and the
 * UserStorage singleton. Each test then opens a URL and inspects what the shadow application
 * recorded as started. A beforeOpen result of true stops an open, and notFound records a URI that
 * matched no route.
 */
package com.garsatix.manager.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.user.LoginBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = RoutersTest.RouterTestApp.class)
public class RoutersTest {

    /** An application whose callback blocks huhuspeed:// opens while logged out, as MyApplication's does. */
    public static class RouterTestApp extends BaseApplication implements RouterCallbackProvider {
        /**
         * Static so the test can read the URI that the callback recorded; setUp resets it before
         * each test.
         */
        static Uri notFoundUri;

        @Override
        public RouterCallback provideRouterCallback() {
            return new SimpleRouterCallback() {
                @Override
                public boolean beforeOpen(Context context, Uri uri) {
                    // True only for huhuspeed links while logged out; links with other schemes are
                    // not blocked here.
                    return uri.toString().startsWith("huhuspeed://") && !UserStorage.getInstance().isLogin();
                }

                @Override
                public void notFound(Context context, Uri uri) {
                    notFoundUri = uri;
                }
            };
        }
    }

    public static class GirlDetailActivity extends Activity {
    }

    public static class MainActivity extends Activity {
    }

    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        Routers.map("huhuspeed://userInfo/girl_detail_activity", GirlDetailActivity.class);
        Routers.map("huhuspeed://main", MainActivity.class);
        RouterTestApp.notFoundUri = null;
        shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so that each test starts logged out unless it calls login.
        UserStorage.instance = null;
    }

    private void login() {
        // A type 0 login with a user id and token is enough for isLogin to report true.
        LoginBean bean = new Gson().fromJson("{\"data\":{\"type\":0,\"user\":{\"id\":7,\"userToken\":\"tk\"}}}", LoginBean.class);
        UserStorage.getInstance().login(bean);
    }

    @Test
    public void openStartsTheRoutedScreenWithQueryParamsAsStrings() {
        login();
        Context context = RuntimeEnvironment.getApplication();

        // The query string plays no part in the route match; each query pair becomes a String
        // extra, so id=12 arrives as "12".
        assertTrue(Routers.open(context, "huhuspeed://userInfo/girl_detail_activity?id=12&join_type=1"));

        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(GirlDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("join_type"));
    }

    @Test
    public void hostOnlyRouteMatchesOnlyItsOwnPath() {
        login();
        Context context = RuntimeEnvironment.getApplication();

        // A route given with only a host matches that exact URL.
        assertTrue(Routers.open(context, "huhuspeed://main"));
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        // An extra path segment after a mapped path does not match it, so open returns false,
        // nothing starts, and notFound receives the full URI.
        assertFalse(Routers.open(context, "huhuspeed://userInfo/girl_detail_activity/extra"));
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals("huhuspeed://userInfo/girl_detail_activity/extra", RouterTestApp.notFoundUri.toString());
    }

    @Test
    public void callbackBlocksOpensWhileLoggedOut() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UserStorage.getInstance().isLogin());

        // The callback refuses before any lookup, so notFound is never reached even though the
        // route exists.
        assertFalse(Routers.open(context, "huhuspeed://userInfo/girl_detail_activity?id=12"));

        assertNull(shadowApp.getNextStartedActivity());
        assertNull(RouterTestApp.notFoundUri);
    }
}
