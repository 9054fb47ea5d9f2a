/*
 * Builds a centred, full-width confirm dialog with a title and commit and cancel buttons. Builder
 * creates the dialog and inflates its layout in the constructor, the setters only store values,
 * and create() writes the title and wires both buttons. setTitle must therefore come before
 * create(), because the title is copied into the view only there. Cancel always dismisses. Commit
 * passes the dialog to the listener, which then decides whether to dismiss it, or dismisses it
 * directly when no listener is set.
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
import android.widget.TextView;

import com.garsatix.chatim.R;

/**
 * 私聊"全部已读"确认框
 */
public class ChatReadDialog extends Dialog {

    /**
     * Set only when the context is an Activity; otherwise null, and show() skips the finishing
     * check.
     */
    private Activity activity;

    public interface ChatNomalButtonClickLisener {
        void click(ChatReadDialog dialog);
    }

    public ChatReadDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Skips attaching a window to an activity that is already finishing.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // After showing, the window is centred, stretched to the full screen width, and sized in
        // height to its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public static class Builder {
        private ChatReadDialog dialog;
        private View layout;
        private String title;
        private ChatNomalButtonClickLisener commitClickLisener;

        public Builder(Context context) {
            dialog = new ChatReadDialog(context, R.style.ChatNormalDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_chat_read, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * May be set after create(): the listener is read when the button is tapped.
         */
        public Builder setMatchNamalCommitClickLisener(ChatNomalButtonClickLisener commitClickLisener) {
            this.commitClickLisener = commitClickLisener;
            return this;
        }

        public ChatReadDialog create() {
            TextView titleView = layout.findViewById(R.id.chat_read_title);
            titleView.setText(title);
            layout.findViewById(R.id.chat_read_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commitClickLisener != null) {
                        // With a listener set, this branch leaves the dialog open; closing it is
                        // up to the listener.
                        commitClickLisener.click(dialog);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.chat_read_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Lets the back key close the dialog as well as the cancel button.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
