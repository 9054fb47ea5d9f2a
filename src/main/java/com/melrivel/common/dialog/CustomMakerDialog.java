/*
 * Builds a message dialog with a positive button and an optional negative one. The Builder
 * collects the texts and a listener, and createButtonDialog inflates the layout, fills it, and
 * wires both buttons and the back-key cancel path to that listener. The click handlers read the
 * builder's listener field when tapped, not when the dialog is built, so a listener set after
 * creation still takes effect.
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
 * Matchmaker tip: a message with one or two buttons. The positive button hands 1 to click() and
 * leaves closing to the listener; the negative button and the back key close it and call cancel().
 */
public class CustomMakerDialog extends Dialog {

    public CustomMakerDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * The id is always 1 from this dialog, because only the positive button calls click().
     * cancel() comes from either the negative button or the back key, once per close.
     */
    public interface CustomMainDialogButtonClickLisener {
        void click(CustomMakerDialog makerDialog, int id);

        void cancel();
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private CustomMainDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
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
         * @param isButton true shows both buttons, false only the positive one
         */
        public CustomMakerDialog createButtonDialog(boolean isButton) {
            // Each call makes a new dialog from the builder's current fields, so one builder can
            // produce several dialogs.
            final CustomMakerDialog dialog = new CustomMakerDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_custom_maker, null);
            ((TextView) layout.findViewById(R.id.common_dialog_message)).setText(message);
            TextView commit = layout.findViewById(R.id.common_dialog_commit);
            TextView cancel = layout.findViewById(R.id.common_dialog_cancel);
            commit.setText(positiveText);
            cancel.setText(negativeText);
            // With isButton false the negative button is GONE, so it takes no space. The dialog
            // then closes only through the positive button or the back key.
            cancel.setVisibility(isButton ? View.VISIBLE : View.GONE);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until the listener dismisses it;
                    // without one the tap just closes it.
                    if (lisener != null) lisener.click(dialog, 1);
                    else dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses dismiss rather than cancel because cancel() would also fire the
                    // cancel listener below, and the listener's cancel() would then run twice.
                    dialog.dismiss();
                    if (lisener != null) lisener.cancel();
                }
            });
            // This fires for the back key, since a Dialog is cancelable unless told otherwise. The
            // negative button skips it by using dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (lisener != null) lisener.cancel();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
