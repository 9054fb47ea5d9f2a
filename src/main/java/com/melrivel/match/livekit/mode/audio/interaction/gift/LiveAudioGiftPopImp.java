/*
 * Connects the audio room's gift, bag, turntable and like actions to the gift dialog and the
 * room's shared LiveAudioContext. Every dialog it opens gets the same listener. That listener
 * sends each sent gift to the channel, shows it in the local message list, plays the small and big
 * gift effects, updates the guard, fire and rank data, and tells the turntable popup. Likes go
 * through a chain of checks on the current user and the target. They end in a toast, a direct like
 * request or a like dialog.
 */
package com.melrivel.match.livekit.mode.audio.interaction.gift;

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
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

public class LiveAudioGiftPopImp extends LiveBaseInteraction<LiveAudioGiftPopImp, LiveAudioContext> implements LiveAudioGiftProtocol {


    /**
     * Shared by the three dialog-opening methods below, so all gift sends take the same path back
     * into the room context.
     */
    private GiftListDialog.GiftListDialogListener listDialogListener = new GiftListDialog.GiftListDialogListener() {
        @Override
        public void onGiftDialogToOpenDataCard(String rongyunUserId, String nickName, String headUrl) {
            // 送礼打开资料卡.
            boolean onWheat = getDataContext().getUserManager().isUserOnWheatByUserId(rongyunUserId);//true是麦上人，false不是麦上人
            // The card is opened in the context of the room master, with a flag for whether the
            // chosen user is currently on the wheat.
            getDataContext().getInteraction().popShowAudioCardDataInfo(getDataContext().getMasterUserId(), onWheat, rongyunUserId, nickName, headUrl);
        }

        @Override
        public void onGiftDialogToOpenRecharge() {
            // 打开充值.
            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.AUDIO_MODE);
        }

