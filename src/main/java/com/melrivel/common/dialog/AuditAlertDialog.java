/*
 * Builds a one-button notice. The builder takes only a context, and create() inflates the layout
 * and makes its commit button dismiss the dialog. The builder offers no listener for that button.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Tells a girl that her profile passed review. Its one button closes it.
 */
public class AuditAlertDialog extends Dialog {

    public AuditAlertDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AuditAlertDialog create() {
            final AuditAlertDialog dialog = new AuditAlertDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_audit_alert, null);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes; no result is reported from this button.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
