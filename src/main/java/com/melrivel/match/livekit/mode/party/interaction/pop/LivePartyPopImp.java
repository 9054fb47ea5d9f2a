/*
 * Shows and hides the party-mode room's pop-up dialogs through the LivePopViewManager singleton,
 * and routes each dialog's button clicks back into the shared LivePartyContext. Depending on the
 * click, the context's presenter makes server requests, its interaction sends gifts or switches
 * rooms, its message manager sends seat-grab messages, and its view shows loading and apply state.
 * The context's isOperation flag is shared state: the guard dialog and an accepted seat invite set
 * it to true, and the timed room recommendation is shown only while it is false. Some dialogs
 * chain into others: the change-sex dialog opens the commit dialog, and the more dialog opens the
 * beauty dialog.
 */
package com.melrivel.match.livekit.mode.party.interaction.pop;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.group.MatchGroupDialog;
import com.melrivel.match.livekit.common.popview.inviteroom.MatchInviteRoomDialog;
import com.melrivel.match.livekit.common.popview.like.MatchZanDialog;
import com.melrivel.match.livekit.common.popview.more.LiveMatchMoreDialog;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.share.IMatchSharePopView;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.userdetail.LiveUserDetailPopView;
import com.melrivel.match.livekit.common.popview.wheat.MatchWheatDialog;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/************************************************************
 * 类描述: Party房模式弹出窗的集中管理类
 ************************************************************/
public class LivePartyPopImp extends LiveBaseInteraction<LivePartyPopImp, LivePartyContext> implements LivePartyPopProtocol{
    /**
     * 显示<开通守护>弹出窗
     */
    @Override
    public void popShowMatchGuardDialog(String tips,List<MatchSortBean> data) {
        // Marks the user as busy before the guard dialog opens, so popShowTimerRecommendRoom stays
        // silent while the flag holds. The new value is then handed to the presenter's timer task.
        getDataContext().isOperation    =   true;
        getDataContext().getPresenter().timerTaskToSetOperation(getDataContext().isOperation);
        LivePopViewManager.getInstance().showMatchGuardDialog(getContext(),tips,data);
    }

    /**
     * 显示<用户详情>弹出页
     * @param data
     */
    @Override
    public void popShowUserDetailPopView(final MatchDialogBean data, boolean isSendGift){
        // data must be non-null, because its target id is read here before the manager ever
        // receives it.
        LiveLog.W(getClass(),"打开用户资料详情页："+data.getTargetId());
        // The panel is anchored to the page's root first view, and its listener forwards only two
        // actions: joining a group and sending a gift.
        LivePopViewManager.getInstance().showUserDetailPopView(getContext(),getDataContext().getImpView().getRootFirstView(),data, isSendGift, new LiveUserDetailPopView.LiveUserDetailPopViewListener() {
            @Override
            public void onJoinGroup(GroupInfoBean data) {
              getDataContext().getPresenter().addUserGroupByGroupInfo(data);
            }

            @Override
            public void onUserSendGift(MatchDialogBean bean, boolean isShowBalance) {
                // Sends the gift to the member shown in the detail panel, using that bean's id,
                // name and head URL, and passes isShowBalance through unchanged.
                getDataContext().getInteraction().popGiftSendToAudience(bean.getTargetId(),bean.getUserName(),bean.getUserHeadUrl(),isShowBalance);
            }
        });
    }

    /**
     * 显示<转盘>弹窗
     */
    @Override
    public void popShowMatchTurnTablePopView() {
        // The turntable is opened in PARTY_MODE, and its listener handles opening the gift bag,
        // dismissing the turntable and sending a turntable gift.
        LivePopViewManager.getInstance().showMatchTurnTablePopView(getContext(), getDataContext().getImpView().getRootFirstView(), CallEnums.CallModeType.PARTY_MODE, new IMatchTurntablePopView() {
            @Override
            public void showTurnGiftView() {
                getDataContext().getInteraction().popGiftSendBagToUser(true);
            }

            @Override
            public void dismiss() {
                // Dismissal goes through the manager rather than the view itself, so the manager's
                // own reference to the turntable is cleared as well.
                LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
            }

            // The recipient decides the room id and the last flag. If the wheel landed on the room
            // master, the link room id is an empty string and the flag is true; otherwise the
            // current link room id is used and the flag is false. For example, with master id
            // "100" and wheel user "100", the call gets "" and true. The wheel user's id must be
            // non-null, because equals is called on it.
            @Override
            public void sendTurnGift(int goldNum, TurnRoomUserInfo TurnRoomUserInfo,GiftBean.Data tbGift) {
                //这里只赠送转盘礼物
                 if (TurnRoomUserInfo.getUserId().equals(getDataContext().getMasterUserId())){	//转盘是房主的
                      getDataContext().getInteraction().popGiftSendTurnTableToUser(TurnRoomUserInfo, TurnRoomUserInfo.getUserId(), "", goldNum, tbGift,true);
                 }else{	//转到非房主的
                 		getDataContext().getInteraction().popGiftSendTurnTableToUser(TurnRoomUserInfo, TurnRoomUserInfo.getUserId(), getDataContext().getLinkRoomId(), goldNum, tbGift,false);	
                 }
            }
        });
    }

