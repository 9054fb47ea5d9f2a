/*
 * Checks the common parameters that RequestHelper puts in a request map. UserStorage is cleared
 * before each test so login state does not carry over. Logged out, the map holds only appid and
 * create_time. A token is added only when login is needed, and its key follows the stored user
 * type.
 */
package com.garsatix.manager.net.http;

import com.android.baselibrary.BaseApplication;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.common.entity.user.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestHelperTest {

    private final RequestHelper helper = new RequestHelper(null);

    @Before
    public void setUp() {
        UserStorage.instance = null;
    }

    private static void login(String json) {
        UserStorage.getInstance().login(new Gson().fromJson(json, LoginBean.class));
    }

    @Test
    public void loggedOutMapHasTimeAndAppIdOnly() {
        // create_time must fall between clock readings taken before and after the call, so it must
        // be a value in milliseconds.
        long before = System.currentTimeMillis();
        Map<String, String> map = helper.getHttpRequestMap(true);
        assertEquals(2, map.size());
        assertEquals("YOUR_APP_ID", map.get("appid"));
        long time = Long.parseLong(map.get("create_time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void tokenByUserTypeOnlyWhenLoginIsNeeded() {
        // A type 0 login stores a user with a userToken; the type 1 login below stores a girl with
        // a girlToken.
        login("{\"data\":{\"type\":0,\"user\":{\"id\":7,\"userToken\":\"u-token\"}}}");
        assertEquals("u-token", helper.getHttpRequestMap(true).get("usertoken"));
        assertFalse(helper.getHttpRequestMap(true).containsKey("girltoken"));
        // With false no token is added even while logged in, which leaves the same two entries as
        // when logged out.
        assertEquals(2, helper.getHttpRequestMap(false).size());

        // The second login replaces the first without the singleton being cleared, and the token
        // key switches with the type.
        login("{\"data\":{\"type\":1,\"girl\":{\"id\":5,\"girlToken\":\"g-token\"}}}");
        assertEquals("g-token", helper.getHttpRequestMap(true).get("girltoken"));
        assertFalse(helper.getHttpRequestMap(true).containsKey("usertoken"));
    }
}
