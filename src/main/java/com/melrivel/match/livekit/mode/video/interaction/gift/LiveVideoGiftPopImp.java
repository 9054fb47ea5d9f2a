/*
 * Opens the gift list for each kind of recipient in the video matchmaking room and handles the
 * like action. Each gift entry point takes the recipient from the data context, its role manager
 * or its arguments, and stops or shows a toast when that id is empty. It then hands off to
 * popGiftToShow or popGiftToSendTurnTable with the same listDialogListener. That listener links
 * the gift list back to the room: it reopens profile cards and opens recharge. After a successful
 * send it posts the gift message, plays the gift animations, refreshes guard data and notifies the
 * turntable.
 */
package com.melrivel.match.livekit.mode.video.interaction.gift;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.GiftListDialog;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * 相亲房送礼：红娘、连线对方红娘、男女嘉宾、观众、背包、转盘礼物和点赞
 */
public class LiveVideoGiftPopImp extends LiveBaseInteraction<LiveVideoGiftPopImp, LiveVideoContext> implements LiveVideoGiftPopProtocol {

    @Override
    public void popGiftSendToMaster() {
        // Nothing happens when no master id is known; unlike the seat variants, no toast is shown.
        if (getDataContext().getMasterUserId().length() > 0) {
            LiveLog.W(getClass(), "显示红娘礼物列表：" + getDataContext().getMasterUserId() + "  name：" + getDataContext().getMasterName());
            popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 0, "", true, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        }
    }

    @Override
    public void popGiftSendToOtherMaster() {
        if (getDataContext().getRoleManager().getMasterOtherId().length() > 0) {
            LiveLog.W(getClass(), "显示连线红娘礼物列表：" + getDataContext().getRoleManager().getMasterOtherId());
            // This is the only variant that passes a room id, the linked room's, because this
            // recipient is the other room's master.
            popGiftToShow(getDataContext().getRoleManager().getMasterOtherId(), getDataContext().getRoleManager().getMasterOtherName(), getDataContext().getRoleManager().getMasterOtherHead(), 0, getDataContext().getLinkRoomId(), true, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        }
    }

    @Override
    public void popGiftSendToManWheat() {
        if (getDataContext().getRoleManager().getWheatUserId().length() > 0) {
            // Passes false as the sixth argument, where both master variants pass true.
            popGiftToShow(getDataContext().getRoleManager().getWheatUserId(), getDataContext().getRoleManager().getWheatUserName(), getDataContext().getRoleManager().getWheatUserHead(), 0, "", false, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        } else {
            ToastUtil.showToast("暂无男嘉宾上麦");
        }
    }

    @Override
    public void popGiftSendToGirlWheat() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            LiveLog.W(getClass(), "显示妹子礼物列表：" + getDataContext().getRoleManager().getWheatGirlId() + "  name：" + getDataContext().getRoleManager().getWheatGirlName());
            popGiftToShow(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead(), 0, "", false, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        } else {
            ToastUtil.showToast("暂无女嘉宾上麦");
        }
    }

    @Override
    public void popGiftSendToAudience(String userId, String userName, String userHead, boolean isFromChat) {
        if (userId != null && userId.length() > 0) {
            LiveLog.W(getClass(), "显示观众礼物列表：" + userId + "  name：" + userName);
            // isFromChat goes into the sixth argument slot, which the master variants fill with
            // true and the seat variants with false.
            popGiftToShow(userId, userName, userHead, 0, "", isFromChat, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        }
    }

    @Override
    public void popGiftSendBagToUser(boolean isMaster) {
        // Bag gifts go to the master when isMaster is true and otherwise to the female seat
        // holder. Both pass 2 as the fourth argument, where the other entry points pass 0.
        if (isMaster) {
            if (getDataContext().getMasterUserId().length() > 0) {
                popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 2, "", true, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
            }
        } else {
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                popGiftToShow(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead(), 2, "", false, false, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
            } else {
                ToastUtil.showToast("暂无女嘉宾上麦");
            }
        }
    }

    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String userId, String linkRoomId, int count, GiftBean.Data rewardsData, boolean isMaster) {
        if (userId != null && userId.length() > 0) {
            LiveLog.W(getClass(), "赠送抽奖礼物：" + userId + "  name：" + user.getUserName());
            // Forwards the user, the link room id, the count and the reward data unchanged, always
            // in match mode.
            popGiftToSendTurnTable(user, userId, linkRoomId, count, rewardsData, isMaster, CallEnums.CallModeType.MATCH_MODEL, listDialogListener);
        }
    }

    @Override
    public void popGiftLikeById(String userId, String userName, String userHead) {
        // 不能给自己点赞，红娘和女生不能点赞，男生不能给男生点赞
        if (UserStorage.getInstance().getRongYunUserId().equals(userId)) {
            ToastUtil.showToast("无法给自己点赞");
        } else if (getDataContext().isMaster) {
            ToastUtil.showToast("红娘暂无法点赞");
        } else if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // In the normal-user branch, an id containing user_ is refused as same-sex: liking
            // user_7 shows a toast and stops, while liking girl_7 continues.
            if (userId.contains("user_")) {
                ToastUtil.showToast("同性不可互相点赞");
                return;
            }
            // The IS_ZAN_MATCH preference, read with "0" as default, chooses the path. A value of
            // "1" sends the like request at once; any other value opens the like dialog first.
            String isZanMatch = String.valueOf(AppSPUtils.get("IS_ZAN_MATCH", "0"));
            if (isZanMatch.equals("1")) {
                getDataContext().getPresenter().requestGiveOnLike(userName, userHead, userId);
            } else {
                getDataContext().getInteraction().popShowOnLikeDialog(userId, userName, userHead);
            }
        } else {
            // Reached for any user type other than NOMAL_USER once the self and master checks
            // pass.
            ToastUtil.showToast("女生暂无法点赞");
        }
    }

