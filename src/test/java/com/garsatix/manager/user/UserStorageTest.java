/*
 * Checks the UserStorage singleton's login state and that the login persists. setUp clears the
 * instance, so the first getInstance in a test builds a fresh one from stored data. girl() parses
 * a type 1 login with an id, a token and a username. Dropping the instance after login and getting
 * it again shows the login is reloaded from storage. After systemLogout, both the live instance
 * and a rebuilt one report logged out.
 */
package com.garsatix.manager.user;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.melrivel.common.entity.user.LoginBean;
import com.melrivel.common.util.AppSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserStorageTest {

    private static LoginBean girl() {
        return new Gson().fromJson("{\"data\":{\"type\":1,\"girl\":{\"id\":5,\"girlToken\":\"g-token\",\"username\":\"Lan\"}}}",
                LoginBean.class);
    }

    @Before
    public void setUp() {
        UserStorage.instance = null;
    }

    @Test
    public void loggedOutUntilLogin() {
        UserStorage storage = UserStorage.getInstance();
        assertFalse(storage.isLogin());
        // When logged out, the type defaults to NOMAL_USER and the uid to 0.
        assertEquals(UserType.NOMAL_USER, storage.getUserType());
        assertEquals(0, storage.getUid());
    }

    @Test
    public void loginIsStoredAndRestoredByANewInstance() {
        UserStorage.getInstance().login(girl());

        assertTrue(UserStorage.getInstance().isLogin());
        // type 1 in the login JSON maps to MARK_USER, whose getType returns 1 again.
        assertEquals(UserType.MARK_USER, UserStorage.getInstance().getUserType());
        assertEquals(1, UserStorage.getInstance().getUserType().getType());
        assertEquals(5, UserStorage.getInstance().getUid());
        // For a girl login, the token comes from girlToken.
        assertEquals("g-token", UserStorage.getInstance().getToken());

        // Only the in-memory instance is dropped; the restored nickname shows that the whole login
        // object was stored, not just a flag.
        UserStorage.instance = null;
        assertTrue(UserStorage.getInstance().isLogin());
        assertEquals("Lan", UserStorage.getInstance().getNickName());
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        UserStorage.getInstance().login(girl());

        UserStorage.getInstance().systemLogout(false, false);

        assertFalse(UserStorage.getInstance().isLogin());
        // The stored login object under this key is removed, not merely marked as logged out.
        assertNull(AppSPUtils.getObject("sp_login_object_2", LoginBean.class));
        UserStorage.instance = null;
        assertFalse(UserStorage.getInstance().isLogin());
        // getToken returns an empty string rather than null once the login is gone.
        assertEquals("", UserStorage.getInstance().getToken());
    }
}
