// Stand-in for OpenInstall (install-source attribution, not served by any registry):
// no install here came through a tracked link, so getInstall answers, on the main thread, with empty
// install parameters and no error.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallFinish(new AppData(), null);
            }
        });
    }
}
