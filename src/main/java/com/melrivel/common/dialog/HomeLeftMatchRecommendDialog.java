/*
 * Shows a recommended match room's name and round picture with commit, cancel and close buttons;
 * the picture also acts as commit. create fills the views and wires each tap to dismiss the dialog
 * first, then call one listener method. The back key goes through the dialog's cancel listener and
 * reports onBackClick. With a listener set, each way out therefore reaches one callback.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.home.HomeRecommendBean;

/**
 * Shown when the user leaves the app: a match room to look at instead. Commit (button 0,
 * picture 1) enters it, cancel quits the app, close and the back key only close. The dialog
 * closes itself on every choice.
 */
public class HomeLeftMatchRecommendDialog extends Dialog {

    public HomeLeftMatchRecommendDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(HomeLeftMatchRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id);

        void onCancel(HomeLeftMatchRecommendDialog dialog);

        void onClose();

        void onBackClick();
    }

    public static class Builder {
        private Context context;
        private HomeRecommendBean.RecommendInfo recommendInfo;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRecommendInfo(HomeRecommendBean.RecommendInfo recommendInfo) {
            this.recommendInfo = recommendInfo;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public HomeLeftMatchRecommendDialog create() {
            final HomeLeftMatchRecommendDialog dialog = new HomeLeftMatchRecommendDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_home_left_match_recommend, null);
            // Kept in a local because the picture is both the avatar target and a second commit
            // control.
            ImageView image = layout.findViewById(R.id.common_dialog_image);
            // With a null recommendation the name and picture stay as inflated, but taps still
            // call onCommit with null.
            if (recommendInfo != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_name)).setText(recommendInfo.getName());
                GlideUtils.getInstance().LoadContextCircleBitmap(context, recommendInfo.getHead_img(), image, 0, 0);
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener receives a dialog that is
                    // already closed and need not close it.
                    dialog.dismiss();
                    // The button passes 0 and the picture passes 1, so the listener can tell which
                    // one was tapped.
                    if (lisener != null) lisener.onCommit(dialog, recommendInfo, 0);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (lisener != null) lisener.onCommit(dialog, recommendInfo, 1);
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses dismiss, not cancel, so the back-key listener below does not also
                    // report onBackClick.
                    dialog.dismiss();
                    if (lisener != null) lisener.onCancel(dialog);
                }
            });
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (lisener != null) lisener.onClose();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Only the back key reaches here, because every button uses dismiss(), which
                    // skips the cancel listener.
                    if (lisener != null) lisener.onBackClick();
                }
            });
            // Outside touches are ignored, so every close passes through one of the paths above.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
