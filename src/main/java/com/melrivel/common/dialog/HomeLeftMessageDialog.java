/*
 * Shows the name of a user who wrote, with commit, cancel and close buttons; the name itself also
 * acts as commit. create fills the name and wires each control to dismiss the dialog, then call
 * one listener method. The back key reaches onBackClick through the cancel listener. Every
 * callback that carries a user gets the object set on the builder, which may be null.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.melrivel.common.entity.home.HomeRecommendBean;

/**
 * Shown when the user leaves the app: someone wrote to them. Commit (button 0, name 1) opens the
 * chat, cancel quits the app, close and the back key only close. The dialog closes itself on
 * every choice.
 */
public class HomeLeftMessageDialog extends Dialog {

    public HomeLeftMessageDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(HomeLeftMessageDialog dialog, HomeRecommendBean.RecommendUser user, int id);

        void onClose();

        void onBackClick();

        void onCancel(HomeLeftMessageDialog dialog);
    }

    public static class Builder {
        private Context context;
        /**
         * Null is allowed. The name view then keeps its layout text, and commit passes null as the
         * user.
         */
        private HomeRecommendBean.RecommendUser userInfo;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserInfo(HomeRecommendBean.RecommendUser userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public HomeLeftMessageDialog create() {
            final HomeLeftMessageDialog dialog = new HomeLeftMessageDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_home_left_message, null);
            // Held in a local because it both shows the name and serves as the second commit
            // control, id 1.
            TextView name = layout.findViewById(R.id.common_dialog_name);
            if (userInfo != null) {
                name.setText(userInfo.getName());
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing before the callback leaves the listener nothing to close; the dialog
                    // it receives is already dismissed.
                    dialog.dismiss();
                    if (lisener != null) lisener.onCommit(dialog, userInfo, 0);
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (lisener != null) lisener.onCommit(dialog, userInfo, 1);
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Using dismiss rather than cancel keeps this tap from also firing the cancel
                    // listener. As a result, onBackClick reports only the back key, and onCancel
                    // reports only this button.
                    dialog.dismiss();
                    if (lisener != null) lisener.onCancel(dialog);
                }
            });
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClose and onBackClick both end with the dialog closed but stay separate,
                    // so the listener can tell a close-button tap from the back key.
                    dialog.dismiss();
                    if (lisener != null) lisener.onClose();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Only the back key reaches here, because every button uses dismiss, which
                    // skips this listener.
                    if (lisener != null) lisener.onBackClick();
                }
            });
            // Outside touches are ignored, so every close comes through one of the controls or the
            // back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
