/*
 * Builds a notice dialog from a fixed layout whose only button dismisses it. Nothing is reported
 * back, and the Builder keeps only the context. create() returns the dialog unshown, so the caller
 * must call show().
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Tells the user the account was logged out because the sex changed. Its one button closes it.
 */
public class SexDialog extends Dialog {

    public SexDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SexDialog create() {
            // A new dialog and view tree are made on each call to create().
            final SexDialog dialog = new SexDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_sex, null);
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
