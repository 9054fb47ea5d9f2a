/*
 * Builds a dialog with one input field. Commit trims the text and, if anything is left, dismisses
 * and passes it to the listener as a string. Cancel dismisses and notifies the listener. The text
 * is not parsed into a number here.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.baselibrary.R;

/**
 * Asks for a custom price. Commit hands the typed number to the listener (an empty field does
 * nothing); both buttons close the dialog.
 */
public class PriceDialog extends Dialog {

    public PriceDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface PriceDialogLisenter {
        void onCommit(String score);

        void onCancel();
    }

    public static class Builder {
        private Context context;
        private PriceDialogLisenter lisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPriceDialogLisenter(PriceDialogLisenter lisenter) {
            this.lisenter = lisenter;
            return this;
        }

        public PriceDialog create() {
            final PriceDialog dialog = new PriceDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_price, null);
            final EditText edit = layout.findViewById(R.id.common_dialog_edit);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed first, so "  50 " is passed as "50" and a field holding only spaces
                    // counts as empty.
                    String score = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(score)) {
                        // Returning before dismiss keeps the dialog open on blank input so the
                        // user can type again, and the listener is not called.
                        return;
                    }
                    dialog.dismiss();
                    // Dismiss happens before the callback, in the same order as the cancel button.
                    if (lisenter != null) lisenter.onCommit(score);
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (lisenter != null) lisenter.onCancel();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