        @Override
        public void onGiftDialogToSendGiftSuccess(GiftSendBean giftSendBean, MatchGuardBean guardInfoBean) {

            // A null guard from the dialog falls back to the context's own guard bean. A non-null
            // one takes the context bean's avatar border when there is one, so the border shown
            // stays in step.
            if (guardInfoBean == null) {
                guardInfoBean = getDataContext().getMyGuardBean();
            } else {
                //同步指环信息
                if(getDataContext().getMyGuardBean() != null && getDataContext().getMyGuardBean().getAvatar_border() != null){
                    guardInfoBean.setAvatar_border(getDataContext().getMyGuardBean().getAvatar_border());
                }
            }
            // 发送礼物,礼物消息.
            CallMsgCmdBean sendGiftMsg = getDataContext().getMessageManager().pushGiftMsg(getDataContext().channelName, giftSendBean, guardInfoBean);
            // VIP info is attached before sending, so both the channel copy and the local copy
            // carry it.
            sendGiftMsg.setVipBean(getDataContext().getVipInfo());
            getDataContext().getPresenter().messageSendChannel(sendGiftMsg, 1);
            // The same message object is also added to the local channel list, so the sender sees
            // it without waiting for it to come back from the channel.
            getDataContext().getImpView().impViewAddChannelMsg(sendGiftMsg);

            // 小礼物队列添加.
            getDataContext().getImpView().impViewShowSmallGiftView(giftSendBean, true);

            // 刷新守护信息.
            if (guardInfoBean != null && (guardInfoBean.hasGuardUser() || guardInfoBean.getLover() != null)) {
                CallMsgCmdBean guardMsg = getDataContext().getMessageManager().onMessageToRefreshUserGuard(guardInfoBean);
                getDataContext().getPresenter().messageSendChannel(guardMsg, 1);
                getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(guardInfoBean);
            }

            // 处理礼物动效.
            getDataContext().getImpView().impViewShowBigGiftView(giftSendBean);

            // 刷新房间火力值.
            int giftFire = Integer.parseInt(giftSendBean.getGiftCount()) * Integer.parseInt(giftSendBean.getGiftPrice());
            // Fire is gift count times unit price, both parsed from strings: count "3" and price
            // "10" give 30, credited to the receiver.
            getDataContext().getImpView().impViewRefreshFireAndRankData(giftFire, giftSendBean.getReceiverUid(), true);

            // 通知转盘界面送礼成功
            getDataContext().getInteraction().popTurnTablePopViewSendSuccess();
        }
    };

    /**
     * Opens the normal gift dialog for the given user with mode 0 and an empty extra string, in
     * audio mode.
     */
    @Override
    public void popGiftSendToMaster(String userId, String nickName, String headUrl, boolean isShowTab) {
        // 打开送礼弹窗.
        popGiftToShow(userId, nickName, headUrl, 0, "", isShowTab, false, CallEnums.CallModeType.AUDIO_MODE, listDialogListener);
    }

    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo turnRoomBean, String giftId, int giftCount, GiftBean.Data giftItem, boolean isShowTab) {
        // 打开转盘送礼.
        if (giftId == null || giftId.length() <= 0) return;
        // Reached only with a non-empty gift id; a null or empty id returns without opening
        // anything.
        popGiftToSendTurnTable(turnRoomBean, giftId,"", giftCount, giftItem, isShowTab, CallEnums.CallModeType.AUDIO_MODE, listDialogListener);
    }

    @Override
    public void popGiftSendBagToUser(boolean isRemote) {
        // 打开背包送礼.
        if (!isRemote || getDataContext().getMasterUserId() == null || getDataContext().getMasterUserId().length() <= 0) return;
        // Bag mode is 2 and always targets the room master. It runs only when isRemote is true and
        // the master id is non-empty.
        popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 2, "", true, false, CallEnums.CallModeType.AUDIO_MODE, listDialogListener);
    }

    // 给用户点赞
    @Override
    public void popGiftLikeById(String userRongYunId, String userName, String userAvt, boolean isMatchMaker, String matchChannelName) {
        // Checks run in this order: a null channel name, then liking yourself, then a matchmaker
        // target, then the current user's type, then the target id's form.
        if(matchChannelName == null){
            return;
        }
        // The stored id is the receiver of equals, so a null userRongYunId just fails the
        // comparison here.
        if(UserStorage.getInstance().getRongYunUserId().equals(userRongYunId)){
            ToastUtil.showToast("\u65e0\u6cd5\u7ed9\u81ea\u5df1\u70b9\u8d5e");
            return;
        }
        if (isMatchMaker) {
            ToastUtil.showToast("\u7ea2\u5a18\u6682\u65e0\u6cd5\u70b9\u8d5e");
        } else {
            // Only NOMAL_USER accounts can go on; any other type gets a toast. Target ids
            // containing "user_" are then turned away before the like is sent.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (userRongYunId.contains("user_")){  // 同性不可互相点赞
                    ToastUtil.showToast("\u540c\u6027\u4e0d\u53ef\u4e92\u76f8\u70b9\u8d5e");
                    return;
                }
                userOnlike(userRongYunId,userName,userAvt,matchChannelName);
            } else {
                ToastUtil.showToast("\u5973\u751f\u6682\u65e0\u6cd5\u70b9\u8d5e");
            }
        }
    }

    /**
     * 已开启直接点赞时直接请求点赞，否则弹出点赞弹窗.
     */
    private void userOnlike(String userRongYunId, String userName, String userAvt, String matchChannelName) {
        // String.valueOf makes the stored flag comparable whatever its type. Only the value "1"
        // takes the direct request path; the default "0" opens the dialog.
        if (String.valueOf(AppSPUtils.get("IS_ZAN_MATCH", "0")).equals("1")) {
            getDataContext().getPresenter().requestGiveOnLike(matchChannelName, userName, userAvt, userRongYunId);
        } else {
            getDataContext().getInteraction().popShowOnLikeDialog(userRongYunId, userName, userAvt);
        }
    }

}
