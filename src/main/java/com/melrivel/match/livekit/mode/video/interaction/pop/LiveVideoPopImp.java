/*
 * Turns video match room events into pop-up dialogs. Each method asks the LivePopViewManager
 * singleton to show a view and passes an anonymous listener. That listener sends the user's choice
 * back to the presenter, interaction, message manager or view reached through getDataContext().
 * Some flows also write shared context state. The guard and wheat flows set isOperation and hand
 * it to the presenter's timer, which makes popShowTimerRecommendRoom skip its dialog. The
 * turntable locks pager scrolling until its dismiss callback runs. The more menu stores
 * autoInvite.
 */
package com.melrivel.match.livekit.mode.video.interaction.pop;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchCrossInfo;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.cross.dialog.MatchCrossListDialog;
import com.melrivel.match.livekit.common.popview.group.MatchGroupDialog;
import com.melrivel.match.livekit.common.popview.inviteroom.MatchInviteRoomDialog;
import com.melrivel.match.livekit.common.popview.like.MatchZanDialog;
import com.melrivel.match.livekit.common.popview.more.LiveMatchMoreDialog;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.share.IMatchSharePopView;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.userdetail.LiveUserDetailPopView;
import com.melrivel.match.livekit.common.popview.wheat.MatchWheatDialog;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * Context, data context and the route to other interactions come from LiveBaseInteraction. Most
 * callbacks call getDataContext() when they fire, not when the dialog opens, so they see the room
 * state of that moment.
 */
public class LiveVideoPopImp extends LiveBaseInteraction<LiveVideoPopImp,LiveVideoContext> implements LiveVideoPopProtocol {

    @Override
    public void popShowMatchGuardDialog(String imUserId,List<MatchSortBean> beanList) {
        // Marks the user as busy before the guard list opens; popShowTimerRecommendRoom reads this
        // flag and shows nothing while it is true.
        getDataContext().isOperation = true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        LivePopViewManager.getInstance().showMatchGuardDialog(getContext(),imUserId,beanList);
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean userBean, boolean isMySelf) {
        // userBean must be non-null, because getTargetId is called on it before anything is shown.
        LiveLog.W(getClass(),"打开用户资料详情页："+userBean.getTargetId());
        // The view is anchored to the root first view. Joining a group goes to the presenter, and
        // a gift from the profile goes to the audience gift interaction with isAddLike passed
        // through unchanged.
        LivePopViewManager.getInstance().showUserDetailPopView(getContext(),getDataContext().getImpView().getRootFirstView(),userBean, isMySelf, new LiveUserDetailPopView.LiveUserDetailPopViewListener() {
            @Override
            public void onJoinGroup(GroupInfoBean groupInfoBean) {
                getDataContext().getPresenter().addUserGroupByGroupInfo(groupInfoBean);
            }

            @Override
            public void onUserSendGift(MatchDialogBean userBean, boolean isAddLike) {
                getDataContext().getInteraction().popGiftSendToAudience(userBean.getTargetId(),userBean.getUserName(),userBean.getUserHeadUrl(),isAddLike);
            }
        });
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        // Pager scrolling is switched off so swipes on the turntable don't page the room; only the
        // dismiss callback below switches it back on.
        getDataContext().getViewPager().setScroll(false);
        LivePopViewManager.getInstance().showMatchTurnTablePopView(getContext(), getDataContext().getImpView().getRootFirstView(), CallEnums.CallModeType.MATCH_MODEL, new IMatchTurntablePopView() {
            @Override
            public void sendTurnGift(int count, TurnRoomUserInfo turnRoomUserInfo, GiftBean.Data giftBean) {
                // A gift to the room master goes out with an empty room id and the flag true;
                // anyone else gets the linked room id and false. equals is called on the turntable
                // user's id, so that id must be non-null.
                if(turnRoomUserInfo.getUserId().equals(getDataContext().getMasterUserId())){
                    getDataContext().getInteraction().popGiftSendTurnTableToUser(turnRoomUserInfo,turnRoomUserInfo.getUserId(),"",count,giftBean,true);
                }else {
                    getDataContext().getInteraction().popGiftSendTurnTableToUser(turnRoomUserInfo,turnRoomUserInfo.getUserId(),getDataContext().getLinkRoomId(),count,giftBean,false);
                }
            }

            @Override
            public void showTurnGiftView() {
                // A null or empty wheat girl id opens the gift bag with true, any other id with
                // false; for example an id of "" gives true and "7" gives false.
                if(getDataContext().getRoleManager().getWheatGirlId()==null ||
                        getDataContext().getRoleManager().getWheatGirlId().length()<=0){
                    getDataContext().getInteraction().popGiftSendBagToUser(true);
                }else {
                    getDataContext().getInteraction().popGiftSendBagToUser(false);
                }
            }

            @Override
            public void dismiss() {
                // Hides the turntable first, then restores pager scrolling, pairing with the lock
                // set when the view opened.
                LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
                getDataContext().getViewPager().setScroll(true);
            }
        });
    }

