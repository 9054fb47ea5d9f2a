/*
 * Builds a dialog that shows the other user's nickname above an input field for the remark name.
 * create() labels the nickname and prefills any existing remark with the cursor at its end. Commit
 * dismisses and passes the field's current text to the listener; cancel only dismisses. The
 * listener interface has the same name as the one in the nickname dialog but is a separate nested
 * type.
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
 * Edits the remark name of another user. Commit hands the typed text to the listener; both
 * buttons close the dialog.
 */
public class RemarkNameDialog extends Dialog {

    public RemarkNameDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface NikeNameDialogLisenter {
        void onNickNameClick(String name);
    }

    public static class Builder {
        private Context context;
        private String nickName;
        private String remarkName;
        private NikeNameDialogLisenter mNikeNameDialogLisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setRemarkName(String remarkName) {
            this.remarkName = remarkName;
            return this;
        }

        public Builder setmNikeNameDialogLisenter(NikeNameDialogLisenter lisenter) {
            this.mNikeNameDialogLisenter = lisenter;
            return this;
        }

        /**
         * @param hint shown in the empty field
         */
        public RemarkNameDialog create(String hint) {
            final RemarkNameDialog dialog = new RemarkNameDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_remark_name, null);
            ((TextView) layout.findViewById(R.id.common_dialog_name)).setText("昵称：" + (nickName == null ? "" : nickName));
            final EditText edit = layout.findViewById(R.id.common_dialog_edit);
            // The hint comes from the create() argument rather than the Builder, so each call can
            // show a different one.
            edit.setHint(hint);
            // An empty or null remark leaves the field blank with the hint visible.
            if (!TextUtils.isEmpty(remarkName)) {
                edit.setText(remarkName);
                edit.setSelection(remarkName.length());
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The text is passed untrimmed, so clearing the field sends an empty string to
                    // the listener.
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
