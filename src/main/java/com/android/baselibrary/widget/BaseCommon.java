package com.android.baselibrary.widget;

import android.content.Context;

import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.dialog.PermissonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialogs and tap throttles shared by every module; the app's AppCommon adds its own on top.
 */
public class BaseCommon {

    private static long lastClickTime;

    private static final Map<Integer, Long> viewClickTimes = new HashMap<>();

    private static final Map<String, Long> dialogClickTimes = new HashMap<>();

    /**
     * True when called again within delay ms of the previous call (the tap is a repeat and should
     * be dropped); every call restarts the window.
     */
    public static boolean isFastDoubleClick(long delay) {
        long time = System.currentTimeMillis();
        boolean repeat = time - lastClickTime < delay;
        lastClickTime = time;
        return repeat;
    }

    /**
     * As isFastDoubleClick, with one window per view id.
     */
    public static boolean isFastDoubleNewClick(int viewId, long delay) {
        long time = System.currentTimeMillis();
        Long last = viewClickTimes.get(viewId);
        viewClickTimes.put(viewId, time);
        return last != null && time - last < delay;
    }

    /**
     * As isFastDoubleClick, with one window per key (dialogs use their class name).
     */
    public static boolean isFastDoubleDialogClick(String key, long delay) {
        long time = System.currentTimeMillis();
        Long last = dialogClickTimes.get(key);
        dialogClickTimes.put(key, time);
        return last != null && time - last < delay;
    }

    /**
     * Shows a title, a message and "确定", plus "取消" when showCancel is set.
     */
    public static CustomDialog showNomalAlert(Context context, String title, String message, boolean showCancel, CustomDialog.CustomDialogButtonClickLisener lisener) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setShowCancel(showCancel)
                .setCustomDialogButtonClickLisener(lisener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows the permission dialog; its "去设置" button hands 1 to the listener, "取消" 0.
     */
    public static PermissonDialog showPermissonDialog(Context context, PermissonDialog.PermissonDialogButtonClickLisener lisener) {
        PermissonDialog dialog = new PermissonDialog.Builder(context)
                .setPositiveButton("去设置", lisener)
                .setNegativeButton("取消", lisener)
                .create();
        dialog.show();
        return dialog;
    }
}
