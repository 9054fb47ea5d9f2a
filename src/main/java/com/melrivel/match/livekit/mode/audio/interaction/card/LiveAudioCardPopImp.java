/*
 * Opens a user's profile card in an audio room and connects each card button to a room action.
 * popShowAudioCardDataInfo builds one MatchDialogBean from its arguments and the shared
 * LiveAudioContext. It then branches on the viewer's isMaster flag: the host gets a
 * MatchDataControlDialog with management buttons (mic invite, mic removal, kick-out, band toggle),
 * and everyone else gets a MatchUserCardView laid over the root second view. Button handlers read
 * and change the context's user manager, message manager, presenter and view, and redraw the
 * member lists after local membership changes. Kick-out and mic removal each go through a
 * confirmation dialog before any command is sent.
 */
package com.melrivel.match.livekit.mode.audio.interaction.card;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.card.MatchDataControlDialog;
import com.melrivel.match.livekit.common.popview.card.widget.MatchUserCardView;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * Keeps no fields of its own. All room state comes from the LiveAudioContext returned by
 * getDataContext(), and every popup is shown through the LivePopViewManager singleton.
 */
public class LiveAudioCardPopImp
        extends LiveBaseInteraction<LiveAudioCardPopImp, LiveAudioContext>
        implements LiveAudioCardPopProtocol {

    /**
     * Entry point for opening a card. contains is called on targetId, so it cannot be null.
     * masterId is the host's id; the handlers below compare it with the tapped user's id to decide
     * the isMaster flag passed to the gift and user-detail popups.
     */
    @Override
    public void popShowAudioCardDataInfo(final String masterId, final boolean isWheet, String targetId, String userName, String userHeadUrl) {

        MatchDialogBean mMatchDialogBean = new MatchDialogBean();
        mMatchDialogBean.setArea("");
        mMatchDialogBean.setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
        mMatchDialogBean.setTargetId(targetId);
        mMatchDialogBean.setRoomId(getDataContext().roomId);
        // The sex flag comes from the id text alone. For example, "girl_42" gives sex 1 and "u_42"
        // gives sex 0.
        if (targetId.contains("girl_"))
            mMatchDialogBean.setSex(1);
        else
            mMatchDialogBean.setSex(0);
        mMatchDialogBean.setWheat(isWheet);
        mMatchDialogBean.setUserHeadUrl(userHeadUrl);
        mMatchDialogBean.setUserName(userName);

        // The viewer's own role picks the card type, not the target's role. A host viewing any
        // user, including themselves, gets the control dialog.
        if (getDataContext().isMaster) {
            //主播打开资料卡
            onMasterAudioShowPairNewCardInfo(masterId, mMatchDialogBean);
        } else {
            //其他人打开资料卡
            onUserShowAuidoCardInfo(masterId, mMatchDialogBean);
        }
    }

    /**
     * Shows the host's control dialog. matchDialogBean is captured by every callback below.
     * masterId is captured so the gift and head-tap handlers can tell whether the tapped user is
     * the host.
     */
    private void onMasterAudioShowPairNewCardInfo(final String masterId, final MatchDialogBean matchDialogBean) {
        matchDialogBean.setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
        LivePopViewManager.getInstance().showMatchControlDialog(getContext(), matchDialogBean, new MatchDataControlDialog.MatchControlDataButtonClickLisener() {
            @Override
            public void sendGift(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                // Most handlers dismiss the dialog first, guarded by isShowing, and only then open
                // the next popup or send a command. Because of that order, the dialog is closed
                // even when a later check stops the action.
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                boolean isMaster = false;
                // equals is called on the target id, so the target id must be non-null here.
                // isMaster is true only when the card belongs to the host id passed into
                // popShowAudioCardDataInfo.
                if (bean.getTargetId().equals(masterId)) {
                    isMaster = true;
                }
                getDataContext().getInteraction().popGiftSendToMaster(bean.getTargetId(), bean.getUserName(), bean.getUserHeadUrl(), isMaster);
            }

            @Override
            public void sendZan(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                // Hosts cannot like from this card. The button only shows a long toast and leaves
                // the dialog open.
                ToastUtil.showLongToast("红娘无法点赞");
            }

            @Override
            public void onChatUser(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // The self-reply check runs after the dismiss. If the user taps reply on their own
                // card, the dialog closes and only a toast appears.
                if (bean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能@自己");
                    return;
                }
                // The turntable and user-detail popups are hidden first, and then the input bar is
                // given this bean as its reply target.
                getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                getDataContext().getInteraction().popHiddenUserDetailPopView();
                getDataContext().getImpView().impViewUpdateInputReplyUser(bean);
            }

            @Override
            public void onClickUserHead(MatchDialogBean bean) {
                boolean isMaster = false;
                if (bean.getTargetId().equals(masterId)) {
                    isMaster = true;
                }
                getDataContext().getInteraction().popShowUserDetailPopView(bean, isMaster);
            }

            @Override
            public void kickout(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // The target id is logged only when it is present. The confirmation dialog then
                // repeats the self and network checks before anything is sent.
                if (bean.getTargetId() != null) {
                    LiveLog.W(getClass(), "点击踢出用户", "targetId:" + bean.getTargetId());
                } else {
                    LiveLog.W(getClass(), "点击踢出用户");
                }
                popShowKitOutDialog(bean);
            }

            @Override
            public void onWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                LiveLog.W(getClass(), "点击邀请上麦");
                // The checks run in this order: self-invite, then network, then membership in the
                // normal list. Any failure shows a toast and sends nothing.
                if (bean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能邀请自己");
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    ToastUtil.showToast("网络连接失败,请检查网络");
                    return;
                }
                // Only users in the normal list can be invited. A user found only in the voice
                // list gets the "not in room" toast. The message manager builds the invite command
                // and the presenter sends it on the channel.
                if (getDataContext().getUserManager().getNormalUserList().contains(bean.getTargetId())) {
                    CallMsgCmdBean cmdBean = getDataContext().getMessageManager().onSendOnWheatMsg(bean.getTargetId());
                    getDataContext().getPresenter().messageSendChannel(cmdBean, 1);
                } else {
                    ToastUtil.showToast("该用户未在房间");
                }
            }

            @Override
            public void downWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // Same logging pattern as kick-out. The actual mic removal happens only if the
                // host confirms in popShowDownWheatDialog.
                if (bean.getTargetId() != null) {
                    LiveLog.W(getClass(), "点击下麦", "targetId:" + bean.getTargetId());
                } else {
                    LiveLog.W(getClass(), "点击下麦");
                }
                popShowDownWheatDialog(bean);
            }

            @Override
            public void onClickLovers(MatchDialogBean bean) {
                showLoverDialog(bean);
            }

            @Override
            public void onClickChangeSex(MatchDialogBean bean) {

            }

            @Override
            public void onReport(MatchDataControlDialog controlDialog, MatchDialogBean bean) {

            }

            @Override
            public void onUpdateMatchInfo(String age, String height, String area) {

            }

            @Override
            public void onSingleFreeWheat(MatchDataControlDialog controlDialog, MatchDialogBean bean) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                LiveLog.W(getClass(), "免费邀请", "targetId:" + bean.getTargetId());
            }

            @Override
            public void onSetIsBand(MatchDataControlDialog controlDialog, boolean isBand) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // This callback gets no bean, so it acts on matchDialogBean, the bean the dialog
                // was opened with. If the target is in neither the normal list nor the voice list,
                // nothing is sent and no toast is shown.
                if (getDataContext().getUserManager().getNormalUserList().contains(matchDialogBean.getTargetId())
                        || getDataContext().getUserManager().getVoiceUserList().contains(matchDialogBean.getTargetId())) {
                    // isBand true builds the onMessageToBand command and false builds the
                    // onMessageToCancelBand command. Both are sent through the same presenter
                    // call.
                    if (isBand) {
                        CallMsgCmdBean bean = getDataContext().getMessageManager().onMessageToBand(matchDialogBean.getTargetId());
                        getDataContext().getPresenter().messageSendChannel(bean, 1);
                    } else {
                        CallMsgCmdBean bean = getDataContext().getMessageManager().onMessageToCancelBand(matchDialogBean.getTargetId());
                        getDataContext().getPresenter().messageSendChannel(bean, 1);
                    }
                }
            }

            @Override
            public void onShowGuard(MatchDataControlDialog controlDialog, String targetId, int status) {
                if (controlDialog.isShowing()) {
                    controlDialog.dismiss();
                }
                // Opens the guard page in audio mode. The target and status are passed through
                // unchanged from the dialog.
                getDataContext().getInteraction().pageToGuardPage(CallEnums.CallModeType.AUDIO_MODE, targetId, status);
            }
        }, new MatchDataControlDialog.MatchDataControlDialogDismissLisenter() {
            @Override
            public void onDialogDismiss() {
                // Closing the control dialog also hides the card view under the root second view.
                // When that hide completes, both member lists are redrawn so any changes made from
                // the dialog become visible.
                LivePopViewManager.getInstance().hiddenMatchDataCustomView(getDataContext().getImpView().getRootSecondView(), new MatchUserCardView.MatchDataViewDismissListener() {
                    @Override
                    public void onDismiss() {
                        getDataContext().getImpView().impViewRefreshNormalListView();
                        getDataContext().getImpView().impViewRefreshVoiceListView();
                    }
                });
            }
        });
    }

    /**
     * Path for non-host viewers: a card view is added to the layout instead of opening a dialog.
     * Its callbacks receive only the bean and dismiss nothing themselves; closing goes through
     * onDismiss below.
     */
    private void onUserShowAuidoCardInfo(final String masterId, final MatchDialogBean matchDialogBean) {
        matchDialogBean.setCallModeType(CallEnums.CallModeType.AUDIO_MODE);
        LiveLog.W(getClass(), "其他人打开资料卡");
        LivePopViewManager.getInstance().showMatchDataCustomView(getContext(), getDataContext().getImpView().getRootSecondView(), matchDialogBean, new MatchUserCardView.MatchDataViewButtonClickLisener() {
            @Override
            public void sendGift(MatchDialogBean bean) {
                boolean isMaster = false;
                if (bean.getTargetId().equals(masterId)) {
                    isMaster = true;
                }
                getDataContext().getInteraction().popGiftSendToMaster(bean.getTargetId(), bean.getUserName(), bean.getUserHeadUrl(), isMaster);
            }

            @Override
            public void onClickZan(MatchDialogBean bean) {
                // Unlike sendGift, the like passes the viewer's own role from the context rather
                // than whether the target is the host. It also passes the room id.
                boolean isMaster = getDataContext().isMaster;
                getDataContext().getInteraction().popGiftLikeById(bean.getTargetId(), bean.getUserName(), bean.getUserHeadUrl(), isMaster, getDataContext().roomId);
            }

            @Override
            public void onClickChat(MatchDialogBean bean) {
                // Same self-reply guard as the host dialog. There is no dialog to dismiss here, so
                // the card stays visible after the toast.
                if (bean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能@自己");
                    return;
                }
                getDataContext().getInteraction().popHiddenMatchTurnTablePopView();
                getDataContext().getInteraction().popHiddenUserDetailPopView();
                getDataContext().getImpView().impViewUpdateInputReplyUser(bean);
            }

            @Override
            public void onClickUserHead(MatchDialogBean bean) {
                boolean isMaster = false;
                if (bean.getTargetId().equals(masterId)) {
                    isMaster = true;
                }
                getDataContext().getInteraction().popShowUserDetailPopView(bean, isMaster);
            }

            @Override
            public void onClickLovers(MatchDialogBean bean) {
                showLoverDialog(bean);
            }

            @Override
            public void onShowGuard(String targetId, int status) {
                getDataContext().getInteraction().pageToGuardPage(CallEnums.CallModeType.AUDIO_MODE, targetId, status);
            }

            @Override
            public void onDismiss() {
                // Hides this card view, then redraws both member lists once the hide listener
                // fires. This mirrors the host dialog's dismiss path.
                LivePopViewManager.getInstance().hiddenMatchDataCustomView(getDataContext().getImpView().getRootSecondView(), new MatchUserCardView.MatchDataViewDismissListener() {
                    @Override
                    public void onDismiss() {
                        getDataContext().getImpView().impViewRefreshNormalListView();
                        getDataContext().getImpView().impViewRefreshVoiceListView();
                    }
                });
            }
        });
    }

    /**
     * Confirmation step for kick-out. Only the first listener acts. Its checks run in this order:
     * self, network, then presence in the room.
     */
    private void popShowKitOutDialog(final MatchDialogBean bean) {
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

                // A user counts as present if found in either the normal list or the voice list.
                // The kick command is sent first, and then the user is removed locally from the
                // mute, room and voice records.
                if (getDataContext().getUserManager().getNormalUserList().contains(dialogbean.getTargetId())
                        || getDataContext().getUserManager().getVoiceUserList().contains(dialogbean.getTargetId())) {
                    CallMsgCmdBean cmdBean = getDataContext().getMessageManager().onSendKitOutMsg(dialogbean.getTargetId());
                    getDataContext().getPresenter().messageSendChannel(cmdBean, 1);
                    //执行本地删除用户操作
                    getDataContext().getUserManager().removeMuteUser(dialogbean.getTargetId());
                    // Each remove returns whether anything was removed, and only a list that
                    // changed is redrawn. For example, a user found only in the voice list
                    // refreshes the voice view alone.
                    boolean removeRoomUser = getDataContext().getUserManager().removeRoomUser(dialogbean.getTargetId());
                    boolean removeVoiceUser = getDataContext().getUserManager().removeVoiceUser(dialogbean.getTargetId());
                    if (removeRoomUser) {
                        getDataContext().getImpView().impViewRefreshNormalListView();
                    }
                    if (removeVoiceUser) {
                        getDataContext().getImpView().impViewRefreshVoiceListView();
                    }

                    // The kicked id is also dropped from the agree manager's ids, so the user
                    // leaves no agree entry behind.
                    getDataContext().getAgreeManager().removeAgreeUserId(dialogbean.getTargetId());

                } else {
                    ToastUtil.showToast("该用户未在房间");
                }
            }
        }, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean) {

            }
        });
    }


    /**
     * Host confirmation for taking a user off the mic. Here the network check comes before the
     * self check, and no membership check is made. The command is therefore sent for any target
     * other than oneself.
     */
    public void popShowDownWheatDialog(final MatchDialogBean bean) {
        LivePopViewManager.getInstance().showMatchNomalDialog(getContext(), "是否将其下麦", bean, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean) {
                if (normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }

                if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                    ToastUtil.showToast("网络连接失败,请检查网络");
                    return;
                }
                if (dialogbean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId())) {
                    ToastUtil.showToast("不能将自己下麦");
                    return;
                }
                CallMsgCmdBean cmdBean = getDataContext().getMessageManager().onMessageToDownWheat(dialogbean.getTargetId());
                getDataContext().getPresenter().messageSendChannel(cmdBean, 1);
                // The user's mute record and voice-list entry are removed after the command is
                // sent. The voice view is redrawn only if removeVoiceUser reports a change.
                getDataContext().getUserManager().removeMuteUser(dialogbean.getTargetId());
                boolean removeVoiceUser = getDataContext().getUserManager().removeVoiceUser(dialogbean.getTargetId());
                if (removeVoiceUser) {
                    getDataContext().getImpView().impViewRefreshVoiceListView();
                }
                //下麦后放回房间普通用户列表
                getDataContext().getUserManager().addRoomUser(dialogbean.getTargetId(), getDataContext().getMasterUserId());
                // The normal list is always redrawn because the user was just re-added as a room
                // user, with the host's user id as the second argument.
                getDataContext().getImpView().impViewRefreshNormalListView();

                // As in kick-out, the target's id is removed from the agree manager after the list
                // updates.
                getDataContext().getAgreeManager().removeAgreeUserId(dialogbean.getTargetId());
            }
        }, new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean) {

            }
        });
    }

    //打开情侣介绍弹窗
    private void showLoverDialog(MatchDialogBean bean) {
        // Shared by both card types. It logs the tap and then hands the bean to the popup manager
        // unchanged.
        LiveLog.W(getClass(), "打开情侣介绍");
        LivePopViewManager.getInstance().showMatchLoverDialog(getContext(), bean);
    }

}
