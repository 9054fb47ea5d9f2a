/*
 * Shows a fixed layout whose single commit button dismisses the dialog. Nothing is passed back
 * when the button is pressed. create() returns the dialog unshown, so the caller must call show().
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * First start of a girl account: how to earn. Its one button closes it.
 */
public class MainFirstMakeMoneyDialog extends Dialog {

    public MainFirstMakeMoneyDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MainFirstMakeMoneyDialog create() {
            // Each create() call makes a new dialog and view tree, and the Builder keeps no
            // reference to either.
            final MainFirstMakeMoneyDialog dialog = new MainFirstMakeMoneyDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_main_first_make_money, null);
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
