/*
 * Parses each channel message into a CallMsgCmdBean with Gson and routes it by its numeric type to
 * the view, presenter or interaction held by the data context. Malformed messages are dropped
 * after a log line. A missing sender id is filled in from the channel's from argument. Messages
 * meant for one user are filtered with isToMe, which compares the target id with the local RongYun
 * id. Seat rob requests are acted on only when this side is the master. Nested JSON in extras goes
 * through fromJson, which turns empty or malformed text into null so that handlers skip it.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.google.gson.Gson;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.mode.video.cmd.VideoMessageType;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMessageManager;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 专属房的频道/点对点消息分发：按 CallMsgCmdBean.type 处理公屏、礼物、点赞、上下麦、踢人、禁言、守护、计时同步
 */
public class LiveExclusiveMessageDispatchImp extends LiveBasePresenter<LiveExclusiveMessageDispatchImp, LiveExclusiveContext> {

    public void onMessageChannelReceive(String from, String msg) {
        // No work is done without a context or a message body.
        if (getDataContext() == null || msg == null) {
            return;
        }
        CallMsgCmdBean bean;
        try {
            // Gson throws on malformed JSON, so the message is logged and dropped rather than
            // crashing the receive path.
            bean = new Gson().fromJson(msg, CallMsgCmdBean.class);
        } catch (Exception e) {
            LiveLog.W(getClass(), "消息解析失败：" + msg);
            return;
        }
        // Gson can return null without throwing, for example for empty input, so null is checked
        // separately.
        if (bean == null) {
            return;
        }
        // The sender id is filled in only when the payload omits it. An id already in the payload
        // takes precedence over the channel's from value.
        if (bean.getUserId() == null) {
            bean.setUserId(from);
        }
        // Types 2, 29 and 33 and the welcome type are only appended to the on-screen message list.
        switch (bean.getType()) {
            case 2:      //公屏聊天
            case 29:     //加入群组
            case 33:     //上麦
            case VideoMessageType.VIDEO_MSG_WELCOME:
                getDataContext().getImpView().impViewAddChannelMsg(bean);
                break;
            case 7:
                progressGiftMessage(bean);
                break;
            case 16:
                progressZanMessage(bean);
                break;
            case 17:
            case 18:
                // Type 17 bans and type 18 lifts the ban, both through the same handler.
                progressBandMessage(bean, bean.getType() == 17);
                break;
            case 19:
                // A guard update with an empty or unparseable extra is skipped.
                MatchGuardBean guardBean = fromJson(bean.getExtra(), MatchGuardBean.class);
                if (guardBean != null) {
                    getDataContext().getImpView().impViewRefreshScreenGuard(bean.getUserId(), guardBean);
                }
                break;
            case 20:
                getDataContext().getImpView().impViewRefreshScreenVipState(bean.getUserId(), bean.getVipBean());
                break;
            // Types 302 and 303 only trigger a gift list reload.
            case 302:
            case 303:
                getDataContext().getPresenter().onRefreshGiftList();
                break;
            case VideoMessageType.VIDEO_MSG_ON_WHEAT:
                progressInviteMessage(bean);
                break;
            case VideoMessageType.VIDEO_MSG_DOWN_WHEAT:
            case VideoMessageType.VIDEO_MSG_NEW_DOWN_WHEAT:
            case VideoMessageType.VIDEO_MSG_ROB_ERROR_DOWN:
                progressDownWheatMessage(bean);
                break;
            case VideoMessageType.VIDEO_MSG_KICKED:
            case VideoMessageType.VIDEO_NEW_MSG_KICKED:
                progressKickedMessage(bean);
                break;
            case VideoMessageType.VIDEO_MSG_UPDATE_NUM:
                // Only the master recounts the room, passing the id that the role manager holds
                // for the other party.
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());
                }
                break;
            case VideoMessageType.VIDEO_MSG_ROB_MAN_WHEAT:
                // Rob requests reach every client. Only the master acts on them, and all other
                // clients ignore them.
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().robWheatByUser(bean.getUserId(), bean.getUserName(), bean.getUserHead(), bean.getVipBean());
                }
                break;
            case VideoMessageType.VIDEO_MSG_ROB_GIRL_WHEAT:
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().robWheatByGirl(bean.getUserId(), bean.getUserName(), bean.getUserHead());
                }
                break;
            case VideoMessageType.VIDEO_MSG_RE_ROB_MAN_WHEAT:
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().robWheatByUserAgain(bean.getUserId(), bean.getUserName(), bean.getUserHead());
                }
                break;
            case VideoMessageType.VIDEO_MSG_RE_ROB_GIRL_WHEAT:
                if (getDataContext().isMaster) {
                    getDataContext().getPresenter().robWheatByGirlAgain(bean.getUserId(), bean.getUserName(), bean.getUserHead());
                }
                break;
            case VideoMessageType.VIDEO_MSG_REALON_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_REALON_WHEAT:
                // A grant applies only if it targets this user and they are not already on their
                // seat. The first grant passes 0 and a repeat grant passes 1, together with the
                // local VIP info.
                if (isToMe(bean) && !getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
                    LiveLog.W(getClass(), "红娘同意上麦");
                    getDataContext().getPresenter().onWheatOnToMySelf(bean.getType() == VideoMessageType.VIDEO_MSG_REALON_WHEAT ? 0 : 1, getDataContext().getVipInfo());
                }
                break;
            case VideoMessageType.VIDEO_MSG_REFUSE_WHEAT:
            case VideoMessageType.VIDEO_MSG_RE_REFUSE_WHEAT:
                // On refusal the user sees the seat-taken toast, and the apply button is restored
                // using the seat-card flag.
                if (isToMe(bean)) {
                    ToastUtil.showToast("麦位已有人，请稍后再试");
                    getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(getDataContext().getControl().onWheatCard);
                }
                break;
            case VideoMessageType.VIDEO_MSG_MATCH_GUARDIAN:
                // The three guardian types each refresh their own list: master, girl or user. A
                // missing or bad extra leaves the list as it was.
                MatchSortListBean matchSort = fromJson(bean.getExtra(), MatchSortListBean.class);
                if (matchSort != null) {
                    getDataContext().getImpView().impViewUpdateMasterGuardianForData(matchSort);
                }
                break;
            case VideoMessageType.VIDEO_MSG_GIRL_GUARDIAN:
                MatchSortListBean girlSort = fromJson(bean.getExtra(), MatchSortListBean.class);
                if (girlSort != null) {
                    getDataContext().getImpView().impViewUpdateGirlGuardianForData(girlSort);
                }
                break;
            case VideoMessageType.VIDEO_MSG_USER_GUARDIAN:
                MatchSortListBean userSort = fromJson(bean.getExtra(), MatchSortListBean.class);
                if (userSort != null) {
                    getDataContext().getImpView().impViewUpdateUserGuardianForData(userSort);
                }
                break;
            case VideoMessageType.VIDEO_MSG_CHANGE_SEX:
                if (isToMe(bean)) {
                    getDataContext().getInteraction().popShowChangSexDialog();
                }
                break;
            case VideoMessageType.VIDEO_MSG_ON_MUTE:
            case VideoMessageType.VIDEO_MSG_OFF_MUTE:
                if (isToMe(bean)) {
                    // ON_MUTE passes true and mutes local audio, while OFF_MUTE passes false and
                    // unmutes it. Only the targeted user is affected.
                    CallWorkService.getInstance().setEnableMuteLocalAudio(bean.getType() == VideoMessageType.VIDEO_MSG_ON_MUTE);
                }
                break;
            case VideoMessageType.VIDEO_MSG_EXCLUSIVE_TIME:
                // The extra holds the timer value as a long, so "120" shows the timer and updates
                // it to 120. A non-numeric extra is logged and the timer is left alone.
                if (isToMe(bean) && bean.getExtra() != null) {
                    try {
                        long time = Long.parseLong(bean.getExtra());
                        getDataContext().getImpView().impViewShowExclusiveTime(true);
                        getDataContext().getImpView().impViewUpdateExclusiveTime(time);
                    } catch (NumberFormatException e) {
                        LiveLog.W(getClass(), "专属计时格式错误：" + bean.getExtra());
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isToMe(CallMsgCmdBean bean) {
        // A message with no target never matches, so untargeted messages skip every handler that
        // requires isToMe.
        return bean.getTargetId() != null && bean.getTargetId().equals(UserStorage.getInstance().getRongYunUserId());
    }

    private <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text returns null without calling Gson. Parse exceptions also return null,
        // so callers only need a null check.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    private void progressGiftMessage(CallMsgCmdBean bean) {
        // The chat line is added even when the gift extra cannot be parsed. The animations and the
        // guardian refresh need a parsed gift.
        GiftSendBean giftSendBean = fromJson(bean.getExtra(), GiftSendBean.class);
        getDataContext().getImpView().impViewAddChannelMsg(bean);
        if (giftSendBean == null) {
            return;
        }
        LiveLog.W(getClass(), "收到礼物消息:接收人:" + giftSendBean.getReceiverUid() + " 礼物：" + giftSendBean.getGiftName());
        getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, false);
        getDataContext().getImpView().impViewShowBigGiftView(giftSendBean);
        refreshGuardian(giftSendBean.getReceiverUid());
    }

    private void progressZanMessage(CallMsgCmdBean bean) {
        // A like message is handled like a gift message, but shows the praise animation on the
        // receiver instead of the big gift view.
        GiftSendBean giftSendBean = fromJson(bean.getExtra(), GiftSendBean.class);
        getDataContext().getImpView().impViewAddChannelMsg(bean);
        if (giftSendBean == null) {
            return;
        }
        getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, false);
        getDataContext().getImpView().impViewShowPraiseGiftView(giftSendBean.getReceiverUid(), giftSendBean);
        refreshGuardian(giftSendBean.getReceiverUid());
    }

    private void refreshGuardian(String receiver) {
        if (receiver == null) {
            return;
        }
        // Only the master's or the seated girl's guardian list is refreshed, and the master is
        // checked first. Gifts to anyone else change nothing here.
        if (receiver.equals(getDataContext().getMasterUserId())) {
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(receiver, getDataContext().roomId, false);
        } else if (receiver.equals(getDataContext().getRoleManager().getWheatGirlId())) {
            getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(receiver, getDataContext().roomId, false);
        }
    }

    private void progressBandMessage(CallMsgCmdBean bean, boolean isBand) {
        if (!isToMe(bean)) {
            return;
        }
        // Only the flag on the control is changed, and only for the targeted user.
        getDataContext().getControl().isBand = isBand;
        ToastUtil.showToast(isBand ? "你已被红娘禁言" : "你已被红娘解除禁言");
        LiveLog.W(getClass(), isBand ? "收到禁言消息" : "收到解除禁言消息");
    }

    /**
     * 红娘邀请自己上麦
     */
    private void progressInviteMessage(CallMsgCmdBean bean) {
        // Invitations are ignored on the master side, and by users who are not among the invited
        // targets.
        if (!LiveVideoMessageManager.isInvited(bean.getTargetId(), UserStorage.getInstance().getRongYunUserId()) || getDataContext().isMaster) {
            return;
        }
        // A user already on their seat gets no second invite dialog.
        if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
            return;
        }
        // A free invite only sets the flag. Nothing here clears it when the invite is declined.
        if (bean.isAgree()) {
            // 免费邀请
            getDataContext().getControl().onWheatFree = true;
        }
        // The dialog names the inviter as the target and carries the room price. The sex is 0 for
        // a normal user and 1 otherwise.
        MatchDialogBean dialogBean = new MatchDialogBean();
        dialogBean.setCallModeType(CallEnums.CallModeType.EXCLUSIVE_MODEL);
        dialogBean.setChannelId(getDataContext().channelName);
        dialogBean.setPrice(getDataContext().price);
        dialogBean.setTargetId(bean.getUserId());
        dialogBean.setRoomId(getDataContext().roomId);
        dialogBean.setSex(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ? 0 : 1);
        dialogBean.setUserHeadUrl(bean.getUserHead());
        dialogBean.setUserName(bean.getUserName());
        getDataContext().getInteraction().popShowInviteOnWheat(dialogBean);
    }

    private void progressDownWheatMessage(CallMsgCmdBean bean) {
        if (!isToMe(bean)) {
            return;
        }
        // Either the role manager or the session saying this user is seated is enough to leave the
        // seat. This covers a state where only one of them has caught up.
        if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe() || getDataContext().getPresenter().getSessionWheat()) {
            LiveLog.W(getClass(), "被红娘下麦");
            ToastUtil.showToast("你已被红娘请下麦");
            getDataContext().getPresenter().onWheatDownToMySelf(1);
        }
    }

    private void progressKickedMessage(CallMsgCmdBean bean) {
        // Kick messages that arrive while the room is already finishing are ignored, so the page
        // is not left twice.
        if (!isToMe(bean) || getDataContext().getControl().isFinishRoom) {
            return;
        }
        // A seated user leaves the seat before any exit, so the seat is freed even when they stay
        // in the room.
        if (getDataContext().getRoleManager().isHasWheatByUserTypeIsMe()) {
            getDataContext().getPresenter().onWheatDownToMySelf(1);
        }
        // An extra of "1" removes the user from the room with leave code 8. Any other value,
        // including null, only takes them off the seat.
        if ("1".equals(bean.getExtra())) {
            LiveLog.W(getClass(), "被红娘移出房间");
            ToastUtil.showToast("你已被红娘移出房间");
            getDataContext().getInteraction().pageToLeaveLiveForDestroy(8);
        } else {
            ToastUtil.showToast("你已被红娘请下麦");
        }
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, any request still in flight is cancelled so that no late result
        // reaches the destroyed room.
        super.onDestroy();
        cancelRequest();
    }
}
