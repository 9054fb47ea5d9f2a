/*
 * Opens a party-room user's profile card and routes each card button to its action.
 * popShowPairCardDataInfo builds a MatchDialogBean from the room context and chooses one of two
 * cards. The host gets the control dialog for a user in this room other than the host; everyone
 * else, and the host in the other cases, gets the lighter card view. Both cards use sendGiftToUser
 * and replyUser. The control dialog also leads to the seat invite, take-down and kick-out flows,
 * which check network, seat and room state before calling the presenter.
 */
package com.melrivel.match.livekit.mode.party.interaction.card;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.card.MatchDataControlDialog;
import com.melrivel.match.livekit.common.popview.card.widget.MatchUserCardView;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * 交友房资料卡：红娘打开的是带操作(邀请上麦、下麦、踢出、禁言、举报)的资料卡弹窗，
 * 其他人(以及红娘查看连线对方房间的人)打开的是送礼、点赞、@ 的资料卡
 */
public class LivePartyCardPopImp extends LiveBaseInteraction<LivePartyCardPopImp, LivePartyContext> implements LivePartyCardPopProtocol {

    /**
     * Entry point for every profile card in the party room. It fills the dialog bean from the
     * target's id, name and head plus the room's channel, price and room id, then picks the card
     * type from the host flag, the other-room flag and the target id.
     */
    @Override
    public void popShowPairCardDataInfo(String userId, String userName, String userHead, boolean isOtherRoom, boolean isVip) {
        // A null or empty id returns with no card and no message.
        if (userId == null || userId.length() == 0) {
            return;
        }
        MatchDialogBean dialogBean = new MatchDialogBean();
        dialogBean.setArea("");
        dialogBean.setCallModeType(CallEnums.CallModeType.PARTY_MODE);
        dialogBean.setChannelId(getDataContext().channelName);
        dialogBean.setPrice(getDataContext().price);
        dialogBean.setTargetId(userId);
        dialogBean.setRoomId(getDataContext().roomId);
        // Sex comes only from the id: "girl_88" gives 1, while "user_88", or any id without
        // "girl_", gives 0.
        dialogBean.setSex(userId.contains("girl_") ? 1 : 0);
        // The flag is true when the role manager holds a role for the user, the same test
        // sendGiftToUser uses to treat a target as a seated guest.
        dialogBean.setWheat(getDataContext().getRoleManager().hasUserRole(userId));
        dialogBean.setUserHeadUrl(userHead);
        dialogBean.setUserName(userName);
        // isVip is only written to this log line and does not reach the bean.
        LiveLog.W(getClass(), "打开资料卡：" + userId + " vip:" + isVip);
        // Worked cases: the host tapping a guest in this room gets the control dialog. The host
        // tapping their own card, or a user in the linked other room, gets the plain card, as does
        // any non-host.
        if (getDataContext().isMaster && !isOtherRoom && !userId.equals(getDataContext().getMasterUserId())) {
            onMasterShowCardInfo(dialogBean);
        } else {
            onUserShowCardInfo(dialogBean);
        }
    }

