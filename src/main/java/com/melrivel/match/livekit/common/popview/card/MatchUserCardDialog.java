/*
 * Shows a bottom-anchored profile card dialog for a room member, assembled by the nested Builder,
 * which binds the given bean into a MatchCardHolder and forwards every button tap to one listener.
 * The Builder is also the UserCardInfo callback. create() makes the UserCardInfo for the bean's
 * target id, show() starts its three fetches (profile, VIP, lover), and the results come back to
 * the Builder, which hands them to the holder. dismiss() calls the three cancel methods before
 * closing. Fetching needs create() to have run first, because userCardInfo stays null until then.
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
 * 资料卡弹框（观众查看红娘/嘉宾）：送礼、点赞、@TA、守护、情侣
 */
public class MatchUserCardDialog extends Dialog {

    /**
     * Button callbacks. Most of them receive the dialog so the receiver can dismiss it. The head
     * and lovers taps get only the bean.
     */
    public interface MatchDataButtonClickLisener {
        void sendGift(MatchUserCardDialog dialog, MatchDialogBean bean);

        void onClickZan(MatchUserCardDialog dialog, MatchDialogBean bean);

        void onClickChat(MatchUserCardDialog dialog, MatchDialogBean bean);

        void onClickUserHead(MatchDialogBean bean);

        void onClickLovers(MatchDialogBean bean);

        void onShowGuard(MatchUserCardDialog dialog, String targetId, int status);
    }

    /**
     * Set only when the constructor's context is an Activity, and used only to skip showing over a
     * finishing one.
     */
    private Activity activity;
    /**
     * Assigned by Builder.create(). While it is null, show() and dismiss() skip the fetch and
     * cancel calls.
     */
    private UserCardInfo userCardInfo;

    public MatchUserCardDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Showing a window over a finishing activity is avoided. With a non-Activity context the
        // check is skipped and the dialog always shows.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // Attributes are applied after super.show() so the window exists. They pin the card to the
        // bottom at full width with content height, and clearing the decor padding lets it reach
        // the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Each show starts all three fetches again, so reopening the same dialog reloads its data.
        if (userCardInfo != null) {
            userCardInfo.fetchUserData();
            userCardInfo.fetchUserVip();
            userCardInfo.fetchGirlLover();
        }
    }

    @Override
    public void dismiss() {
        // Pending requests are cancelled before the dialog closes, so their callbacks are not left
        // running for a hidden card.
        if (userCardInfo != null) {
            userCardInfo.cancelRequest();
            userCardInfo.canceVipRequest();
            userCardInfo.canceLoverRequest();
        }
        super.dismiss();
    }

    /**
     * Holds the dialog, inflated layout and holder from construction onward. The fetched data
     * lands in the three refresh methods below because create() passes this Builder to
     * UserCardInfo.
     */
    public static class Builder extends MatchDialogBuilder implements UserCardInfo.UserCardInfoCallBack {
        private MatchUserCardDialog dialog;
        private View layout;
        private MatchCardHolder holder;
        private MatchDataButtonClickLisener lisener;

        public Builder(Context context) {
            dialog = new MatchUserCardDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_data_control, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MatchCardHolder(layout.findViewById(R.id.match_card_content));
        }

        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            // A null bean is replaced with an empty MatchDialogBean, so the holder and click
            // handlers never receive null.
            this.matchDialogBean = matchDialogBean == null ? new MatchDialogBean() : matchDialogBean;
            return this;
        }

        public Builder setMatchDataDialogClickLisener(MatchDataButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public MatchUserCardDialog create() {
            // Covers a Builder whose setMatchBean was never called.
            if (matchDialogBean == null) matchDialogBean = new MatchDialogBean();
            // Base fields come from the bean before any fetched data arrives. The buttons are
            // shown with the flag false for this card.
            holder.bindBase(matchDialogBean);
            holder.showButtons(false, matchDialogBean);
            // A fresh UserCardInfo on every create(), bound to the bean's target id. It does not
            // fetch until show().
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
                    if (lisener != null) lisener.onClickZan(dialog, matchDialogBean);
                }
            });
            holder.chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onClickChat(dialog, matchDialogBean);
                }
            });
            holder.guardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's sex value is passed as the status argument of onShowGuard.
                    if (lisener != null) lisener.onShowGuard(dialog, matchDialogBean.getTargetId(), matchDialogBean.getSex());
                }
            });
            holder.loversView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisener != null) lisener.onClickLovers(matchDialogBean);
                }
            });
            // Sets the same layout that the constructor already added as content.
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            // Back press and a tap outside both close the card, and both go through the overridden
            // dismiss().
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void refreshUserInfo(UserCardBean cardinfo, String targetId, boolean b) {
            // The bean is passed along so the holder can use room data together with the fetched
            // card.
            holder.bindCard(cardinfo, matchDialogBean);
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