    @Override
    public void popShowSharePopView() {
        // The share view drives the loading hud through these callbacks; a successful share asks
        // the presenter whether unused free cards remain.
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
                //分享成功，请求是否还有未使用的免费券
                getDataContext().getPresenter().requestFetchUnUseCard();
            }
        });
    }

    @Override
    public void popShowTimerRecommendRoom(MatchRecommendInfo info) {
        // While the user is busy, the recommendation is dropped, not queued.
        if(!getDataContext().isOperation) {
            LivePopViewManager.getInstance().showRecommedDialog(getContext(), info, new MatchInviteRoomDialog.MatchInviteRoomDialogLisener() {
                @Override
                public void commit(MatchRecommendInfo data) {
                    LiveLog.W(getClass(), "正在切换房间...");
                    MobclickAgent.onEvent(getContext(),"match_recommend_see_click");
                    // Switching destroys the current live page. It passes the room name, channel
                    // name, room id as text and the creator id prefixed with "girl_"; for example
                    // create_id 42 gives "girl_42".
                    MatchRoomInfo roomInfo = data.getData().getRoom();
                    getDataContext().getInteraction().pageToChangeLiveForDestroy(roomInfo.getName(), data.getData().getChannel_name(), String.valueOf(roomInfo.getId()), "girl_" + String.valueOf(roomInfo.getCreate_id()));
                }

                // Declining does nothing here; closing the dialog is left to the dialog itself.
                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    public void popShowInviteOnWheat(MatchDialogBean matchDialogBean) {
        LivePopViewManager.getInstance().showMatchWheatDialog(getContext(), CallEnums.CallModeType.MATCH_MODEL, matchDialogBean, new MatchWheatDialog.MatchWheatDialogClickLisener() {
            @Override
            public void commit(MatchWheatDialog dialog, MatchDialogBean matchWheatInfo) {
                // Dismisses only if the dialog is still showing, so a dialog that was already
                // closed is not dismissed twice.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                MobclickAgent.onEvent(getContext(),"match_accept_link_click");
                // The busy flag is set before any check, so it stays set even when a later check
                // returns early with a toast.
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
                // An active link with another match blocks going on the wheat, and the user only
                // sees a toast.
                if(getDataContext().getRoleManager().isHasOtherMatch()){
                    ToastUtil.showToast("连麦时无法操作");
                    return;
                }

                // The call session must be joined to the media channel; otherwise the user gets a
                // reconnect toast, a log line is written, and no request is sent.
                if(CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                    // Any one of these allows the request: a free wheat, a wheat card, a user type
                    // other than NOMAL_USER, or a balance of at least the room price. For example,
                    // a normal user with balance 50, price 60 and neither free wheat nor card
                    // falls to the not-enough-coins dialog.
                    if (getDataContext().getControl().onWheatFree || getDataContext().getControl().onWheatCard ||
                            UserStorage.getInstance().getUserType() != UserType.NOMAL_USER ||
                            UserStorage.getInstance().getBlance() >= getDataContext().price) {
                        // If the role manager reports a wheat for this user type, an apply request
                        // is sent with 0 for NOMAL_USER or 1 otherwise, plus the current apply
                        // state. If not, a rob message goes to the master, and only the male
                        // variant carries VIP info.
                        if (getDataContext().getRoleManager().isHasWheatByUserType()) {
                            //显示上麦请求框
                            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                getDataContext().getPresenter().requestUserApplyUserOrGirl(0, getDataContext().getImpView().impViewGetApplyState(), false);
                            } else {
                                getDataContext().getPresenter().requestUserApplyUserOrGirl(1, getDataContext().getImpView().impViewGetApplyState(), false);
                            }
                        } else {
                            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                getDataContext().getMessageManager().manRobMsg(getDataContext().getMasterUserId(), getDataContext().getVipInfo());
                            } else {
                                getDataContext().getMessageManager().girlRobMsg(getDataContext().getMasterUserId());
                            }
                        }
                    } else {
                        // Only button 1 opens the recharge page, after logging an analytics event;
                        // any other button just dismisses.
                        AppCommon.showNotBuyGiftDialog(getContext(), "你的金币不足", "可是TA在等你", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                            @Override
                            public void click(CustomMainDialog dialog, int buttonId) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (buttonId == 1) {
                                    MobclickAgent.onEvent(getContext(), "recharge_gift_click");
                                    getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }else{
                    ToastUtil.showToast("上麦失败,正在尝试重新连接...");
                    LiveLog.W(getClass(),"上麦时,媒体断开");
                }
            }

            @Override
            public void cancel(MatchWheatDialog dialog, MatchDialogBean matchWheatInfo) {
                // Refusing logs an analytics event and resets the apply button using the
                // wheat-card flag. It then sends the disagree request with 0 for NOMAL_USER or 1
                // otherwise.
                MobclickAgent.onEvent(getContext(),"match_refuse_link_click");
                getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
                if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                    //不接受上麦邀请
                    getDataContext().getPresenter().requestDisAgreeOnVideoUserOrGirl(0);
                }else{
                    //不接受上麦邀请
                    getDataContext().getPresenter().requestDisAgreeOnVideoUserOrGirl(1);
                }
            }
        });
    }

    @Override
    public void popHiddenMatchWheatDialog() {
        // Closes the wheat invite, whether it was opened by popShowInviteOnWheat or elsewhere
        // through the manager.
        LivePopViewManager.getInstance().hiddenMatchWheatDialog();
    }

    @Override
    public void popShowChangSexDialog() {
        // First step of a two-step confirmation: the click dismisses this dialog before opening
        // the commit dialog, so the two never show together.
        LivePopViewManager.getInstance().showMatchChangeSexDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchNormalInfo) {
                dialog.dismiss();
                popShowCommitChangeSexDialog();
            }
        });
    }

    @Override
    public void popShowCommitChangeSexDialog() {
        LivePopViewManager.getInstance().showMatchCommitChangeSexDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchNormalInfo) {
                // Sends the change-sex request for the current room; this callback does not
                // dismiss the dialog.
                getDataContext().getPresenter().requestFetchChangeSex(getDataContext().roomId);
            }
        });
    }

    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean membersBean) {
        // The group id is made into text by concatenation, and getGroupInfo() must be non-null.
        // The joinGroup callback ignores its groupId argument and always joins the master's group.
        LivePopViewManager.getInstance().showMatchGroupMembersDialog(getContext(),""+getDataContext().getGroupInfo().getId(), membersBean.getData().getList(), CallEnums.CallModeType.MATCH_MODEL, new MatchGroupDialog.MatchGroupDialogClickLisener() {
            @Override
            public void joinGroup(MatchGroupDialog dialog, String groupId) {
                //加入群组
                getDataContext().getPresenter().addMasterGroup();
            }
        });
    }

    @Override
    public void popShowOnLikeDialog(String girlId, String targetName, String targetHead) {
        // An empty bean is passed; the girl id, name and head are used only by the callback, and
        // only when button 1 is pressed.
        MatchDialogBean matchDialogInfo = new MatchDialogBean();
        LivePopViewManager.getInstance().showMatchZanDialog(getContext(), matchDialogInfo, new MatchZanDialog.MatchZanDialogClickLisener() {
            @Override
            public void onClick(int buttonId) {
                if(buttonId==1){
                    //给女神点赞
                    getDataContext().getPresenter().requestGiveOnLike(targetName,targetHead,girlId);
                }
            }
        });
    }

    @Override
    public void popShowCrossListDialog() {
        // The context is cast to BaseActivity, so this must run inside one or the cast throws
        // ClassCastException.
        LivePopViewManager.getInstance().showMatchCrossListDialog((BaseActivity)getContext(), getDataContext().roomId, new MatchCrossListDialog.OnMatchPKDialogClickListener() {
            @Override
            public void onApplyCross(MatchCrossInfo crossInfo) {
                // The other side's sex is passed as a boolean (sex 1 gives true). A failing check
                // stops the apply with a log line and a toast.
                if(!getDataContext().getPresenter().checkSelfCross(crossInfo.getSex()==1)){//判断是否符合连麦条件
                    LiveLog.W(getClass(),"申请连麦：不符合连麦条件");
                    ToastUtil.showToast("你不符合连麦条件");
                    return ;
                }
                getDataContext().getPresenter().applyCross(getDataContext().channelName,crossInfo);
            }

            @Override
            public void onAcceptCross(MatchCrossInfo crossInfo) {
                // If this room fails the check when accepting, the user gets a toast and a log
                // line is written. A failure message is then sent to the other host, and a
                // link-left request follows, in that order, before returning without accepting.
                if(!getDataContext().getPresenter().checkSelfCross(crossInfo.getSex()==1)){//判断是否符合连麦条件
                    ToastUtil.showToast("你不符合连麦条件");
                    LiveLog.W(getClass(),"接受连麦请求成功，但本房间不符合连麦条件");
                    getDataContext().getPresenter().sendCrossFailMessage(crossInfo.getHost_id(),getDataContext().channelName);
                    getDataContext().getPresenter().requestLinkLeft(crossInfo.getHost_id());
                    return;
                }
                getDataContext().getPresenter().acceptCross(crossInfo);
            }
        });
    }

    @Override
    public void popShowBeautyDialog() {
        // The beauty dialog gets the renderer held by the skin manager, so it applies to that
        // renderer.
        LivePopViewManager.getInstance().showLiveBeautyDialog(getContext(),getDataContext().getSkinManager().getFURenderer());
    }

    @Override
    public void popShowMoreDialog() {
        LivePopViewManager.getInstance().showLiveMoreDialog(getContext(), getDataContext().roomId, new LiveMatchMoreDialog.OnMoreClickListener() {
            @Override
            public void onBeautyClick(LiveMatchMoreDialog dialog) {
                // Dismisses the more menu before opening the beauty dialog, so only one of the two
                // shows at a time.
                dialog.dismiss();
                popShowBeautyDialog();
            }

            @Override
            public void onSetAutoInvite(LiveMatchMoreDialog dialog, int autoInvite) {
                // Only stores the value on the context; no request is sent from here.
                getDataContext().autoInvite = autoInvite;
            }
        });
    }

    @Override
    public void popShowReportDialog(String reportUserId,int sex) {
        LivePopViewManager.getInstance().showMatchCommitReportxDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchNormalInfo) {
                // Dismisses the confirmation first, then has the view take a screenshot tagged
                // with the reported user id and sex.
                dialog.dismiss();
                getDataContext().getImpView().impViewScreenShot(reportUserId,sex);
            }
        });
    }
}
