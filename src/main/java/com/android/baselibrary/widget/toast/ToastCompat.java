package com.android.baselibrary.widget.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast that wraps a platform toast and passes show, gravity and view to it. On Android 7.1
 * (API 25) a toast shown while its window token is already gone throws BadTokenException from
 * the toast's own handler; the wrapped toast's handler is replaced by one that drops that error.
 */
public class ToastCompat extends Toast {

    private final Toast mToast;

    private ToastCompat(Context context, Toast base) {
        super(context);
        this.mToast = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookHandler(toast);
        }
        return new ToastCompat(context, toast);
    }

    private static void hookHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler origin = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(origin));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        mToast.show();
    }

    @Override
    public void cancel() {
        mToast.cancel();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setView(View view) {
        mToast.setView(view);
    }

    @Override
    public View getView() {
        return mToast.getView();
    }

    private static class SafeHandler extends Handler {
        private final Handler mOrigin;

        SafeHandler(Handler origin) {
            super(origin.getLooper());
            this.mOrigin = origin;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mOrigin.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
