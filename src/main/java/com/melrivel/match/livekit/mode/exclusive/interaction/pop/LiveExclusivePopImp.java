/*
 * Each method opens one dialog or pop view through the shared LivePopViewManager singleton and
 * passes an anonymous listener. The listener routes the user's choice back through the data
 * context: to its presenter for network requests, to its interaction for page and gift flows, and
 * to its view for UI refreshes. Where the manager takes a mode, every dialog is tagged with the
 * exclusive call mode. Some dialogs chain: the change-sex prompt leads to its confirm dialog, and
 * the seat invite can fall back to the low-balance dialog. The class declares no fields, so the
 * state it reads and changes lives in the context.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.pop;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.common.popview.group.MatchGroupDialog;
import com.melrivel.match.livekit.common.popview.like.MatchZanDialog;
import com.melrivel.match.livekit.common.popview.normal.MatchNormalDialog;
import com.melrivel.match.livekit.common.popview.share.IMatchSharePopView;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.userdetail.LiveUserDetailPopView;
import com.melrivel.match.livekit.common.popview.wheat.MatchWheatDialog;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * 专属房的弹窗：余额不足、上麦邀请、转性别、群组、资料详情、守护、点赞、分享、美颜、转盘、举报
 */
public class LiveExclusivePopImp extends LiveBaseInteraction<LiveExclusivePopImp, LiveExclusiveContext> implements LiveExclusivePopProtocol {

