/*
 * Shows a bottom-anchored dialog where a manager acts on one room user's card. The Builder
 * inflates the layout and wraps its card section in MatchCardHolder. Its create method binds the
 * MatchDialogBean, shows the manager buttons and routes each click to one listener. The Builder is
 * also the UserCardInfo callback: show starts the profile and VIP fetches, and their replies
 * rebind the card. dismiss cancels the profile, VIP and lover requests before telling the dismiss
 * listener. create must run before show, because the fetches start only once create has set
 * userCardInfo.
 */
package com.melrivel.match.livekit.common.popview.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.garsatix.manager.user.UserCardInfo;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

/**
 * 红娘（房主）查看房间内用户的资料卡：除送礼/@TA 外还能邀请上麦、下麦、踢出、禁言、举报
 */
public class MatchDataControlDialog extends Dialog {

    /**
     * Most actions receive the dialog as well as the bean the card was built from. onSetIsBand
     * receives the new toggle value instead, and onShowGuard receives only the target id and a
     * status.
     */
    public interface MatchControlDataButtonClickLisener {
        void sendGift(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void sendZan(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void onChatUser(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void onClickUserHead(MatchDialogBean bean);

        void kickout(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void onWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void downWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void onClickLovers(MatchDialogBean bean);

        void onClickChangeSex(MatchDialogBean bean);

        void onReport(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        /**
         * Called after each profile reply, with the age as text, an empty height and the region.
         */
        void onUpdateMatchInfo(String age, String height, String area);

        void onSingleFreeWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean);

        void onSetIsBand(MatchDataControlDialog controlDialog, boolean isBand);

        void onShowGuard(MatchDataControlDialog controlDialog, String targetId, int status);
    }

    public interface MatchDataControlDialogDismissLisenter {
        void onDialogDismiss();
    }

    /**
     * Kept only when the context is an Activity. For any other context, show never checks whether
     * the host is finishing.
     */
    private Activity activity;
    /**
     * Set in Builder.create. While it is null, show and dismiss skip all request handling.
     */
    private UserCardInfo userCardInfo;
    private MatchDataControlDialogDismissLisenter dismissLisenter;

    public MatchDataControlDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void setMatchDataControlDialogDismissLisenter(MatchDataControlDialogDismissLisenter dismissLisenter) {
        this.dismissLisenter = dismissLisenter;
    }

    @Override
    public void show() {
        // Nothing is shown for an activity that is finishing, so no window is attached to a host
        // that is going away.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // The window is forced to full width, content height and bottom gravity. The decor padding
        // is zeroed so the content reaches both screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // The fetches run on every show, so showing the same dialog again requests the profile and
        // VIP status again. Lover status is not requested here.
        if (userCardInfo != null) {
            userCardInfo.fetchUserData();
            userCardInfo.fetchUserVip();
        }
    }

    @Override
    public void dismiss() {
        // Requests are cancelled before the window closes, and the dismiss listener runs last,
        // after super.dismiss.
        if (userCardInfo != null) {
            userCardInfo.cancelRequest();
            userCardInfo.canceVipRequest();
            userCardInfo.canceLoverRequest();
        }
        super.dismiss();
        if (dismissLisenter != null) {
            dismissLisenter.onDialogDismiss();
        }
    }

    public static class Builder extends MatchDialogBuilder implements UserCardInfo.UserCardInfoCallBack {
        private MatchDataControlDialog dialog;
        private View layout;
        private MatchCardHolder holder;
        private MatchControlDataButtonClickLisener lisener;
        /**
         * Starts false and is never read from the bean, so the first tap on ban always sends true.
         */
        private boolean isBand = false;

        public Builder(Context context) {
            dialog = new MatchDataControlDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_data_control, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MatchCardHolder(layout.findViewById(R.id.match_card_content));
        }

        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            // A null bean is replaced by an empty one, so create and the click handlers never see
            // null.
            this.matchDialogBean = matchDialogBean == null ? new MatchDialogBean() : matchDialogBean;
            return this;
        }

        public Builder setMatchDataControlDialogClickLisener(MatchControlDataButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public MatchDataControlDialog create() {
            // Covers callers that never call setMatchBean.
            if (matchDialogBean == null) matchDialogBean = new MatchDialogBean();
            holder.bindBase(matchDialogBean);
            // Manager mode is always on here, so the management buttons are decided only by the
            // bean and the like button stays hidden.
            holder.showButtons(true, matchDialogBean);
            // The label starts unbanned, to match isBand's initial false.
            holder.banView.setText("禁言");
            // The target id is read once here, so setting a different bean after create does not
            // change whose data is fetched.
            dialog.userCardInfo = new UserCardInfo(matchDialogBean.getTargetId(), this);

            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onClickUserHead(matchDialogBean);
                }
            });
            holder.giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.sendGift(dialog, matchDialogBean);
                }
            });
            holder.zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.sendZan(dialog, matchDialogBean);
                }
            });
            holder.chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onChatUser(dialog, matchDialogBean);
                }
            });
            holder.guardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's sex value is passed as the status argument.
                    if (lisener != null) lisener.onShowGuard(dialog, matchDialogBean.getTargetId(), matchDialogBean.getSex());
                }
            });
            holder.loversView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onClickLovers(matchDialogBean);
                }
            });
            holder.wheatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onWheat(dialog, matchDialogBean);
                }
            });
            holder.freeWheatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onSingleFreeWheat(dialog, matchDialogBean);
                }
            });
            holder.downWheatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.downWheat(dialog, matchDialogBean);
                }
            });
            holder.kickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.kickout(dialog, matchDialogBean);
                }
            });
            holder.banView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state and label change before the listener is called. For example, the
                    // first tap shows "解除禁言" and sends true, and the next tap sends false.
                    isBand = !isBand;
                    holder.banView.setText(isBand ? "解除禁言" : "禁言");
                    if (lisener != null) lisener.onSetIsBand(dialog, isBand);
                }
            });
            holder.reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onReport(dialog, matchDialogBean);
                }
            });
            holder.changeSexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onClickChangeSex(matchDialogBean);
                }
            });
            // Back-press and outside-touch cancels go through dismiss, so they also cancel the
            // requests and notify the dismiss listener.
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * A failed profile fetch leaves the card showing the base values from bindBase.
         */
        @Override
        public void onFailed() {

        }

        @Override
        public void refreshUserInfo(UserCardBean cardinfo, String targetId, boolean b) {
            // Rebinding also updates matchDialogBean, so button clicks after this point pass the
            // refreshed name, head image and region.
            holder.bindCard(cardinfo, matchDialogBean);
            if (lisener != null && cardinfo != null && cardinfo.getData() != null) {
                // The age is turned into text even when it is 0 or less, which the card itself
                // leaves out.
                lisener.onUpdateMatchInfo(String.valueOf(cardinfo.getData().getAge()), "", cardinfo.getData().getRegion());
            }
        }

        @Override
        public void refreshUserVip(VipStatusBean bean, String mTargetId) {
            holder.bindVip(bean);
        }

        @Override
        public void refreshUserLover(LoversInfoBean bean, String mTargetId) {
            holder.bindLover(bean);
        }
    }
}
