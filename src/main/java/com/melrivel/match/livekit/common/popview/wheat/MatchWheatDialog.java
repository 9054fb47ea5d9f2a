package com.melrivel.match.livekit.common.popview.wheat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

/**
 * 红娘邀请上麦：接受/拒绝，15 秒不处理视为拒绝
 */
public class MatchWheatDialog extends Dialog {

    private static final int AUTO_REFUSE_SECONDS = 15;

    private Activity activity;
    private CountDownTimer countDownTimer;

    public interface MatchWheatDialogClickLisener {
        void commit(MatchWheatDialog matchWheatDialog, MatchDialogBean matchWheatDialogBean);

        void cancel(MatchWheatDialog matchWheatDialog, MatchDialogBean matchWheatDialogBean);
    }

    public MatchWheatDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        if (activity != null && activity.isFinishing()) return;
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        if (countDownTimer != null) countDownTimer.start();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (activity != null && activity.isFinishing()) return;
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        private Context mContext;
        private MatchWheatDialog dialog;
        private View layout;
        private CallEnums.CallModeType callModeType = CallEnums.CallModeType.MATCH_MODEL;
        private MatchWheatDialogClickLisener lisener;

        public Builder(Context context) {
            mContext = context;
            dialog = new MatchWheatDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_wheat, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setCallModeType(CallEnums.CallModeType callModeType) {
            this.callModeType = callModeType;
            return this;
        }

        public Builder setMatchWheatDialogClickLisener(MatchWheatDialogClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            this.matchDialogBean = matchDialogBean;
            return this;
        }

        public MatchWheatDialog create() {
            ImageView headView = layout.findViewById(R.id.match_wheat_head);
            TextView titleView = layout.findViewById(R.id.match_wheat_title);
            TextView tipView = layout.findViewById(R.id.match_wheat_tip);
            final TextView cancelView = layout.findViewById(R.id.match_wheat_cancel);
            TextView commitView = layout.findViewById(R.id.match_wheat_commit);

            String headUrl = matchDialogBean != null ? matchDialogBean.getUserHeadUrl() : "";
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, headUrl, headView, R.mipmap.touxiang, R.mipmap.touxiang);
            String name = matchDialogBean != null && matchDialogBean.getUserName() != null ? matchDialogBean.getUserName() : "红娘";
            if (callModeType == CallEnums.CallModeType.AUDIO_MODE) {
                titleView.setText(name + "邀请你上麦聊天");
            } else {
                titleView.setText(name + "邀请你视频连麦");
            }
            int price = matchDialogBean != null ? matchDialogBean.getPrice() : 0;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && price > 0
                    && callModeType != CallEnums.CallModeType.AUDIO_MODE) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText("上麦" + price + "金币/分钟，余额" + UserStorage.getInstance().getBlance() + "金币");
            } else {
                tipView.setVisibility(View.GONE);
            }

            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) {
                        lisener.commit(dialog, matchDialogBean);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuse();
                }
            });

            dialog.countDownTimer = new CountDownTimer(AUTO_REFUSE_SECONDS * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    cancelView.setText("拒绝(" + (millisUntilFinished / 1000) + "s)");
                }

                @Override
                public void onFinish() {
                    if (dialog.isShowing()) {
                        refuse();
                    }
                }
            };
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            return dialog;
        }

        private void refuse() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (lisener != null) {
                lisener.cancel(dialog, matchDialogBean);
            }
        }
    }
}