    /**
     * Shows the host's control dialog. Most handlers that move on to another screen or popup
     * dismiss the dialog first, and the isShowing check keeps dismiss from running on a dialog
     * that has already closed.
     */
    private void onMasterShowCardInfo(final MatchDialogBean matchDialogBean) {
        LivePopViewManager.getInstance().showMatchControlDialog(getContext(), matchDialogBean, new MatchDataControlDialog.MatchControlDataButtonClickLisener() {
            @Override
            public void sendGift(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                sendGiftToUser(bean);
            }

            @Override
            public void sendZan(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                // Liking is refused here for the host, matching the rule in popGiftLikeById.
                ToastUtil.showLongToast("红娘无法点赞");
            }

            @Override
            public void onChatUser(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                replyUser(bean);
            }

            @Override
            public void onClickUserHead(MatchDialogBean bean) {
                // The second argument is true only when the tapped user is the host.
                getDataContext().getInteraction().popShowUserDetailPopView(bean, bean.getTargetId().equals(getDataContext().getMasterUserId()));
            }

            @Override
            public void kickout(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                LiveLog.W(getClass(), "点击踢出用户 " + bean.getTargetId());
                popShowKitOutDialog(bean);
            }

            @Override
            public void onWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                inviteOnWheat(bean, false);
            }

            @Override
            public void downWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                popShowDownWheatDialog(bean);
            }

            @Override
            public void onClickLovers(MatchDialogBean bean) {
                LivePopViewManager.getInstance().showMatchLoverDialog(getContext(), bean);
            }

            @Override
            public void onClickChangeSex(MatchDialogBean bean) {
                // 让对方确认转换性别座位
                if (!getDataContext().getWheatManager().isHasUser(bean.getTargetId())) {
                    // The seat manager must still list the user; otherwise the sex-swap request is
                    // not sent.
                    ToastUtil.showToast("该用户未在房间");
                    return;
                }
                // The command carries the app version, the sender's id, name and head, and the
                // channel, so the receiver can identify the requester and room.
                CallMsgCmdBean object = new CallMsgCmdBean();
                object.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
                object.setType(VideoMessageType.VIDEO_MSG_CHANGE_SEX);
                object.setTargetId(bean.getTargetId());
                object.setUserId(UserStorage.getInstance().getRongYunUserId());
                object.setUserName(UserStorage.getInstance().getNickName());
                object.setUserHead(UserStorage.getInstance().getHeaderImg());
                object.setCallChannel(getDataContext().channelName);
                // The command is sent as JSON straight to the target. The toast below appears
                // whenever this call returns, because nothing here checks a result.
                CallWorkService.getInstance().messageInstantSend(bean.getTargetId(), new Gson().toJson(object), 0);
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onReport(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // The report's sex flag uses startsWith("girl_"), while the card bean uses
                // contains. The two agree for ids that begin with the prefix.
                getDataContext().getInteraction().popShowReportDialog(bean.getTargetId(), bean.getTargetId().startsWith("girl_") ? 1 : 0);
            }

            @Override
            public void onUpdateMatchInfo(String age, String height, String area) {

            }

            @Override
            public void onSingleFreeWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // Same flow as the normal invite, with the free flag set.
                inviteOnWheat(bean, true);
            }

            @Override
            public void onSetIsBand(MatchDataControlDialog controlDialog, boolean isBand) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                if (isBand) {
                    // Ban and unban act on matchDialogBean, the user the card was opened for,
                    // because this callback receives no bean.
                    getDataContext().getPresenter().onMessageToBand(matchDialogBean.getTargetId());
                } else {
                    getDataContext().getPresenter().onMessageToCancelBand(matchDialogBean.getTargetId());
                }
            }

