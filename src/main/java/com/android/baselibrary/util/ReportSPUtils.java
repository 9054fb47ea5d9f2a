package com.android.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.baselibrary.BaseApplication;

/**
 * Exposure and click reports waiting to be sent, kept in their own preference files so that a
 * logout clearing the app's preferences does not drop them.
 */
public class ReportSPUtils {

    private static final String EXPOSURE_FILE = "report_exposure";
    private static final String CLICK_FILE = "report_click";

    public static void putExposure(String key, Object value) {
        put(EXPOSURE_FILE, key, value);
    }

    public static Object getExposure(String key, Object defaultValue) {
        return get(EXPOSURE_FILE, key, defaultValue);
    }

    public static void putClick(String key, Object value) {
        put(CLICK_FILE, key, value);
    }

    public static Object getClick(String key, Object defaultValue) {
        return get(CLICK_FILE, key, defaultValue);
    }

    private static SharedPreferences sp(String file) {
        return BaseApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void put(String file, String key, Object value) {
        sp(file).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /**
     * The stored text, or the default when nothing is stored.
     */
    private static Object get(String file, String key, Object defaultValue) {
        return sp(file).getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
