/*
 * Lazily created single holder that reads the version, model and Android release each time it is
 * asked, caching nothing.
 */
package com.android.baselibrary.logger;

import android.os.Build;

import com.android.baselibrary.BaseApplication;

/**
 * Device and app facts written into request headers.
 */
public class LogBaseInfo {

    private static LogBaseInfo instance;

    private LogBaseInfo() {
    }

    public static LogBaseInfo getInstance() {
        if (instance == null) {
            synchronized (LogBaseInfo.class) {
                if (instance == null) {
                    instance = new LogBaseInfo();
                }
            }
        }
        return instance;
    }

    public String getVersionName() {
        // Needs BaseApplication.onCreate to have run, since getInstance is null before that; gives
        // "" when the package cannot be read.
        return BaseApplication.getInstance().getAppVersionName();
    }

    /** Device model, e.g. "Pixel 7". */
    public String getModels() {
        return Build.MODEL;
    }

    /** Android release, e.g. "14". */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
