/*
 * Builds a centred, full-width prompt with commit and cancel buttons. Builder creates the dialog
 * and inflates its layout in the constructor, and create() wires both buttons and returns that
 * same dialog. Cancel always dismisses. Commit hands the dialog to the listener, which then
 * decides whether to dismiss it, or dismisses it directly when no listener is set.
 */
package com.garsatix.chatim.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garsatix.chatim.R;

/**
 * 提示打开通知权限的弹窗
 */
public class OpenNotificationDialog extends Dialog {

    /**
     * Set only when the context is an Activity; otherwise null, and the finishing check in show()
     * is skipped.
     */
    private Activity activity;

    public interface NomalButtonClickLisener {
        void click(OpenNotificationDialog dialog);
    }

    public OpenNotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Returns without showing when the owning activity is already finishing, so no window is
        // attached to it.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // The window is made full width and content height, centred, once it is showing.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public static class Builder {
        private OpenNotificationDialog dialog;
        private View layout;
        private NomalButtonClickLisener commitClickLisener;

        public Builder(Context context) {
            dialog = new OpenNotificationDialog(context, R.style.ChatNormalDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_open_notification, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * May be set after create(): the listener is read when the button is tapped.
         */
        public Builder setCommitClickLisener(NomalButtonClickLisener commitClickLisener) {
            this.commitClickLisener = commitClickLisener;
            return this;
        }

        public OpenNotificationDialog create() {
            layout.findViewById(R.id.open_notification_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commitClickLisener != null) {
                        // This branch leaves the dialog open; the listener must dismiss it if it
                        // should close.
                        commitClickLisener.click(dialog);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.open_notification_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // The back key may also dismiss the prompt.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