    /**
     * One listener instance is shared by every gift dialog opened from this class. It reads the
     * data context when a callback fires, not when the listener is created.
     */
    private GiftListDialog.GiftListDialogListener listDialogListener = new GiftListDialog.GiftListDialogListener() {
        @Override
        public void onGiftDialogToOpenDataCard(String userId, String userName, String userHead) {
            // Reopens the profile card as if opened from this room, with the VIP flag false.
            getDataContext().getInteraction().popShowPairCardDataInfo(userId, userName, userHead, false, false);
        }

        @Override
        public void onGiftDialogToOpenRecharge() {
            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.MATCH_MODEL);
        }

        @Override
        public void onGiftDialogToSendGiftSuccess(GiftSendBean sendBean, MatchGuardBean guardBean) {
            // When the send returns no guard data, the viewer's own guard bean is used. Otherwise
            // the viewer's avatar border, when one exists, is copied onto the returned bean before
            // it goes into the message.
            if (guardBean == null) {
                guardBean = getDataContext().getMyGuardBean();
            } else if (getDataContext().getMyGuardBean() != null && getDataContext().getMyGuardBean().getAvatar_border() != null) {
                guardBean.setAvatar_border(getDataContext().getMyGuardBean().getAvatar_border());
            }

            // The built message is added to the channel list, and then the small gift view plays
            // from the send bean.
            CallMsgCmdBean giftMsgBean = getDataContext().getMessageManager().pushGiftMsg(getDataContext().channelName, sendBean, guardBean, getDataContext().getVipInfo());
            getDataContext().getImpView().impViewAddChannelMsg(giftMsgBean);
            getDataContext().getImpView().impViewShowSmallGiftView(sendBean, true);

            String receiver = sendBean.getReceiverUid();
            // The guardian refresh runs only when the receiver is the master, the female seat
            // holder or the male seat holder, checked in that order. Audience receivers and a null
            // receiver get no refresh.
            if (receiver != null) {
                if (receiver.equals(getDataContext().getMasterUserId())) {
                    getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(), getDataContext().roomId, true);
                } else if (receiver.equals(getDataContext().getRoleManager().getWheatGirlId())) {
                    getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(receiver, getDataContext().roomId, true);
                } else if (receiver.equals(getDataContext().getRoleManager().getWheatUserId())) {
                    getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(receiver, getDataContext().roomId, true);
                }
            }

            // Guard data is pushed to the room and to the input bar only when it names a guard
            // user or a lover; a null bean skips this step.
            if (guardBean != null && (guardBean.hasGuardUser() || guardBean.getLover() != null)) {
                getDataContext().getMessageManager().onMessageToRefreshUserGuard(guardBean);
                getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(guardBean);
            }
            // The big gift animation and the turntable notice come last, after the message and
            // guard updates.
            getDataContext().getImpView().impViewShowBigGiftView(sendBean);
            getDataContext().getInteraction().popTurnTablePopViewSendSuccess();
        }
    };
}
