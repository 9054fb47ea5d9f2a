// Stand-in for UMeng crash reporting (com.umeng.umsdk:apm, not served by any registry): custom logs
// go to the device log; nothing is uploaded.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(String log, String type) {
        Log.w("UMCrash", type + ": " + log);
    }

    public static void registerUMCrashCallback(UMCrashCallback callback) {
    }
}
