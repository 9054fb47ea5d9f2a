package com.melrivel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.baselibrary.BaseApplication;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's SharedPreferences store. Plain values keep their type (String, Integer, Boolean, Long);
 * objects are stored as JSON.
 */
public class AppSPUtils {

    private static final String FILE_NAME = "app_share_data";

    /**
     * Device-level keys that survive a logout: the first-launch flag, the privacy consents (a
     * logged-out user who agreed still gets the one-click pre-login) and the once-per-install
     * OpenInstall reports.
     */
    private static final Set<String> KEEP_ON_LOGOUT = new HashSet<>(Arrays.asList(
            "app_login_first", "app_agree_privacy", "app_agree_login_privacy", "FIRST_TIME", "FIRST_LOGIN"));

    private static final Gson gson = new Gson();

    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean or Long as itself; anything else as its toString().
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value typed like the default: Integer, Boolean, Long, otherwise String.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }

    public static void putObject(String key, Object object) {
        getSp().edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * Null when nothing is stored under the key or the JSON does not parse.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getSp().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map getMap(String key) {
        return getObject(key, Map.class);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * Clears everything stored for the account; keeps only the device-level keys.
     */
    public static void loginOutClear() {
        SharedPreferences sp = getSp();
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (!KEEP_ON_LOGOUT.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
