/*
 * Builder stores a message, two button texts and a listener per button. create() inflates
 * base_dialog_permisson, fills it and wires both buttons. A button with a listener only calls it,
 * and the listener must dismiss the dialog itself, while a button without one dismisses it
 * directly. The dialog never closes on an outside tap, but since setCancelable is left alone the
 * back key can still close it.
 */
package com.android.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Tells the user a permission is off and offers the system settings. The positive button hands
 * 1 to its listener, the negative one 0.
 */
public class PermissonDialog extends Dialog {

    /**
     * One interface serves both buttons, so the same implementation can be passed to both and
     * branch on positionIndex.
     */
    public interface PermissonDialogButtonClickLisener {
        void click(PermissonDialog dialog, int positionIndex);
    }

    public PermissonDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private PermissonDialogButtonClickLisener positiveLisener;
        private PermissonDialogButtonClickLisener negativeLisener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Without a message the layout's text stays. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are set together, and a second call replaces both.
         */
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

        public PermissonDialog create() {
            final PermissonDialog dialog = new PermissonDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.base_dialog_permisson, null);
            if (message != null) {
                ((TextView) layout.findViewById(R.id.base_permisson_message)).setText(message);
            }
            TextView commit = layout.findViewById(R.id.base_permisson_commit);
            TextView cancel = layout.findViewById(R.id.base_permisson_cancel);
            // Unlike the message, the button texts are always set, so a button whose setter was
            // never called shows no text rather than the layout's own.
            commit.setText(positiveText);
            cancel.setText(negativeText);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are read from the Builder at click time, so they can still be
                    // changed after create().
                    if (positiveLisener != null) {
                        positiveLisener.click(dialog, 1);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeLisener != null) {
                        negativeLisener.click(dialog, 0);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
