/*
 * Shows a centered, full-width confirmation dialog with an on/off switch that writes its state
 * straight to app preferences, under IS_ZAN_MATCH when the control type is 0 and IS_GROUP_MATCH
 * otherwise. Builder inflates dialog_match_zan into a new dialog in its constructor. Callers then
 * set the control type and listener and call create, which wires the switch and both buttons.
 * Confirm and cancel each dismiss the dialog and report 1 or 0 to the listener.
 */
package com.melrivel.match.livekit.common.popview.like;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

public class MatchZanDialog extends Dialog {
    /**
     * Set only by the themed constructor, which casts the context, so that constructor throws
     * ClassCastException for any other kind of context.
     */
    private Activity activity;
    public interface MatchZanDialogClickLisener {
        void onClick (int type);
    }
    public MatchZanDialog(Context context) {
        super(context);
    }

    /**
     * The context must be an Activity here.
     */
    public MatchZanDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity= (Activity) context;
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(), giving a centered window that
        // fills the width, wraps its height and has no decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    public static class Builder extends MatchDialogBuilder {
        private View layout;
        /**
         * Switch state shared by both click handlers; it starts on, matching the selected icon
         * that create sets.
         */
        private boolean isSwitch = true;
        private MatchZanDialog dialog;
        private MatchZanDialogClickLisener mMatchZanDialogClickLisener;
        private int controlType = 0;
        public Builder(Context context) {
            // Uses the themed constructor, so the context must be an Activity here too; the dialog
            // stays non-cancelable until create makes it cancelable.
            dialog = new MatchZanDialog(context, R.style.MyDialog);
            dialog.setCancelable(false);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_match_zan, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained; the button handlers
         * read this field when clicked, so setting it after create still takes effect.
         */
        public void setmMatchZanDialogClickLisener(MatchZanDialogClickLisener mMatchZanDialogClickLisener) {
            this.mMatchZanDialogClickLisener = mMatchZanDialogClickLisener;
        }

        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            // Stores the bean on the field inherited from MatchDialogBuilder.
            this.matchDialogBean = matchDialogBean;
            return this;
        }

        /**
         * @param controlType 0:点赞 其他:加群
         * @return
         */
        public Builder setControlType(int controlType) {
            this.controlType = controlType;
            return this;
        }

        /**
         * Call after the setters, since controlType is read here to choose the title, the key and
         * the first value written.
         */
        public MatchZanDialog create() {
            final ImageView imageView = layout.findViewById(R.id.match_zan_switch_img);
            imageView.setImageResource(R.mipmap.zan_xuanzhong);

            final TextView titleText = layout.findViewById(R.id.match_zan_title_view);
            if (controlType == 0) {
                titleText.setText("点赞消耗1金币");
                // Stores "1" as soon as the dialog is built, so the key reads "1" even if the
                // switch is never touched; the switch is shown on to match.
                AppSPUtils.put("IS_ZAN_MATCH", "1");

                layout.findViewById(R.id.match_zan_switch_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the state and overwrites the key with "1" or "0", so the
                        // stored value always follows the icon last shown.
                        isSwitch = !isSwitch;
                        if (isSwitch) {
                            imageView.setImageResource(R.mipmap.zan_xuanzhong);
                            AppSPUtils.put("IS_ZAN_MATCH", "1");
                        } else {
                            imageView.setImageResource(R.mipmap.zan_weixuanzhong);
                            AppSPUtils.put("IS_ZAN_MATCH", "0");
                        }
                    }
                });
            } else {
                // Same switch logic as above, but applied to IS_GROUP_MATCH.
                titleText.setText("加群消耗10金币");
                AppSPUtils.put("IS_GROUP_MATCH", "1");

                layout.findViewById(R.id.match_zan_switch_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSwitch = !isSwitch;
                        if (isSwitch) {
                            imageView.setImageResource(R.mipmap.zan_xuanzhong);
                            AppSPUtils.put("IS_GROUP_MATCH", "1");
                        } else {
                            imageView.setImageResource(R.mipmap.zan_weixuanzhong);
                            AppSPUtils.put("IS_GROUP_MATCH", "0");
                        }
                    }
                });
            }


            //确认
            layout.findViewById(R.id.match_zan_commit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener runs with the dialog already
                    // closed; 1 means confirm.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (mMatchZanDialogClickLisener != null)
                        mMatchZanDialogClickLisener.onClick(1);
                }
            });
            //取消
            layout.findViewById(R.id.match_zan_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel follows the same order and reports 0.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (mMatchZanDialogClickLisener != null)
                        mMatchZanDialogClickLisener.onClick(0);
                }
            });

            // The same layout is set again as content once its listeners are attached; after
            // setCancelable(true) a back press can close the dialog without the listener being
            // called.
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            return dialog;
        }

    }
}
