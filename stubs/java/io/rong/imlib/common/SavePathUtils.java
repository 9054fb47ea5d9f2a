// Stand-in for the RongIM SDK (not served by any registry): where the SDK keeps its files
// (set by RongIM.init to the app's files folder).
package io.rong.imlib.common;

import android.text.TextUtils;

public class SavePathUtils {
    private static String savePath = "";

    public static void setSavePath(String path) {
        savePath = path == null ? "" : path;
    }

    public static String getSavePath() {
        return savePath;
    }

    public static boolean isSavePathEmpty() {
        return TextUtils.isEmpty(savePath);
    }
}
