/*
 * Opens the audio room's pop-up dialogs through the shared LivePopViewManager and connects each
 * dialog's callbacks back to the room's data context. The context supplies the presenter for
 * server requests and messages, the view for apply state and loading, the user and message
 * managers, and the interaction for follow-on pop-ups such as gift sending. Each method only
 * builds a listener and hands it to the manager. Nothing further runs until the user acts in the
 * dialog, and the callbacks read the context at that moment, not when the dialog was shown.
 */
package com.melrivel.match.livekit.mode.audio.interaction.pop;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.group.MatchGroupDialog;
import com.melrivel.match.livekit.common.popview.like.MatchZanDialog;
import com.melrivel.match.livekit.common.popview.share.IMatchSharePopView;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.userdetail.LiveUserDetailPopView;
import com.melrivel.match.livekit.common.popview.wheat.MatchWheatDialog;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

public class LiveAudioPopImp extends LiveBaseInteraction<LiveAudioPopImp,LiveAudioContext> implements LiveAudioPopProtocol {

    @Override
    public void popShowInviteOnWheat(MatchDialogBean dialogData) {
        LivePopViewManager.getInstance().showMatchWheatDialog(getContext(),CallEnums.CallModeType.AUDIO_MODE,dialogData,new MatchWheatDialog.MatchWheatDialogClickLisener() {
            @Override
            public void commit(MatchWheatDialog matchWheatDialog, MatchDialogBean matchWheatDialogBean) {
                if (matchWheatDialog.isShowing()){
                    matchWheatDialog.dismiss();
                }
                // Going on mic needs the call session to be in the media channel. Without it the
                // user only gets a reconnect toast and a warning log, and no request is sent.
                if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                    // When isVoiceMax is true the user goes through the apply request, using the
                    // view's current apply state. Otherwise the command built by onMessageToRob is
                    // sent to the host user, and acceptance is reported for this room id.
                    if (getDataContext().getUserManager().isVoiceMax()) {
                        getDataContext().getPresenter().requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(), false);
                    } else {
                        CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onMessageToRob();
                        getDataContext().getPresenter().messageSendToUser(callMsgCmdBean, getDataContext().getMasterUserId(), 1);
                        getDataContext().getPresenter().requestAgreeOnVoice(getDataContext().roomId);
                    }
                }else {
                    ToastUtil.showToast("上麦失败,正在尝试重新连接...");
                    LiveLog.W(getClass(),"上麦时,媒体断开");
                }
            }

            @Override
            public void cancel(MatchWheatDialog matchWheatDialog, MatchDialogBean matchWheatDialogBean) {
                // Declining resets the view's apply state the same way as leaving the mic, then
                // reports the refusal for this room.
                getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(false);
                getDataContext().getPresenter().requestDisagreeOnVedio(getDataContext().roomId);
            }
        });
    }

    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean matchGroupMembersBean) {
        // The group id is the context group's id turned into a string by concatenation. The member
        // list comes from the argument's getData().getList(), so a null bean or null data throws
        // before the dialog opens.
        LivePopViewManager.getInstance().showMatchGroupMembersDialog(getContext(),""+getDataContext().getGroupInfo().getId(),matchGroupMembersBean.getData().getList(),CallEnums.CallModeType.AUDIO_MODE,new MatchGroupDialog.MatchGroupDialogClickLisener() {
            @Override
            public void joinGroup(MatchGroupDialog matchGroupDialog, String groupId) {
                // The groupId handed to the callback is not used; joining goes through
                // addMasterGroup.
                getDataContext().getPresenter().addMasterGroup();
            }
        });
    }

    @Override
    public void popShowOnLikeDialog(final String userId, final String userName, final String userHead) {
        // The like dialog gets an empty MatchDialogBean. The liked user's id, name and head reach
        // the callback only through the final parameters the listener captures.
        final MatchDialogBean bean = new MatchDialogBean();
        LivePopViewManager.getInstance().showMatchZanDialog(getContext(), bean, new MatchZanDialog.MatchZanDialogClickLisener() {
            @Override
            public void onClick(int sendType) {
                // Only sendType 1 acts; any other value does nothing. A null room id drops the
                // like before any request or rating card, but an empty room id does not.
                if (sendType==1){
                    if (getDataContext().roomId==null){
                        return;
                    }
                    getDataContext().getPresenter().requestGiveOnLike(getDataContext().roomId,userName,userHead,userId);
                    //获取用户在麦上的状态，确定用户的评分数据卡
                    boolean onWheat = getDataContext().getUserManager().isUserOnWheatByUserId(userId);
                    //生成并显示评分数据卡
                    getDataContext().getInteraction().popShowAudioCardDataInfo(getDataContext().getMasterUserId(),onWheat,userId,userName,userHead);
                }
            }
        });
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean matchDialogBean, boolean isFollow) {
        LivePopViewManager.getInstance().showUserDetailPopView(getContext(), getDataContext().getImpView().getRootFirstView(), matchDialogBean, isFollow, new LiveUserDetailPopView.LiveUserDetailPopViewListener() {
            @Override
            public void onJoinGroup(GroupInfoBean groupInfoBean) {
                getDataContext().getPresenter().addUserGroupByGroupInfo(groupInfoBean);
            }

            @Override
            public void onUserSendGift(MatchDialogBean dialogBean, boolean isFollow) {
                // The gift pop-up targets the id, name and head from the bean the detail view
                // passes back. It uses the follow flag from this callback, not the one given to
                // the method.
                getDataContext().getInteraction().popGiftSendToMaster(dialogBean.getTargetId(), dialogBean.getUserName(), dialogBean.getUserHeadUrl(), isFollow);
            }
        });
    }

    @Override
    public void popShowSharePopView() {
        // The share view drives the activity's HUD loader through these two callbacks; a
        // successful share triggers nothing here.
        LivePopViewManager.getInstance().showSharePopView(getContext(), new IMatchSharePopView() {
            @Override
            public void showDialogLoading(String msg) {
                getDataContext().getImpView().showHudLoading(msg);
            }

            @Override
            public void hideDialogLoading() {
                getDataContext().getImpView().hiddenHudLoading();
            }

            @Override
            public void onUserShareSuccess() {

            }
        });
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        LivePopViewManager.getInstance().showMatchTurnTablePopView(getContext(), getDataContext().getImpView().getRootFirstView(), CallEnums.CallModeType.AUDIO_MODE, new IMatchTurntablePopView() {
            @Override
            public void sendTurnGift(int sendType, TurnRoomUserInfo turnRoomUserInfo, GiftBean.Data selectGiftData) {
                // Both branches make the same call. The last argument is true only when the chosen
                // user's id equals the host's id, and a null user id from the turntable would
                // throw here.
                if (turnRoomUserInfo.getUserId().equals(getDataContext().getMasterUserId())){
                    getDataContext().getInteraction().popGiftSendTurnTableToUser(turnRoomUserInfo,turnRoomUserInfo.getUserId(),sendType,selectGiftData,true);
                }else {
                    getDataContext().getInteraction().popGiftSendTurnTableToUser(turnRoomUserInfo,turnRoomUserInfo.getUserId(),sendType,selectGiftData,false);
                }
            }

            @Override
            public void showTurnGiftView() {
                getDataContext().getInteraction().popGiftSendBagToUser(true);
            }

            @Override
            public void dismiss() {
                // Closing is routed through the manager, which owns the turntable view, rather
                // than being done by the view itself.
                LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
            }
        });
    }
}
