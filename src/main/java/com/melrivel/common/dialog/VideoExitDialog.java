/*
 * Builds a confirmation dialog with a caller-set title and commit label. Neither button dismisses
 * the dialog itself: each passes the dialog to the listener, which decides when it closes. With no
 * listener, each button dismisses. create() sets back-key cancelling from its argument, and an
 * outside touch never closes the dialog.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Confirms leaving (or reconnecting) a video chat. Both buttons hand the dialog to the listener,
 * which closes it.
 */
public class VideoExitDialog extends Dialog {

    public VideoExitDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(VideoExitDialog dialog);

        void onCancel(VideoExitDialog dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String commitText;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCommitText(String commitText) {
            this.commitText = commitText;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        /**
         * @param cancelable whether the back key closes the dialog
         */
        public VideoExitDialog create(boolean cancelable) {
            final VideoExitDialog dialog = new VideoExitDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_video_exit, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            TextView commit = layout.findViewById(R.id.common_dialog_commit);
            // This overwrites the layout's own label, so a null commit text leaves the button
            // blank.
            commit.setText(commitText);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog itself, so it can keep the dialog open or
                    // dismiss it.
                    if (lisener != null) lisener.onCommit(dialog);
                    else dialog.dismiss();
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onCancel(dialog);
                    else dialog.dismiss();
                }
            });
            // With false, neither the back key nor an outside touch closes the dialog, which
            // leaves the two buttons as the only exits.
            dialog.setCancelable(cancelable);
            // Even when cancelable is true, a touch outside the window is ignored and only the
            // back key cancels.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
