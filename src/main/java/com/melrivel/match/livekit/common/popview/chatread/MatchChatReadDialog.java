/*
 * Shows a centered confirm dialog with a title and confirm and cancel buttons, built by the nested
 * Builder. create() sets the title and wires the buttons. Confirm goes to the listener when one is
 * set and otherwise just closes the dialog, while cancel always closes it. show() does nothing
 * over a finishing activity and stretches the window to full width after showing.
 */
package com.melrivel.match.livekit.common.popview.chatread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

/**
 * 私聊“全部已读”确认框
 */
public class MatchChatReadDialog extends Dialog {

    /**
     * Set only for an Activity context, and read by show().
     */
    private Activity activity;

    /**
     * Receives the dialog because confirm does not close it when this listener is set. The
     * listener has to dismiss it.
     */
    public interface ChatNomalButtonClickLisener {
        void click(MatchChatReadDialog dialog);
    }

    public MatchChatReadDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Skips showing over a finishing activity. A non-Activity context always shows.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // Applied after super.show(): centered, full width, content height and no decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        private MatchChatReadDialog dialog;
        private View layout;
        private String title;
        private ChatNomalButtonClickLisener commitClickLisener;

        public Builder(Context context) {
            dialog = new MatchChatReadDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_normal, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMatchNamalCommitClickLisener(ChatNomalButtonClickLisener commitClickLisener) {
            this.commitClickLisener = commitClickLisener;
            return this;
        }

        public MatchChatReadDialog create() {
            TextView titleView = layout.findViewById(R.id.match_normal_title);
            // A null title gives an empty title view.
            titleView.setText(title);
            layout.findViewById(R.id.match_normal_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open until the listener closes it.
                    if (commitClickLisener != null) {
                        commitClickLisener.click(dialog);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.match_normal_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShowing check avoids dismissing a dialog that is already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Back press can close it. Touch-outside behaviour is left to the theme.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
