/*
 * Shows a recommended match room's name and round picture with a commit button and an ignore
 * button; the picture is a second commit control. create fills the views, and every control
 * dismisses the dialog before its callback. The cancel listener turns the back key into
 * onBackClick, and the dismiss listener adds onDismiss to each of these paths. The listener field
 * is read at tap time, so a listener set on the builder after create still takes effect.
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
 * A match-room recommendation: commit (button 0, picture 1) enters the room. The dialog closes itself on every
 * choice: the ignore button calls onCancel, the back key onBackClick, and any close onDismiss.
 */
public class HomeMatchRecommendDialog extends Dialog {

    public HomeMatchRecommendDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(HomeMatchRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id);

        void onCancel();

        void onDismiss();

        void onBackClick();
    }

    public static class Builder {
        private Context context;
        /**
         * This may stay null. The views then keep their layout defaults, and both commit controls
         * pass null.
         */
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

        public HomeMatchRecommendDialog create() {
            final HomeMatchRecommendDialog dialog = new HomeMatchRecommendDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_home_match_recommend, null);
            // Kept in a local because the picture is both the avatar target and the commit control
            // with id 1.
            ImageView image = layout.findViewById(R.id.common_dialog_image);
            if (recommendInfo != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_name)).setText(recommendInfo.getName());
                GlideUtils.getInstance().LoadContextCircleBitmap(context, recommendInfo.getHead_img(), image, 0, 0);
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here also triggers the dismiss listener, so a commit reports both
                    // onCommit and onDismiss; a listener that handles both must expect the pair.
                    dialog.dismiss();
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
                    dialog.dismiss();
                    // onCancel reports only the ignore button. Because this tap uses dismiss
                    // rather than cancel, the back-key listener stays silent.
                    if (lisener != null) lisener.onCancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Only the back key cancels the dialog. It then closes as well, so onDismiss
                    // is reported too.
                    if (lisener != null) lisener.onBackClick();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Every close reaches this, whether from a control, the back key or a
                    // dismiss() call elsewhere.
                    if (lisener != null) lisener.onDismiss();
                }
            });
            // Outside touches are ignored, so no close happens without one of the callbacks above.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