    /**
     * 显示<分享>弹窗
     */
    @Override
    public void popShowSharePopView() {
        // Loading messages from the share flow are mapped onto the page's HUD.
        LivePopViewManager.getInstance().showSharePopView(getContext(), new IMatchSharePopView() {
            @Override
            public void showDialogLoading(String msg) {
                getDataContext().getImpView().showHudLoading(msg);
            }

            @Override
            public void hideDialogLoading() {
                getDataContext().getImpView().hiddenHudLoading();
            }

            // A successful share triggers nothing further here.
            @Override
            public void onUserShareSuccess() {}
        });
    }

    /**
     * 未在操作时显示新房间推荐弹窗
     */
    @Override
    public void popShowTimerRecommendRoom(MatchRecommendInfo data) {
        // A recommendation that arrives while isOperation is true is dropped, not queued, so the
        // user misses it entirely.
        if (!getDataContext().isOperation) {
            LivePopViewManager.getInstance().showRecommedDialog(getContext(), data, new MatchInviteRoomDialog.MatchInviteRoomDialogLisener() {
                @Override
                public void commit(final MatchRecommendInfo bean) {
                    LiveLog.W(getClass(),"正在切换房间...");
                    MobclickAgent.onEvent(getContext(),"match_recommend_see_click");
                    MatchRoomInfo data = bean.getData().getRoom();
                    // Switches to the recommended room using its name, channel name, numeric id as
                    // a string, and creator id prefixed with "girl_". For example, a create_id of
                    // 42 gives "girl_42".
                    getDataContext().getInteraction().pageToChangeLiveForDestroy(data.getName(), bean.getData().getChannel_name(),String.valueOf(data.getId()),"girl_"+String.valueOf(data.getCreate_id()));
                }

                @Override
                public void cancel() {}
            });
        }
    }

