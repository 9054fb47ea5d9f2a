/*
 * Builds a yes/no prompt for using a picture as a cover. create() puts the builder's title into
 * the layout without a null check, so an unset title shows empty. The listener receives no
 * argument and is called only for commit.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Asks whether to use a picture as the cover. The commit button tells the listener; both buttons
 * close the dialog.
 */
public class CoverDialog extends Dialog {

    public CoverDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CoverDialogLisenter {
        void onCoverClick();
    }

    public static class Builder {
        private Context context;
        private String title;
        private CoverDialogLisenter mCoverDialogLisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setmCoverDialogLisenter(CoverDialogLisenter lisenter) {
            this.mCoverDialogLisenter = lisenter;
            return this;
        }

        public CoverDialog create() {
            final CoverDialog dialog = new CoverDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_cover, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the listener does not need to
                    // dismiss it.
                    dialog.dismiss();
                    if (mCoverDialogLisenter != null) mCoverDialogLisenter.onCoverClick();
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes silently; the listener hears only about commit.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
