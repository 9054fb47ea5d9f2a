/*
 * Checks AppSPUtils as a typed key-value store. get returns the stored value or the given default,
 * and the default's type decides the type handed back. putObject and getObject store whole beans,
 * maps and maps of lists and read them back by class. The last test checks which keys
 * loginOutClear wipes and which it keeps.
 */
package com.melrivel.common.util;

import com.android.baselibrary.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppSPUtilsTest {

    /**
     * The fields are private with no setters; the tests set them directly because a nested class's
     * private members are reachable from the enclosing class.
     */
    public static class Bean {
        private int code;
        private String msg;
        private Data data;

        public static class Data {
            private int type;
            private String username;
        }
    }

    @Test
    public void plainValuesComeBackTypedLikeTheDefault() {
        // Before any put, each key yields its default; the tests rely on these keys starting
        // empty.
        assertEquals("1", AppSPUtils.get("app_login_first", "1"));
        assertEquals(0, (int) AppSPUtils.get("IS_PAIR", 0));
        assertTrue((boolean) AppSPUtils.get("app_home_day", true));
        assertEquals(5L, (long) (Long) AppSPUtils.get("some_long", 5L));

        AppSPUtils.put("app_login_first", "0");
        AppSPUtils.put("IS_PAIR", 1);
        AppSPUtils.put("app_home_day", false);
        // 1700000000000 is well above Integer.MAX_VALUE (2147483647), so it only round-trips if
        // the value is kept as a long.
        AppSPUtils.put("some_long", 1700000000000L);
        // This time is stored as a String and read back through a String default, then parsed.
        AppSPUtils.put("sp_user_time_object", "1700000000000");

        assertEquals("0", AppSPUtils.get("app_login_first", "1"));
        assertEquals(1, (int) AppSPUtils.get("IS_PAIR", 0));
        assertFalse((boolean) AppSPUtils.get("app_home_day", true));
        assertEquals(1700000000000L, (long) (Long) AppSPUtils.get("some_long", 5L));
        // UserStorage keeps its times as strings and parses them.
        assertEquals(1700000000000L, (long) Long.valueOf((String) AppSPUtils.get("sp_user_time_object", "0")));

        AppSPUtils.remove("IS_PAIR");
        assertEquals(0, (int) AppSPUtils.get("IS_PAIR", 0));
    }

    @Test
    public void objectsRoundTripAsJson() {
        // A key with nothing stored gives null from getObject, not an empty bean.
        assertNull(AppSPUtils.getObject("sp_login_object_2", Bean.class));

        Bean bean = new Bean();
        bean.code = 200;
        bean.msg = "ok";
        bean.data = new Bean.Data();
        bean.data.type = 1;
        bean.data.username = "小雨";
        AppSPUtils.putObject("sp_login_object_2", bean);

        Bean back = AppSPUtils.getObject("sp_login_object_2", Bean.class);
        assertEquals(200, back.code);
        assertEquals("ok", back.msg);
        assertEquals(1, back.data.type);
        assertEquals("小雨", back.data.username);

        Map<String, String> alerts = new HashMap<>();
        alerts.put("girl_7", "msg_1");
        AppSPUtils.putObject("sp_alert_object", alerts);
        // getMap reads the same stored map back without naming a class.
        assertEquals("msg_1", AppSPUtils.getMap("sp_alert_object").get("girl_7"));

        Map<String, List<String>> ids = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("12");
        ids.put("2024-01-01", list);
        AppSPUtils.putObject("girl_detail_ids", ids);
        // Read back as a raw HashMap, the date key still maps to a list equal to the stored one.
        HashMap stored = AppSPUtils.getObject("girl_detail_ids", HashMap.class);
        assertEquals(list, stored.get("2024-01-01"));
    }

    @Test
    public void loginOutClearKeepsOnlyDeviceKeys() {
        AppSPUtils.putObject("sp_login_object_2", new Bean());
        AppSPUtils.put("IS_MAKER", 1);
        AppSPUtils.put("K_SERVICE_TOKEN_2", "token");
        AppSPUtils.put("app_agree_privacy", true);
        AppSPUtils.put("app_agree_login_privacy", true);
        AppSPUtils.put("app_login_first", "0");

        AppSPUtils.loginOutClear();

        assertNull(AppSPUtils.getObject("sp_login_object_2", Bean.class));
        assertEquals(0, (int) AppSPUtils.get("IS_MAKER", 0));
        assertEquals("", AppSPUtils.get("K_SERVICE_TOKEN_2", ""));
        // The two privacy consents and the first-login flag survive the clear and keep their
        // stored values.
        assertTrue((boolean) AppSPUtils.get("app_agree_privacy", false));
        assertTrue((boolean) AppSPUtils.get("app_agree_login_privacy", false));
        assertEquals("0", AppSPUtils.get("app_login_first", "1"));
    }
}
