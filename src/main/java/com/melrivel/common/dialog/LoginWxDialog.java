/*
 * Builds a themed dialog from an inflated layout with a WeChat button and a close button. The
 * Builder holds the context and an optional listener. create() makes each button dismiss the
 * dialog first and then call the matching listener method. The listener therefore runs after the
 * dialog has been told to close, and a null listener still leaves both buttons able to close it.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.baselibrary.R;

/**
 * Offers WeChat login when the user backs out of the login screen. Each button closes the dialog
 * and tells the listener.
 */
public class LoginWxDialog extends Dialog {

    public LoginWxDialog(Context context) {
        // Uses the CommonDialog theme from the base library, as each dialog in this package does.
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCloseClick();

        void onWeChatClick();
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

        public LoginWxDialog create() {
            final LoginWxDialog dialog = new LoginWxDialog(context);
            // Inflated with no parent, so the root view gets its window layout only when
            // setContentView attaches it below.
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_login_wx, null);
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The null check lets the dialog work without a listener; the dismiss above
                    // has already run either way.
                    if (lisener != null) lisener.onWeChatClick();
                }
            });
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (lisener != null) lisener.onCloseClick();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
