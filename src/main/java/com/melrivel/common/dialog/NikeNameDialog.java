/*
 * Builds a single-field text dialog. create() fills the title and hint from the Builder, prefills
 * the field and places the cursor at its end. Commit dismisses and passes the field's current
 * text, which may be empty, to the listener. Cancel only dismisses and reports nothing. The dialog
 * is returned unshown.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Edits a name. Commit hands the typed text to the listener; both buttons close the dialog.
 */
public class NikeNameDialog extends Dialog {

    public NikeNameDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface NikeNameDialogLisenter {
        void onNickNameClick(String nickName);
    }

    public static class Builder {
        private Context context;
        /**
         * May stay null, in which case setText leaves the title view empty.
         */
        private String title;
        private String defaultName;
        private String defaultHint;
        private NikeNameDialogLisenter mNikeNameDialogLisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDefaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        public Builder setDefaultHint(String defaultHint) {
            this.defaultHint = defaultHint;
            return this;
        }

        public Builder setmNikeNameDialogLisenter(NikeNameDialogLisenter lisenter) {
            this.mNikeNameDialogLisenter = lisenter;
            return this;
        }

        /**
         * @param currentName the text the field starts with when no default name was set
         */
        public NikeNameDialog create(String currentName) {
            final NikeNameDialog dialog = new NikeNameDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_nike_name, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            final EditText edit = layout.findViewById(R.id.common_dialog_edit);
            edit.setHint(defaultHint);
            // A non-empty default name wins over the argument, so default "abc" with currentName
            // "xyz" prefills "abc". An empty or null default falls back to currentName.
            String text = TextUtils.isEmpty(defaultName) ? currentName : defaultName;
            // When both are empty the field is left blank, so the hint stays visible.
            if (!TextUtils.isEmpty(text)) {
                edit.setText(text);
                // Puts the cursor after the last character so typing appends instead of inserting
                // at the start.
                edit.setSelection(text.length());
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The text is read at click time and not trimmed, so spaces and an empty
                    // string reach the listener unchanged.
                    if (mNikeNameDialogLisenter != null) mNikeNameDialogLisenter.onNickNameClick(edit.getText().toString());
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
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
