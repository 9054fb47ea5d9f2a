/*
 * Shows the same profile card as an overlay view inside the room layout, with a mask around the
 * card that closes it. The constructor binds the bean, wires each button to one listener, and
 * creates the UserCardInfo with this view as its callback. show() makes the view visible, brings
 * it to the front and starts the fetches. dismiss() hides it and calls the cancel methods. Unlike
 * the dialog, the lover fetch runs only when the bean's sex is 1.
 */
package com.melrivel.match.livekit.common.popview.card.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.garsatix.manager.user.UserCardInfo;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.card.MatchCardHolder;

/**
 * 观众查看他人资料卡（浮在房间底部的皮层）：送礼、点赞、@TA、守护、情侣
 */
public class MatchUserCardView extends RelativeLayout implements UserCardInfo.UserCardInfoCallBack {

    /**
     * Button callbacks. onDismiss lets the owner decide how the card closes when the mask is
     * tapped.
     */
    public interface MatchDataViewButtonClickLisener {
        void sendGift(MatchDialogBean bean);

        void onClickZan(MatchDialogBean bean);

        void onClickChat(MatchDialogBean bean);

        void onClickUserHead(MatchDialogBean bean);

        void onClickLovers(MatchDialogBean bean);

        void onShowGuard(String targetId, int status);

        void onDismiss();
    }

    public interface MatchDataViewDismissListener {
        void onDismiss();
    }

    private MatchDialogBean matchBean;
    private MatchCardHolder holder;
    private UserCardInfo userCardInfo;
    private MatchDataViewButtonClickLisener lisener;
    /**
     * True between show() and dismiss(). It starts false and follows only these two calls, not
     * other visibility changes.
     */
    private boolean isShow;

    public MatchUserCardView(Context context, MatchDialogBean matchBean) {
        super(context);
        // A null bean becomes an empty one, so the handlers below, which read the field and not
        // the parameter, never see null.
        this.matchBean = matchBean == null ? new MatchDialogBean() : matchBean;
        // Full-screen params let the mask cover the whole room area around the card.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.match_user_card_view, this);
        holder = new MatchCardHolder(findViewById(R.id.match_card_content));
        holder.bindBase(this.matchBean);
        holder.showButtons(false, this.matchBean);
        // 点击卡片外的暗色区域关闭
        findViewById(R.id.match_card_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing is handed to onDismiss and the view does not hide
                // itself. Without one, it calls its own dismiss().
                if (lisener != null) {
                    lisener.onDismiss();
                } else {
                    dismiss();
                }
            }
        });
        holder.headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.onClickUserHead(MatchUserCardView.this.matchBean);
            }
        });
        holder.giftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.sendGift(MatchUserCardView.this.matchBean);
            }
        });
        holder.zanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.onClickZan(MatchUserCardView.this.matchBean);
            }
        });
        holder.chatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.onClickChat(MatchUserCardView.this.matchBean);
            }
        });
        holder.guardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.onShowGuard(MatchUserCardView.this.matchBean.getTargetId(), MatchUserCardView.this.matchBean.getSex());
            }
        });
        holder.loversView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null) lisener.onClickLovers(MatchUserCardView.this.matchBean);
            }
        });
        // Created once per view, and every later show() reuses it. Fetch results go to the holder,
        // which already exists by this point.
        userCardInfo = new UserCardInfo(this.matchBean.getTargetId(), this);
    }

    public void setMatchDataButtonClickLisener(MatchDataViewButtonClickLisener lisener) {
        this.lisener = lisener;
    }

    public void show() {
        isShow = true;
        setVisibility(VISIBLE);
        // Raises the overlay above sibling views that were added after it.
        bringToFront();
        userCardInfo.fetchUserData();
        userCardInfo.fetchUserVip();
        // Only sex 1 triggers the lover fetch. For other values no lover data is requested by this
        // show.
        if (matchBean.getSex() == 1) {
            userCardInfo.fetchGirlLover();
        }
    }

    public void dismiss() {
        isShow = false;
        setVisibility(GONE);
        // All three cancels run even when the lover fetch was never started.
        userCardInfo.cancelRequest();
        userCardInfo.canceVipRequest();
        userCardInfo.canceLoverRequest();
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void refreshUserInfo(UserCardBean cardinfo, String targetId, boolean b) {
        holder.bindCard(cardinfo, matchBean);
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
