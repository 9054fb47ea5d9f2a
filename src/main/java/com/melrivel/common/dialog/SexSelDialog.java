/*
 * Builds a two-button choice dialog. Each button dismisses the dialog and then passes its fixed
 * code to the listener: 0 from the boy button and 1 from the girl button. The dialog is
 * non-cancelable, so neither the back key nor an outside touch closes it, and the two buttons are
 * the only ways out.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Confirms the sex chosen at sign-up: hands 0 (boy) or 1 (girl) to the listener and closes.
 */
public class SexSelDialog extends Dialog {

    public SexSelDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface SexSelDialogListener {
        void onSelectedSex(int sex);
    }

    public static class Builder {
        private Context context;
        private SexSelDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSexSelDialogListener(SexSelDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public SexSelDialog create() {
            final SexSelDialog dialog = new SexSelDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_sex_sel, null);
            layout.findViewById(R.id.common_dialog_boy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // With no listener the button still closes the dialog, but the choice is not
                    // reported anywhere.
                    if (listener != null) listener.onSelectedSex(0);
                }
            });
            layout.findViewById(R.id.common_dialog_girl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onSelectedSex(1);
                }
            });
            // Set before showing, so the user has to pick one of the two codes.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
