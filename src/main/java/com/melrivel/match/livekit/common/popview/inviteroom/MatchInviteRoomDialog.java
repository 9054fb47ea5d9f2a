/*
 * Shows an invitation card for a recommended person, with an animated view, profile details and
 * confirm and cancel buttons. The Builder inflates the layout and creates the dialog in its
 * constructor. setMatchRecommendInfo must be called before create(), because showHeadInfo() and
 * showDataInfo() call getData() on that field without a null check. create() fills the top
 * section, then the text fields, starts the animation, wires the buttons, and stops the animation
 * if the dialog is cancelled. show() does nothing for a missing or finishing activity and
 * otherwise widens the window to full screen width.
 */
package com.melrivel.match.livekit.common.popview.inviteroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;
import com.melrivel.match.livekit.common.popview.inviteroom.animation.MatchRecommedAnimationView;

public class MatchInviteRoomDialog extends Dialog {

    /**
     * Only the two-argument constructor sets this; without it show() returns early.
     */
    private Activity activity;

    public MatchInviteRoomDialog(Context context) {
        super(context);
    }

    public MatchInviteRoomDialog(Context context, int theme) {
        super(context, theme);
        // Throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        // Applied after super.show(); zero decor padding plus MATCH_PARENT gives a full-width,
        // content-height window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度占满屏幕
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * commit receives the same info object given to setMatchRecommendInfo; cancel carries nothing.
     */
    public interface MatchInviteRoomDialogLisener {

        void commit(MatchRecommendInfo matchRecommendInfo);

        void cancel();
    }

    public static class Builder extends MatchDialogBuilder {

        private Context mContext;
        private MatchInviteRoomDialog dialog;
        private View contentView;
        private MatchInviteRoomDialogLisener iMatchInviteRoomDialogLisener;
        private MatchRecommendInfo mMatchRecommendInfo;
        /**
         * Kept as a field so the cancel listener can stop the animation started in create().
         */
        private MatchRecommedAnimationView mAnimationView;

        public Builder setMatchInviteRoomDialogLisener(MatchInviteRoomDialogLisener iMatchInviteRoomDialogLisener) {
            this.iMatchInviteRoomDialogLisener = iMatchInviteRoomDialogLisener;
            return this;
        }

        public Builder setMatchRecommendInfo(MatchRecommendInfo matchRecommendInfo) {
            this.mMatchRecommendInfo = matchRecommendInfo;
            return this;
        }

        /**
         * The dialog is non-cancelable until create() makes it cancelable.
         */
        public Builder(Context context) {
            this.mContext = context;
            dialog = new MatchInviteRoomDialog(context, R.style.MyDialog);
            dialog.setCancelable(false);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_match_invitation, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * showHeadInfo sets the gravity of the tip text and showDataInfo then sets its text, so
         * both act on the same view.
         */
        public MatchInviteRoomDialog create() {
            showHeadInfo();
            showDataInfo();
            mAnimationView = contentView.findViewById(R.id.match_invitation_animation_view);
            // The animation starts when create() runs, before the dialog is shown.
            mAnimationView.startAnimation();
            showControl();
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            // Touches outside are ignored, but the back key still cancels because the dialog is
            // cancelable.
            dialog.setCanceledOnTouchOutside(false);
            // Runs only on cancellation, such as the back key. Both buttons call dismiss(), which
            // does not trigger this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (mAnimationView != null) {
                        mAnimationView.stopAnimation();
                    }
                }
            });
            return dialog;
        }

        /**
         * 显示上半 参数们
         */
        private void showHeadInfo() {

            LinearLayout match_invitation_tip_back = contentView.findViewById(R.id.match_invitation_tip_back);
            RoundedImageView imageView = contentView.findViewById(R.id.match_invitation_image_view);
            RoundedImageView master_image_view = contentView.findViewById(R.id.match_invitation_master_image);
            TextView textView = contentView.findViewById(R.id.match_invitation_tip);

            // Type 0 hides the host avatar, centres the tip and removes the left margin. Any other
            // type shows the host avatar, aligns the tip left and adds an 8dp left margin
            // converted to pixels (16px at density 2.0). The casts need the tip container's parent
            // to be a RelativeLayout.
            if (mMatchRecommendInfo.getData().getRecommend_type() == 0) {
                master_image_view.setVisibility(View.GONE);
                match_invitation_tip_back.setBackgroundResource(R.drawable.match_recommand_no_corners);
                textView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) match_invitation_tip_back.getLayoutParams();
                layoutParams.leftMargin = 0;
                match_invitation_tip_back.setLayoutParams(layoutParams);
            } else {
                master_image_view.setVisibility(View.VISIBLE);
                match_invitation_tip_back.setBackgroundResource(R.drawable.match_recommond_corners);
                textView.setGravity(Gravity.LEFT);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) match_invitation_tip_back.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 8);
                match_invitation_tip_back.setLayoutParams(layoutParams);
            }

            // Without recommend info, both avatars fall back to touxiang instead of loading.
            if (mMatchRecommendInfo.getData().getRecommend_info() != null) {
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, mMatchRecommendInfo.getData().getRecommend_info().getHead_img(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, mMatchRecommendInfo.getData().getRecommend_info().getHost_head_img(), master_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            } else {
                imageView.setImageResource(R.mipmap.touxiang);
                master_image_view.setImageResource(R.mipmap.touxiang);
            }
        }

        /**
         * 显示数据
         */
        private void showDataInfo() {
            TextView nameTextView = contentView.findViewById(R.id.match_invitation_name);
            TextView textView = contentView.findViewById(R.id.match_invitation_tip);
            TextView ageTextView = contentView.findViewById(R.id.match_invitation_age);
            ImageView imageView = contentView.findViewById(R.id.match_invitation_sex);

            // Read once and null-checked below, so every field has a fallback when the info is
            // missing.
            MatchRecommendInfo.RecommedInfo recommedInfo = mMatchRecommendInfo.getData().getRecommend_info();

            // A null or empty name shows "...", and the marriage condition below uses the same
            // fallback for the tip text.
            if (recommedInfo != null && StringUtils.isNotEmpty(recommedInfo.getName())) {
                nameTextView.setText(mMatchRecommendInfo.getData().getRecommend_info().getName());
            } else {
                nameTextView.setText("...");
            }
            if (recommedInfo != null && StringUtils.isNotEmpty(recommedInfo.getMarriage_condition())) {
                textView.setText(mMatchRecommendInfo.getData().getRecommend_info().getMarriage_condition());
            } else {
                textView.setText("...");
            }
            // A sex of 0 shows icon_m_boy and any other value shows icon_m_girl. Without info, the
            // age reads "年龄:0" and the girl icon is used.
            if (recommedInfo != null) {
                ageTextView.setText("年龄:" + recommedInfo.getAge());
                if (recommedInfo.getSex() == 0) {
                    imageView.setImageResource(R.mipmap.icon_m_boy);
                } else {
                    imageView.setImageResource(R.mipmap.icon_m_girl);
                }
            } else {
                ageTextView.setText("年龄:0");
                imageView.setImageResource(R.mipmap.icon_m_girl);
            }
        }

        /**
         * 控件
         */
        private void showControl() {
            LinearLayout match_invitation_commit = contentView.findViewById(R.id.match_invitation_commit);
            LinearLayout match_invitation_cancel = contentView.findViewById(R.id.match_invitation_cancel);
            // Each button dismisses the dialog first and then notifies the listener, so the
            // callback runs after the dialog has closed.
            match_invitation_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (iMatchInviteRoomDialogLisener != null) {
                        iMatchInviteRoomDialogLisener.commit(mMatchRecommendInfo);
                    }
                }
            });
            // Cancel goes through the listener's cancel(), not the dialog's cancel path, so the
            // animation-stopping listener is not called.
            match_invitation_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (iMatchInviteRoomDialogLisener != null) {
                        iMatchInviteRoomDialogLisener.cancel();
                    }
                }
            });
        }
    }
}
