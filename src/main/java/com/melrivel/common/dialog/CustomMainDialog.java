/*
 * Builds a two-button dialog in two steps. createTwoButtonDialog() inflates the layout, fills the
 * title and message, and stores the dialog and layout in the builder. creatButton() then wires the
 * buttons on those stored objects, so it must run after createTwoButtonDialog(), when layout is
 * still null otherwise. Calling createTwoButtonDialog() again replaces the stored pair, and a
 * later creatButton() wires only the newer dialog.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Title, message and two buttons. The positive button hands 1 to click() and leaves closing to
 * the listener; the negative button, the back key and a touch outside close the dialog and call
 * cancel().
 */
public class CustomMainDialog extends Dialog {

    public CustomMainDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomMainDialogButtonClickLisener {
        /**
         * In this builder, id is 1 on every call, since only the positive button calls click.
         */
        void click(CustomMainDialog dialog, int id);

        /**
         * Reached from the negative button and from the dialog's cancel listener.
         */
        void cancel();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private CustomMainDialogButtonClickLisener lisener;
        /**
         * dialog and layout carry state from createTwoButtonDialog() to creatButton().
         */
        private CustomMainDialog dialog;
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

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCustomMainDialogButtonClickLisener(CustomMainDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        /**
         * Builds the dialog with its title and message; the buttons come with creatButton().
         */
        public CustomMainDialog createTwoButtonDialog() {
            dialog = new CustomMainDialog(context);
            layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_custom_main, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.common_dialog_message)).setText(message);
            dialog.setContentView(layout);
            // The cancel listener fires when the dialog is cancelled, such as by the back key or a
            // touch outside. It does not fire on a plain dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (lisener != null) lisener.cancel();
                }
            });
            return dialog;
        }

        /**
         * Sets the button texts and their clicks on the dialog made by createTwoButtonDialog().
         */
        public void creatButton() {
            TextView positive = layout.findViewById(R.id.common_dialog_positive);
            TextView negative = layout.findViewById(R.id.common_dialog_negative);
            // Texts are set without a null check, so a button whose text was never given shows
            // empty text.
            positive.setText(positiveText);
            negative.setText(negativeText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) {
                        // The positive button leaves the dialog open; the listener must dismiss
                        // it.
                        lisener.click(dialog, 1);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses dismiss rather than cancel, so the cancel listener does not also
                    // fire and cancel() runs once per negative tap.
                    dialog.dismiss();
                    if (lisener != null) lisener.cancel();
                }
            });
        }
    }
}
