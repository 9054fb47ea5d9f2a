/*
 * Builds a two-button prompt whose title, button texts and per-button listeners are gathered by
 * the builder before create(). A button with a listener leaves the dialog open and hands it to
 * that listener, which decides when to close it. A button without one simply dismisses. Touching
 * outside does not close the prompt.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Asks for a window permission. The positive button hands 1, the negative one 0, each to its own
 * listener, which closes the dialog.
 */
public class AlertWindowDialog extends Dialog {

    public AlertWindowDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface PermissonDialogButtonClickLisener {
        /**
         * witch is 1 from the positive button and 0 from the negative one, so a single listener
         * set on both buttons can tell them apart.
         */
        void click(AlertWindowDialog dialog, int witch);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private PermissonDialogButtonClickLisener positiveLisener;
        private PermissonDialogButtonClickLisener negativeLisener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Without a title the layout's "开启悬浮窗权限" stays.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, PermissonDialogButtonClickLisener lisener) {
            this.positiveText = text;
            this.positiveLisener = lisener;
            return this;
        }

        public Builder setNegativeButton(String text, PermissonDialogButtonClickLisener lisener) {
            this.negativeText = text;
            this.negativeLisener = lisener;
            return this;
        }

        public AlertWindowDialog create() {
            final AlertWindowDialog dialog = new AlertWindowDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_alert_window, null);
            // Only a non-null title replaces the layout's text.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            }
            TextView commit = layout.findViewById(R.id.common_dialog_commit);
            TextView cancel = layout.findViewById(R.id.common_dialog_cancel);
            // Both texts are set without a null check, so a button whose setter was never called
            // shows empty text.
            commit.setText(positiveText);
            cancel.setText(negativeText);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed in so the listener can dismiss it; until it does, the
                    // prompt stays on screen.
                    if (positiveLisener != null) positiveLisener.click(dialog, 1);
                    else dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeLisener != null) negativeLisener.click(dialog, 0);
                    else dialog.dismiss();
                }
            });
            // Only touches outside are blocked; this call leaves the back key able to cancel the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
