// Stand-in for the RongIM push SDK (not served by any registry): the push library's log, written to logcat.
package io.rong.push.common;

import android.util.Log;

public class RLog {
    public static int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }
}
