/*
 * Shows one recommended person, a name and a round avatar, with commit, chat and cancel buttons.
 * The Builder takes the recommendation and a listener. create fills the views and routes each
 * button and the dialog's cancel, show and dismiss events to the listener, passing the same
 * recommendation object each time. Because a dismiss listener is installed, every close reports
 * onDismiss in addition to any button callback.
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
 * A girl waiting for a video chat. Commit hands the dialog to the listener, which closes it when
 * the call can start; chat and cancel (also the back key) close it. onShow and onDismiss report
 * the dialog opening and closing.
 */
public class HomeGirlDialog extends Dialog {

    public HomeGirlDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(HomeGirlDialog dialog, HomeRecommendBean.RecommendInfo info);

        void onCancel(HomeRecommendBean.RecommendInfo info);

        void onChat(HomeGirlDialog dialog, HomeRecommendBean.RecommendInfo info);

        void onShow(HomeRecommendBean.RecommendInfo info);

        void onDismiss(HomeRecommendBean.RecommendInfo info);
    }

    public static class Builder {
        private Context context;
        /**
         * This may stay null. The name and avatar then keep their layout defaults, and every
         * callback receives null.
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

        public HomeGirlDialog create() {
            final HomeGirlDialog dialog = new HomeGirlDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_home_girl, null);
            if (recommendInfo != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_name)).setText(recommendInfo.getName());
                GlideUtils.getInstance().LoadContextCircleBitmap(context, recommendInfo.getHead_img(),
                        (ImageView) layout.findViewById(R.id.common_dialog_image), 0, 0);
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open until the listener dismisses it, and that dismiss then
                    // also reports onDismiss.
                    if (lisener != null) lisener.onCommit(dialog, recommendInfo);
                    else dialog.dismiss();
                }
            });
            layout.findViewById(R.id.common_dialog_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first and then reports onChat. Unlike commit, the listener
                    // cannot keep the dialog open for this button.
                    dialog.dismiss();
                    if (lisener != null) lisener.onChat(dialog, recommendInfo);
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses cancel() rather than dismiss() so the cancel button and the back
                    // key share one path. The cancel listener reports onCancel and the dialog then
                    // closes, which reports onDismiss too.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (lisener != null) lisener.onCancel(recommendInfo);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // This runs each time show() displays the dialog, so showing the same dialog
                    // again reports onShow again.
                    if (lisener != null) lisener.onShow(recommendInfo);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (lisener != null) lisener.onDismiss(recommendInfo);
                }
            });
            // Outside touches are ignored, so the dialog closes only through the buttons, the back
            // key or the listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
