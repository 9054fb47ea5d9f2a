/*
 * Builds a title-and-message dialog in two steps that share state through Builder fields.
 * createTwoButtonDialog() inflates the layout, sets the texts and returns the dialog.
 * creatButton() then labels and wires the two buttons on that same layout, so it must be called
 * after createTwoButtonDialog(). Button texts, listeners and hiddenCancel must be set before
 * creatButton() to take effect. Each button passes the dialog and its code to its own listener,
 * which decides whether to dismiss.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Update prompt. Both buttons share one listener: the positive one hands 1, the negative one 0.
 * The listener closes the dialog.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface UpdateDialogDialogButtonClickLisener {
        void click(UpdateDialog dialog, int which);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private UpdateDialogDialogButtonClickLisener positiveLisener;
        private UpdateDialogDialogButtonClickLisener negativeLisener;
        private boolean hiddenCancel;
        /**
         * Holds the dialog and layout between the two build steps. Each createTwoButtonDialog()
         * call replaces them, so creatButton() wires the most recently built dialog.
         */
        private UpdateDialog dialog;
        private View layout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, UpdateDialogDialogButtonClickLisener lisener) {
            this.positiveText = text;
            this.positiveLisener = lisener;
            return this;
        }

        public Builder setNegativeButton(String text, UpdateDialogDialogButtonClickLisener lisener) {
            this.negativeText = text;
            this.negativeLisener = lisener;
            return this;
        }

        /**
         * Leaves only the negative button; the back key no longer closes the dialog.
         */
        public Builder hiddenCancel() {
            this.hiddenCancel = true;
            return this;
        }

        public UpdateDialog createTwoButtonDialog() {
            dialog = new UpdateDialog(context);
            layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_update, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.common_dialog_message)).setText(message);
            dialog.setContentView(layout);
            // Outside touches never close it; the back key still does unless hiddenCancel is set
            // before creatButton().
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void creatButton() {
            TextView positive = layout.findViewById(R.id.common_dialog_positive);
            TextView negative = layout.findViewById(R.id.common_dialog_negative);
            positive.setText(positiveText);
            negative.setText(negativeText);
            // With hiddenCancel, only the negative button remains and the back key can no longer
            // cancel the dialog.
            if (hiddenCancel) {
                positive.setVisibility(View.GONE);
                dialog.setCancelable(false);
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button falls back to dismissing. With a listener, the
                    // dialog stays open until that listener dismisses it.
                    if (positiveLisener != null) positiveLisener.click(dialog, 1);
                    else dialog.dismiss();
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative button reports 0 through its own listener, which may be a
                    // different object from the positive one.
                    if (negativeLisener != null) negativeLisener.click(dialog, 0);
                    else dialog.dismiss();
                }
            });
        }
    }
}
