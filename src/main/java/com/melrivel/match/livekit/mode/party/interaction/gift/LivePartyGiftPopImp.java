/*
 * Opens the party room's gift list for each kind of recipient and handles likes. Every gift entry
 * point passes the same listDialogListener. Recipients are the host, a seated guest found in the
 * role manager, the last gifter, an audience member, the host via popGiftSendBagToUser (fourth
 * argument 2 instead of 0), and turntable rewards. After a successful send, the listener posts a
 * channel gift message, plays the gift animations, stores the sender when the host received it and
 * refreshes guardian info.
 */
package com.melrivel.match.livekit.mode.party.interaction.gift;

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
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

/**
 * 交友房送礼：红娘、麦上嘉宾、上一位给红娘送礼的人、观众、背包、转盘礼物和点赞
 */
public class LivePartyGiftPopImp extends LiveBaseInteraction<LivePartyGiftPopImp, LivePartyContext> implements LivePartyGiftPopProtocol {

    @Override
    public void popGiftSendToMaster() {
        // An empty host id means no host is known yet, so nothing opens.
        if (getDataContext().getMasterUserId().length() > 0) {
            LiveLog.W(getClass(), "显示红娘礼物列表：" + getDataContext().getMasterUserId());
            popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 0, "", true, false, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        }
    }

    @Override
    public void popGiftSendToManWheat(String userId) {
        // Men and girls on seats share the same path; the popGiftSendToGirlWheat entry below calls
        // it too.
        sendToWheatUser(userId);
    }

    @Override
    public void popGiftSendToGirlWheat(String userId) {
        sendToWheatUser(userId);
    }

    private void sendToWheatUser(String userId) {
        // Name and head come from the role manager, so a user who has left their seat (no role)
        // gets a "guest left the seat" toast instead.
        if (userId != null && getDataContext().getRoleManager().hasUserRole(userId)) {
            popGiftToShow(userId, getDataContext().getRoleManager().getWheatUserName(userId), getDataContext().getRoleManager().getWheatUserHead(userId), 0, "", false, false, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        } else {
            ToastUtil.showToast("该嘉宾已下麦");
        }
    }

    @Override
    public void popGiftSendToLastUser(String userId, String userName, String userHead) {
        // A null or empty id, or the local user's own id, falls back to gifting the host.
        if (userId != null && userId.length() > 0 && !userId.equals(UserStorage.getInstance().getRongYunUserId())) {
            popGiftToShow(userId, userName, userHead, 0, "", false, false, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        } else {
            popGiftSendToMaster();
        }
    }

    @Override
    public void popGiftSendToAudience(String userId, String userName, String userHead, boolean isFromChat) {
        // An empty or null id is ignored silently. isFromChat is forwarded in the slot where the
        // host call passes true.
        if (userId != null && userId.length() > 0) {
            popGiftToShow(userId, userName, userHead, 0, "", isFromChat, false, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        }
    }

    @Override
    public void popGiftSendBagToUser(boolean isMaster) {
        if (getDataContext().getMasterUserId().length() > 0) {
            // Always targets the host; isMaster is forwarded unchanged.
            popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 2, "", isMaster, false, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        }
    }

    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String userId, String linkRoomId, int count, GiftBean.Data rewardsData, boolean isMaster) {
        if (userId != null && userId.length() > 0) {
            popGiftToSendTurnTable(user, userId, linkRoomId, count, rewardsData, isMaster, CallEnums.CallModeType.PARTY_MODE, listDialogListener);
        }
    }

    @Override
    public void popGiftLikeById(String userId, String userName, String userHead) {
        // Rules in order: no self-like, the host cannot like, a normal user cannot like an id
        // containing "user_", and any other user type is told girls cannot like.
        if (UserStorage.getInstance().getRongYunUserId().equals(userId)) {
            ToastUtil.showToast("无法给自己点赞");
        } else if (getDataContext().isMaster) {
            ToastUtil.showToast("红娘暂无法点赞");
        } else if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (userId.contains("user_")) {
                ToastUtil.showToast("同性不可互相点赞");
                return;
            }
            // When the stored flag equals "1" the like is requested directly; any other value,
            // including the default "0", shows a confirmation dialog first.
            String isZanMatch = String.valueOf(AppSPUtils.get("IS_ZAN_MATCH", "0"));
            if (isZanMatch.equals("1")) {
                getDataContext().getPresenter().requestGiveOnLike(userName, userHead, userId);
            } else {
                getDataContext().getInteraction().popShowOnLikeDialog(userId, userName, userHead);
            }
        } else {
            ToastUtil.showToast("女生暂无法点赞");
        }
    }

    /**
     * Shared by every gift list opened here, so a send from any recipient kind follows the same
     * success path.
     */
    private GiftListDialog.GiftListDialogListener listDialogListener = new GiftListDialog.GiftListDialogListener() {
        @Override
        public void onGiftDialogToOpenDataCard(String userId, String userName, String userHead) {
            // Opens the card as same-room and non-VIP, so the host gets the control dialog here.
            getDataContext().getInteraction().popShowPairCardDataInfo(userId, userName, userHead, false, false);
        }

        @Override
        public void onGiftDialogToOpenRecharge() {
            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.PARTY_MODE);
        }

        @Override
        public void onGiftDialogToSendGiftSuccess(GiftSendBean sendBean, MatchGuardBean guardBean) {
            // With no guard bean from the send, the local user's own is used. Otherwise the local
            // avatar border, when present, is copied onto the returned bean.
            if (guardBean == null) {
                guardBean = getDataContext().getMyGuardBean();
            } else if (getDataContext().getMyGuardBean() != null && getDataContext().getMyGuardBean().getAvatar_border() != null) {
                guardBean.setAvatar_border(getDataContext().getMyGuardBean().getAvatar_border());
            }
            CallMsgCmdBean giftMsgBean = getDataContext().getMessageManager().pushGiftMsg(getDataContext().channelName, sendBean, guardBean, getDataContext().getVipInfo());
            getDataContext().getImpView().impViewAddChannelMsg(giftMsgBean);
            getDataContext().getImpView().impViewShowSmallGiftView(sendBean, true);
            String receiver = sendBean.getReceiverUid();
            // When the host received the gift, the local user is recorded as the last gifter and
            // the host's guardian is re-requested. A seated guest gets a guardian refresh only.
            if (receiver != null) {
                if (receiver.equals(getDataContext().getMasterUserId())) {
                    getDataContext().setLastSendGiftUser(UserStorage.getInstance().getRongYunUserId());
                    getDataContext().setLastSendGiftUserName(UserStorage.getInstance().getNickName());
                    getDataContext().setLastSendGiftUserHead(UserStorage.getInstance().getHeaderImg());
                    getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(receiver, getDataContext().roomId, true);
                } else if (getDataContext().getRoleManager().hasUserRole(receiver)) {
                    getDataContext().getImpView().impViewRequestUserGuardianByAgoraUserId(receiver, getDataContext().roomId, true);
                }
            }
            // Guard info is pushed to the room and input bar only when there is a guard user or a
            // lover.
            if (guardBean != null && (guardBean.hasGuardUser() || guardBean.getLover() != null)) {
                getDataContext().getMessageManager().onMessageToRefreshUserGuard(guardBean);
                getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(guardBean);
            }
            getDataContext().getImpView().impViewShowBigGiftView(sendBean);
            // Runs last, after the message and animations, to tell the turntable popup the send
            // succeeded.
            getDataContext().getInteraction().popTurnTablePopViewSendSuccess();
        }
    };
}
