/*
 * Builds a tip dialog from a fixed layout whose single commit button dismisses it and reports
 * nothing. create() needs only the context and returns the dialog unshown, so the caller must call
 * show().
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Video chat window opened and waits for a user. Its one button closes it.
 */
public class VideoChatTipDialog extends Dialog {

    public VideoChatTipDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VideoChatTipDialog create() {
            // Each create() call makes a fresh dialog and view tree; the Builder keeps neither.
            final VideoChatTipDialog dialog = new VideoChatTipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_video_chat_tip, null);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
