/*
 * Builds a tip dialog from a fixed layout with one commit button that only dismisses it. The
 * Builder holds just the context, and no callback exists. create() returns the dialog unshown, so
 * the caller must call show().
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * The other side joined the video chat. Its one button closes it.
 */
public class VideoChatGreenTipDialog extends Dialog {

    public VideoChatGreenTipDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VideoChatGreenTipDialog create() {
            // Each create() call makes a fresh dialog and view tree; nothing is shared between
            // calls.
            final VideoChatGreenTipDialog dialog = new VideoChatGreenTipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_video_chat_green_tip, null);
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
