package com.android.baselibrary.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.baselibrary.BaseApplication;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {

    /**
     * dp to pixels, rounded: 10 dp at density 3 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The system status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight() {
        return DeviceUtils.getStatusBarHeight(BaseApplication.getInstance());
    }
}
