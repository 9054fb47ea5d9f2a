/*
 * Builds a confirmation dialog with commit and cancel buttons. Neither button dismisses the dialog
 * itself: each passes the dialog to the listener and leaves closing to it. A listener that does
 * not call dismiss keeps the dialog on screen. With no listener, either button simply dismisses.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Asks before creating a room. Both buttons hand the dialog to the listener, which closes it.
 */
public class MatchCreatTipDialog extends Dialog {

    public MatchCreatTipDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(MatchCreatTipDialog dialog);

        void onCancel(MatchCreatTipDialog dialog);
    }

    public static class Builder {
        private Context context;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Optional; if it is never set or is null, both buttons only close the dialog.
         */
        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public MatchCreatTipDialog create() {
            final MatchCreatTipDialog dialog = new MatchCreatTipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_match_creat_tip, null);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured dialog is handed over so the listener can dismiss it or keep it
                    // open. Falling back to dismiss keeps the button working when no listener was
                    // registered.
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
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
