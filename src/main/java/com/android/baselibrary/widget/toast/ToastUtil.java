/*
 * Shows text toasts from the application context, with the path chosen by API level. Above Android
 * N each call goes through ToastCompat. On older versions one static Toast is reused, positioned
 * by gravity, and given a freshly inflated custom_toast view whose tvMsg holds the text.
 * dismissToast cancels only the toast held in that static field.
 */
package com.android.baselibrary.widget.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.R;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * Shared toast, null until first use. Older API levels reuse it, and so do repeat
     * showImpactToast calls on newer levels; on older levels showLongToast replaces it.
     */
    private static Toast tast;

    /**
     * 显示提醒toast
     */
    public static void showImpactToast(String text_id) {
        // VERSION_CODES.N is API 24, so this branch runs on API 25 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

            if (tast == null) {
                tast = ToastCompat.makeText(BaseApplication.getInstance(), text_id, Toast.LENGTH_SHORT);
            } else {
                // On repeat calls the existing toast is kept and only its view is swapped. The
                // swap uses a newly inflated copy of the platform's own toast layout, looked up by
                // name in the android package, so the text changes without building another
                // ToastCompat.
                LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Resources res = BaseApplication.getInstance().getResources();
                View view = inflater.inflate(res.getIdentifier(
                        "transient_notification", "layout", "android"), null);
                TextView tv = view.findViewById(res.getIdentifier(
                        "message", "id", "android"));
                tv.setText(text_id);//update text
                tast.setView(view);//update view
            }
            tast.show();
        }else
        {
            String msg = text_id;
            if (tast == null) {
                tast = Toast.makeText(BaseApplication.getInstance(), text_id, Toast.LENGTH_SHORT);
            }
            // Gravity is set on every call, as the gravity overload may have moved the shared
            // toast; a toast first made by showLongToast also keeps its long duration here.
            tast.setGravity(Gravity.CENTER, 0, 0);
            // A new view is inflated on each call instead of rewriting the TextView already
            // attached to the toast.
            View toastView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.custom_toast, null);
            // 设置消息
            TextView tvMsg = toastView.findViewById(R.id.tvMsg);
            tvMsg.setText(msg);
            tast.setView(toastView);
            tast.show();
        }
    }

    /**
     * On newer versions each call builds a separate ToastCompat and leaves tast untouched, so
     * dismissToast cannot cancel it.
     */
    public static void showToast(String msg) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
          ToastCompat.makeText(BaseApplication.getInstance(),msg,Toast.LENGTH_SHORT).show();
        }else
        {
            if (tast == null) {
                tast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            }
            tast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.custom_toast, null);
            // 设置消息
            TextView tvMsg = toastView.findViewById(R.id.tvMsg);
            tvMsg.setText(msg);
            tast.setView(toastView);
            tast.show();
        }
    }

    /**
     * 显示toast
     *
     * @param msg 显示内容
     */
    public static void showToast(String msg, int gravity ) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

            // This toast is local, so the gravity here affects only this one and not later calls.
            Toast toast = ToastCompat.makeText(BaseApplication.getInstance(),msg,Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0,0);
            toast.show();
        }else
        {
            // The gravity argument is applied to the shared toast on every call on this branch.
            if (tast == null) {
                tast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            }
            tast.setGravity(gravity, 0, 0);
            View toastView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.custom_toast, null);
            // 设置消息
            TextView tvMsg = toastView.findViewById(R.id.tvMsg);
            tvMsg.setText(msg);
            tast.setView(toastView);
            tast.show();
        }

    }



    /**
     * On older versions tast is replaced by a new LENGTH_LONG toast on every call rather than
     * reused.
     */
    public static void showLongToast(String msg) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ToastCompat.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
        } else {
            tast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
            tast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.custom_toast, null);
            // 设置消息
            TextView tvMsg = toastView.findViewById(R.id.tvMsg);
            tvMsg.setText(msg);
            tast.setView(toastView);
            tast.show();
        }
    }

    /**
     * Does nothing while tast is null; toasts never stored in tast are not reached.
     */
    public static void dismissToast() {
        if (tast != null) {
            tast.cancel();
        }
    }


}
