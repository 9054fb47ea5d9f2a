package com.melrivel.callkit.page.videopro.util;

import android.content.Context;

import com.android.baselibrary.util.ScreenUtils;

/**
 * Video chat layout sizes. On tall screens (at least 2:1) the video area is a square as wide as the
 * screen; otherwise the layouts keep their fixed heights.
 */
public class SingleProUtils {

    public static boolean isBigScreen(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        return width > 0 && height >= width * 2;
    }

    public static int getBigVideoHeight(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