            @Override
            public void onShowGuard(MatchDataControlDialog controlDialog, String targetId, int status) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                getDataContext().getInteraction().pageToGuardPage(CallEnums.CallModeType.PARTY_MODE, targetId, status);
            }
        }, new MatchDataControlDialog.MatchDataControlDialogDismissLisenter() {
            // Nothing happens when the dialog is dismissed.
            @Override
            public void onDialogDismiss() {

            }
        });
    }

    /**
     * Shows the non-host card inside the view's second root container; onDismiss hides it from the
     * same container.
     */
    private void onUserShowCardInfo(final MatchDialogBean matchDialogBean) {
        LivePopViewManager.getInstance().showMatchDataCustomView(getContext(), getDataContext().getImpView().getRootSecondView(), matchDialogBean, new MatchUserCardView.MatchDataViewButtonClickLisener() {
            @Override
            public void sendGift(MatchDialogBean bean) {
                sendGiftToUser(bean);
            }

            @Override
            public void onClickZan(MatchDialogBean bean) {
                getDataContext().getInteraction().popGiftLikeById(bean.getTargetId(), bean.getUserName(), bean.getUserHeadUrl());
            }

            @Override
            public void onClickChat(MatchDialogBean bean) {
                replyUser(bean);
            }

            @Override
            public void onClickUserHead(MatchDialogBean bean) {
                getDataContext().getInteraction().popShowUserDetailPopView(bean, bean.getTargetId().equals(getDataContext().getMasterUserId()));
            }

            @Override
            public void onClickLovers(MatchDialogBean bean) {
                LivePopViewManager.getInstance().showMatchLoverDialog(getContext(), bean);
            }

            @Override
            public void onShowGuard(String targetId, int status) {
                getDataContext().getInteraction().pageToGuardPage(CallEnums.CallModeType.PARTY_MODE, targetId, status);
            }

            @Override
            public void onDismiss() {
                LivePopViewManager.getInstance().hiddenMatchDataCustomView(getDataContext().getImpView().getRootSecondView(), new MatchUserCardView.MatchDataViewDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * 送礼对象：红娘、麦上嘉宾或普通观众
     */
    private void sendGiftToUser(MatchDialogBean bean) {
        // Order matters. The host is checked first, then a seated guest through the role manager,
        // and anyone else is gifted as an audience member with isFromChat false.
        String targetId = bean.getTargetId();
        if (targetId.equals(getDataContext().getMasterUserId())) {
            getDataContext().getInteraction().popGiftSendToMaster();
        } else if (getDataContext().getRoleManager().hasUserRole(targetId)) {
            getDataContext().getInteraction().popGiftSendToManWheat(targetId);
        } else {
            getDataContext().getInteraction().popGiftSendToAudience(targetId, bean.getUserName(), bean.getUserHeadUrl(), false);
        }
    }

    private void replyUser(MatchDialogBean bean) {
        // The user cannot @ themselves. Otherwise the turntable and user-detail popups are closed
        // before the input box is set to reply to the target.
        if (bean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
            ToastUtil.showToast("不能@自己");
            return;
        }
        getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
        getDataContext().getInteraction().popHiddenUserDetailPopView();
        getDataContext().getImpView().impViewUpdateInputReplyUser(bean);
    }

    /**
     * 红娘邀请上麦(交友房只有付费邀请)
     */
    private void inviteOnWheat(MatchDialogBean bean, boolean isFree) {
        // The checks run in order and each failing check shows a toast and stops: no network, a
        // cross-room media link in progress, target already seated, no free seat. Only then is the
        // presenter asked.
        String targetId = bean.getTargetId();
        LiveLog.W(getClass(), (isFree ? "点击免费邀请上麦 " : "点击邀请上麦 ") + targetId);
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            ToastUtil.showToast("网络连接失败,请检查网络");
            return;
        }
        if (getDataContext().getControl().isChannelMedia) {
            ToastUtil.showToast("连麦时无法操作");
            return;
        }
        if (getDataContext().getWheatManager().isHasWheatUser(targetId)) {
            ToastUtil.showToast("该用户已在麦上");
            return;
        }
        // A free-seat count of -1 is treated as all seats taken.
        if (getDataContext().getWheatManager().getFreeWheatNum() == -1) {
            ToastUtil.showToast("麦位已满");
            return;
        }
        // Drops the 5-character id prefix: "girl_123" becomes "123". Ids of 5 characters or fewer
        // are passed whole.
        String realId = targetId.length() > 5 ? targetId.substring(5) : targetId;
        // The presenter decides whether another invitation may go out. The stripped id goes in the
        // first argument and again in the third for girl ids, or in the second for the others.
        if (getDataContext().getPresenter().isCanSendMoreInvitationMsg(realId, targetId)) {
            if (targetId.contains("girl_")) {
                getDataContext().getPresenter().requestAddApplyUserOrGirl(realId, "", realId);
            } else {
                getDataContext().getPresenter().requestAddApplyUserOrGirl(realId, realId, "");
            }
        }
    }

    /**
     * Asks for confirmation and then re-checks at click time that the target is not the local
     * user, the network is up and the user is still in the room before the kick request.
     */
    private void popShowKitOutDialog(MatchDialogBean bean) {
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否踢出", bean, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean) {
                if (normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
                if (dialogbean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能踢出自己");
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    ToastUtil.showToast("网络连接失败,请检查网络");
                    return;
                }
                if (!getDataContext().getWheatManager().isHasUser(dialogbean.getTargetId())) {
                    ToastUtil.showToast("该用户未在房间");
                    return;
                }
                // 1：移出房间
                getDataContext().getPresenter().requestKitOutUser(dialogbean.getTargetId(), 1);
            }
        }, null);
    }

    /**
     * After confirmation the take-down is refused for the local user. onRemoteUserLeft runs only
     * when the presenter's onDownWheat returns true.
     */
    private void popShowDownWheatDialog(MatchDialogBean bean) {
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否将其下麦", bean, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean) {
                if (normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
                if (dialogbean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能将自己下麦");
                    return;
                }
                if (getDataContext().getPresenter().onDownWheat(dialogbean.getTargetId())) {
                    getDataContext().getPresenter().onRemoteUserLeft(dialogbean.getTargetId());
                }
            }
        }, null);
    }
}
