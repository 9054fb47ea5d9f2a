/*
 * Detects the vendor system in two ways: by reading a system property through reflection, and by
 * matching the build display string.
 */
package com.android.baselibrary.widget.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs; MIUI and Flyme have their own status bar switches.
 */
public class OSUtils {

    /**
     * android.os.SystemProperties is reached by reflection. Any failure, such as a missing class
     * or method, returns null.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMiui() {
        // TextUtils.isEmpty treats both null and "" as absent, so a failed lookup counts as not
        // MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