    /**
     * 专属房扣费时余额只够两分钟，提醒充值
     */
    @Override
    public void popShowNotPayExclusiveDialog() {
        // Any button closes the dialog if it is still showing. Only button id 1 then logs the
        // recharge click and opens the recharge page in exclusive mode, so other ids just close
        // it.
        AppCommon.showNotBuyGiftDialog(getContext(), "余额不足，即将结束专属相亲", "充值后可继续和TA聊天", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
            @Override
            public void click(CustomMainDialog dialog, int buttonId) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (buttonId == 1) {
                    MobclickAgent.onEvent(getContext(), "recharge_gift_click");
                    getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
                }
            }

            // Backing out of the dialog changes nothing, so the room keeps running until the
            // balance actually runs out.
            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void popShowInviteOnWheat(MatchDialogBean dataBean) {
        // The checks in commit run in a fixed order: media channel joined, then balance, then seat
        // free. The first check that fails returns before any rob message is sent.
        LivePopViewManager.getInstance().showMatchWheatDialog(getContext(), CallEnums.CallModeType.EXCLUSIVE_MODEL, dataBean, new MatchWheatDialog.MatchWheatDialogClickLisener() {
            @Override
            public void commit(MatchWheatDialog dialog, MatchDialogBean matchWheatInfo) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A seat request is pointless without the media channel, so the user gets a
                // reconnect toast instead of a rob message.
                if (!CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                    ToastUtil.showToast("上麦失败,正在尝试重新连接...");
                    return;
                }
                // 专属房男嘉宾需要余额大于单价
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER
                        && !getDataContext().getControl().onWheatCard
                        && UserStorage.getInstance().getBlance() < getDataContext().price) {
                    // A male guest with balance 5, price 10 and no seat card sees the recharge
                    // dialog. A balance equal to the price passes, because the test is strictly
                    // less than.
                    popShowNotPayExclusiveDialog();
                    return;
                }
                // The check is made on the seat that matches the caller's own user type, so a
                // woman is not blocked by a man on the male seat.
                if (getDataContext().getRoleManager().isHasWheatByUserType()) {
                    ToastUtil.showToast("麦位已有人，请稍后再试");
                    return;
                }
                // The request goes to the master's id. A normal user sends the male rob message
                // with VIP info, and every other user type sends the female one.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    getDataContext().getMessageManager().manRobMsg(getDataContext().getMasterUserId(), getDataContext().getVipInfo());
                } else {
                    getDataContext().getMessageManager().girlRobMsg(getDataContext().getMasterUserId());
                }
            }

            @Override
            public void cancel(MatchWheatDialog dialog, MatchDialogBean matchWheatInfo) {
                // On decline, the apply button is restored using the seat-card flag, and the
                // server is told the role: 0 for a normal user, 1 otherwise.
                getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
                getDataContext().getPresenter().requestDisAgreeOnVideoUserOrGirl(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ? 0 : 1);
            }
        });
    }

    @Override
    public void popHiddenMatchWheatDialog() {
        LivePopViewManager.getInstance().hiddenMatchWheatDialog();
    }

    @Override
    public void popShowChangSexDialog() {
        // The first dialog's button closes it and opens the confirm dialog. Only the confirm
        // dialog sends the sex change request, with the room id.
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
                getDataContext().getPresenter().requestFetchChangeSex(getDataContext().roomId);
            }
        });
    }

    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean bean) {
        // The group id is built from the group info, so without this guard a missing group would
        // throw before the dialog opens. In that case nothing is shown.
        if (getDataContext().getGroupInfo() == null) {
            return;
        }
        LivePopViewManager.getInstance().showMatchGroupMembersDialog(getContext(), "" + getDataContext().getGroupInfo().getId(), bean.getData().getList(), CallEnums.CallModeType.EXCLUSIVE_MODEL, new MatchGroupDialog.MatchGroupDialogClickLisener() {
            @Override
            public void joinGroup(MatchGroupDialog dialog, String groupId) {
                getDataContext().getPresenter().addMasterGroup();
            }
        });
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean item, boolean isMySelf) {
        LiveLog.W(getClass(), "打开用户资料详情页：" + item.getTargetId());
        // The detail view is anchored to the root view. Joining a group goes to the presenter.
        // Sending a gift goes to the interaction, with the target's id, name and head taken from
        // the bean.
        LivePopViewManager.getInstance().showUserDetailPopView(getContext(), getDataContext().getImpView().getRootFirstView(), item, isMySelf, new LiveUserDetailPopView.LiveUserDetailPopViewListener() {
            @Override
            public void onJoinGroup(GroupInfoBean groupInfoBean) {
                getDataContext().getPresenter().addUserGroupByGroupInfo(groupInfoBean);
            }

            @Override
            public void onUserSendGift(MatchDialogBean userBean, boolean isAddLike) {
                getDataContext().getInteraction().popGiftSendToAudience(userBean.getTargetId(), userBean.getUserName(), userBean.getUserHeadUrl(), isAddLike);
            }
        });
    }

    @Override
    public void popShowMatchGuardDialog(String title, List<MatchSortBean> list) {
        LivePopViewManager.getInstance().showMatchGuardDialog(getContext(), title, list);
    }

    @Override
    public void popShowOnLikeDialog(final String userId, final String userName, final String userHead) {
        // The dialog gets an empty bean. Only button id 1 sends the like, and the arguments are
        // passed as name, head and id, in that order.
        LivePopViewManager.getInstance().showMatchZanDialog(getContext(), new MatchDialogBean(), new MatchZanDialog.MatchZanDialogClickLisener() {
            @Override
            public void onClick(int buttonId) {
                if (buttonId == 1) {
                    getDataContext().getPresenter().requestGiveOnLike(userName, userHead, userId);
                }
            }
        });
    }

    @Override
    public void popShowSharePopView() {
        // The share view drives the room's loading HUD. A successful share triggers a fetch of
        // unused cards.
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
                getDataContext().getPresenter().requestFetchUnUseCard();
            }
        });
    }

    @Override
    public void popShowBeautyDialog() {
        // The beauty dialog works on the renderer owned by the skin manager, so changes there act
        // on the live video.
        LivePopViewManager.getInstance().showLiveBeautyDialog(getContext(), getDataContext().getSkinManager().getFURenderer());
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        LivePopViewManager.getInstance().showMatchTurnTablePopView(getContext(), getDataContext().getImpView().getRootFirstView(), CallEnums.CallModeType.EXCLUSIVE_MODEL, new IMatchTurntablePopView() {
            @Override
            public void sendTurnGift(int count, TurnRoomUserInfo turnRoomUserInfo, GiftBean.Data giftBean) {
                // The gift counts as a master gift only when the turntable target's id equals the
                // master's id.
                boolean isMaster = turnRoomUserInfo.getUserId().equals(getDataContext().getMasterUserId());
                getDataContext().getInteraction().popGiftSendTurnTableToUser(turnRoomUserInfo, turnRoomUserInfo.getUserId(), "", count, giftBean, isMaster);
            }

            @Override
            public void showTurnGiftView() {
                // An empty seated-girl id means no girl is on the seat, and true is passed. For
                // example, "" has length 0, so true.
                getDataContext().getInteraction().popGiftSendBagToUser(getDataContext().getRoleManager().getWheatGirlId().length() <= 0);
            }

            @Override
            public void dismiss() {
                LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
            }
        });
    }

    @Override
    public void popShowReportDialog(final String reportUserId, final int sex) {
        // The report confirm closes itself and then takes a screenshot tagged with the reported
        // user and the sex for the report flow.
        LivePopViewManager.getInstance().showMatchCommitReportxDialog(getContext(), new MatchNormalDialog.MatchNamalButtonClickLisener() {
            @Override
            public void click(MatchNormalDialog dialog, MatchDialogBean matchNormalInfo) {
                dialog.dismiss();
                getDataContext().getImpView().impViewScreenShot(reportUserId, sex);
            }
        });
    }
}
