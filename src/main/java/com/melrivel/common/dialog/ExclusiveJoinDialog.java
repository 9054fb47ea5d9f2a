/*
 * Builds a yes/no dialog whose text comes entirely from the layout; the Builder holds only a
 * listener. create wires both buttons to that listener and sets whether the back key may close the
 * dialog. Without a listener, either button simply closes it.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Asks before entering an exclusive room. Both buttons hand the dialog to the listener, which
 * closes it.
 */
public class ExclusiveJoinDialog extends Dialog {

    public ExclusiveJoinDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(ExclusiveJoinDialog dialog);

        void onCancel(ExclusiveJoinDialog dialog);
    }

    public static class Builder {
        private Context context;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        /**
         * @param cancelable whether the back key closes the dialog
         */
        public ExclusiveJoinDialog create(boolean cancelable) {
            // The handlers below read the builder's listener field at tap time, not at creation.
            final ExclusiveJoinDialog dialog = new ExclusiveJoinDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_exclusive_join, null);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed along so the listener decides when it closes; until
                    // then it stays on screen.
                    if (lisener != null) lisener.onCommit(dialog);
                    else dialog.dismiss();
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onCancel(dialog);
                    else dialog.dismiss();
                }
            });
            // With false, the back key does nothing. No cancel listener is set, so with true a
            // back-key close is never reported to the listener.
            dialog.setCancelable(cancelable);
            // Touches outside never close the dialog, whatever cancelable says.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