    /**
     * 显示专业上麦弹窗
     * @param inviteBean
     */
    @Override
    public void popShowInviteOnWheat(MatchDialogBean inviteBean) {
        LivePopViewManager.getInstance().showMatchWheatDialog(getContext(), CallEnums.CallModeType.PARTY_MODE, inviteBean, new MatchWheatDialog.MatchWheatDialogClickLisener() {
            @Override
            public void commit(MatchWheatDialog dialog, MatchDialogBean data) {
                // Dismisses only a dialog that is still showing before the seat request starts.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                MobclickAgent.onEvent(getContext(),"match_accept_link_click");
                // Accepting the invite counts as an operation, just as the guard dialog does, so
                // timed recommendations are held back.
                getDataContext().isOperation = true;
                getDataContext().getPresenter().timerTaskToSetOperation(true);
                // Seat requests go out only while the call session is joined to the media channel.
                // Otherwise the user sees a toast, the event is logged, and isOperation stays
                // true.
                if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                    // If the role manager says this user type holds no seat, a grab message is
                    // sent to the master. Normal users include their VIP info with it, and other
                    // user types send the girl variant. Users who do hold a seat apply through the
                    // presenter instead, with the view's current apply state and false.
                    if (!getDataContext().getRoleManager().isHasWheatByUserType()) {
                        AsyncBaseLogs.makeELog(getClass(), "发送抢麦");
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            getDataContext().getMessageManager().manRobMsg(getDataContext().getMasterUserId(), getDataContext().getVipInfo());
                        } else {
                            getDataContext().getMessageManager().girlRobMsg(getDataContext().getMasterUserId());
                        }
                    } else {
                        AsyncBaseLogs.makeELog(getClass(), "申请上麦");
                        getDataContext().getPresenter().requestUserApplyUserOrGirl(getDataContext().getImpView().impViewGetApplyState(), false);
                    }
                } else {
                    ToastUtil.showToast("上麦失败,正在尝试重新连接...");
                    LiveLog.W(getClass(), "上麦时,媒体断开");
                }
            }

            @Override
            public void cancel(MatchWheatDialog dialog, MatchDialogBean data) {
                MobclickAgent.onEvent(getContext(),"match_refuse_link_click");
              // Refusing the invite first refreshes the view's apply state from the control's
              // onWheatCard, then reports the refusal to the server.
              getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
              getDataContext().getPresenter().requestDisAgreeOnVideoUserOrGirl();
            }
        });
    }

    /**
     * 隐藏专业<上麦>弹窗
     */
    @Override
    public void popHiddenMatchWheatDialog() {
        LivePopViewManager.getInstance().hiddenMatchWheatDialog();
    }

    /**
     * 显示变性弹窗
     */
    @Override
    public void popShowChangSexDialog() {
        // The first dialog is dismissed before the commit dialog opens, so the two are never on
        // screen together.
        LivePopViewManager.getInstance().showMatchChangeSexDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                dialog.dismiss();
                popShowCommitChangeSexDialog();
            }
        });
    }


    /**
     * 显示变性提交后的弹窗
     */
    @Override
    public void popShowCommitChangeSexDialog() {
        LivePopViewManager.getInstance().showMatchCommitChangeSexDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                // The commit dialog is not dismissed here; the change-sex request is sent for the
                // current roomId.
                getDataContext().getPresenter().requestFetchChangeSex(getDataContext().roomId);
            }
        });
    }

    /**
     * 显示群成员列表
     */
    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean data) {
        // Requires getGroupInfo() to be non-null, and its id is turned into a string by
        // concatenation. The member list comes from data.getData().getList().
        LivePopViewManager.getInstance().showMatchGroupMembersDialog(getContext(), "" + getDataContext().getGroupInfo().getId(), data.getData().getList(), CallEnums.CallModeType.PARTY_MODE, new MatchGroupDialog.MatchGroupDialogClickLisener() {
            @Override
            public void joinGroup(MatchGroupDialog dialog, String topic) {
                // The clicked topic and the dialog are ignored; the click always adds the master's
                // group.
                getDataContext().getPresenter().addMasterGroup();
            }
        });
    }

    /**
     * 显示点赞弹窗
     */
    @Override
    public void popShowOnLikeDialog(final String hostId,final String masterName,final String masterHead) {
            // A fresh, empty bean is passed in, so the like dialog gets no host details from it;
            // those stay in the captured parameters.
            final MatchDialogBean bean = new MatchDialogBean();
            LivePopViewManager.getInstance().showMatchZanDialog(getContext(), bean, new MatchZanDialog.MatchZanDialogClickLisener() {
                @Override
                public void onClick(int type) {
                    // Only type 1 sends the like request, and any other type is ignored. The
                    // presenter takes name, head and host id, an order that differs from this
                    // method's parameters.
                    if (type == 1) {
                      getDataContext().getPresenter().requestGiveOnLike(masterName,masterHead,hostId);
                    }
                }
            });
    }

    /**
     * 显示<美颜设置>
     */
        @Override
        public void popShowBeautyDialog() {
          // The beauty dialog is given the skin manager's FURenderer, so its adjustments act on
          // that renderer.
          LivePopViewManager.getInstance().showLiveBeautyDialog(getContext(),getDataContext().getSkinManager().getFURenderer());
       }

    /**
     * 显示<更多>
     */
    @Override
    public void popShowMoreDialog() {
        LivePopViewManager.getInstance().showLiveMoreDialog(getContext(),getDataContext().roomId, new LiveMatchMoreDialog.OnMoreClickListener() {
            @Override
            public void onBeautyClick(LiveMatchMoreDialog dialog) {
                // The more dialog is closed first, then the beauty dialog is opened in its place.
                dialog.dismiss();
                //<美颜设置>弹窗显示
                popShowBeautyDialog();
            }

            @Override
            public void onSetAutoInvite(LiveMatchMoreDialog dialog, int isAutoInvite) {
          		    // Only stores the auto-invite choice in the context; nothing in this class
          		    // reads it back.
          		    getDataContext().autoInvite =   isAutoInvite;
            }
        });
    }

    /**
     * 显示<举报>弹窗
     */
    @Override
    public void popShowReportDialog(final String liveUserId,final int sex) {
        LivePopViewManager.getInstance().showMatchCommitReportxDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean bean) {
                dialog.dismiss();
                // The report dialog is dismissed before the screenshot is taken for the reported
                // user id and sex.
                getDataContext().getImpView().impViewScreenShot(liveUserId, sex);
            }
        });
    }
}
