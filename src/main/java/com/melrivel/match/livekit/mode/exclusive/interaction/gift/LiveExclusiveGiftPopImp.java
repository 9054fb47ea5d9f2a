/*
 * Opens the gift list dialog for one person in the exclusive room: the master, the male or female
 * guest on the wheat, an audience member, or a turntable prize receiver. It also handles the like
 * action. Each entry point reads the target's id, name and avatar from the shared
 * LiveExclusiveContext, skips or shows a toast when the id is empty, and then calls the inherited
 * popGiftToShow or popGiftToSendTurnTable. Every dialog opened here shares one listener, whose
 * send-success callback posts the gift to the channel, plays the gift effects, refreshes guardian
 * data and rechecks the balance.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.gift;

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
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;
import com.melrivel.match.livelog.LiveLog;

public class LiveExclusiveGiftPopImp extends LiveBaseInteraction<LiveExclusiveGiftPopImp,LiveExclusiveContext> implements LiveExclusiveGiftPopProtocol {

    /**
     * Does nothing when no master id is set; the id must be non-null, since length() is called on
     * it directly. This is the only fixed-target variant that passes true as the sixth argument.
     */
    @Override
    public void popGiftSendToMaster() {
        if (getDataContext().getMasterUserId().length() > 0) {
            LiveLog.W(getClass(),"显示红娘礼物列表：" + getDataContext().getMasterUserId() + "  name：" + getDataContext().getMasterName());
            popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 0, "",true,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
        }
    }

    /**
     * Does nothing and writes no log when no male guest is on the wheat, while the female variant
     * below shows a toast.
     */
    @Override
    public void popGiftSendToManWheat() {
        if (getDataContext().getRoleManager().getWheatUserId().length() > 0) {
            popGiftToShow(getDataContext().getRoleManager().getWheatUserId(), getDataContext().getRoleManager().getWheatUserName(), getDataContext().getRoleManager().getWheatUserHead(), 0, "",false,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
        }
    }

    /**
     * An empty female wheat id means nobody is seated, so the user gets a toast and no dialog
     * opens.
     */
    @Override
    public void popGiftSendToGirlWheat() {
        if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
            LiveLog.W(getClass(),"显示妹子礼物列表：" + getDataContext().getRoleManager().getWheatGirlId() + "  name：" + getDataContext().getRoleManager().getWheatGirlName());
            popGiftToShow(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead(), 0, "",false,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
        }else {
            ToastUtil.showToast("暂无女嘉宾上麦");
        }
    }

    /**
     * The caller supplies the target, so the id is null-checked here, and isOnMicro is passed
     * through in place of a fixed flag.
     */
    @Override
    public void popGiftSendToAudience(String id,String name,String head,boolean isOnMicro){
        if (id != null && id.length() > 0) {
            LiveLog.W(getClass(),"显示观众礼物列表：" + id + "  name：" + name);
            if(id.equals(getDataContext().getRoleManager().getWheatGirlId()))
                popGiftToShow(id, name, head, 0, "",isOnMicro,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
            else
                popGiftToShow(id, name, head, 0, "",isOnMicro,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
        }
    }

    /**
     * Only userId is checked, so info must be non-null whenever userId is non-empty, because the
     * log line reads its user name.
     */
    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo info, String userId, String userName, int type, GiftBean.Data turnGiftItem,boolean isGirl) {
        if (userId != null && userId.length() > 0) {
            LiveLog.W(getClass(),"赠送抽奖礼物："+userId + "  name：" + info.getUserName());
            popGiftToSendTurnTable(info, userId, userName, type, turnGiftItem,isGirl, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
        }
    }

    /**
     * True targets the master and false targets the female wheat guest, with the same empty-id
     * rules as the two methods above. Both calls pass 2 where the regular gift paths pass 0.
     */
    @Override
    public void popGiftSendBagToUser(boolean isMaster) {
        if(isMaster){
            if (getDataContext().getMasterUserId().length() > 0) {
                LiveLog.W(getClass(),"显示红娘背包礼物列表：" + getDataContext().getMasterUserId() + "  name：" + getDataContext().getMasterName());
                popGiftToShow(getDataContext().getMasterUserId(), getDataContext().getMasterName(), getDataContext().getMasterHeadUrl(), 2, "",true,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
            }
        }else {
            if (getDataContext().getRoleManager().getWheatGirlId().length() > 0) {
                LiveLog.W(getClass(),"显示妹子背包礼物列表：" + getDataContext().getRoleManager().getWheatGirlId() + "  name：" + getDataContext().getRoleManager().getWheatGirlName());
                popGiftToShow(getDataContext().getRoleManager().getWheatGirlId(), getDataContext().getRoleManager().getWheatGirlName(), getDataContext().getRoleManager().getWheatGirlHead(), 2, "",false,false, CallEnums.CallModeType.EXCLUSIVE_MODEL,listDialogListener);
            }else {
                ToastUtil.showToast("暂无女嘉宾上麦");
            }
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails ends with a toast: liking yourself,
     * being the master, then not being a normal user. For a normal user, any id containing user_
     * is refused before the preference is read.
     */
    @Override
    public void popGiftLikeById(String userLikeId, String name, String head) {
        if(UserStorage.getInstance().getRongYunUserId().equals(userLikeId)){
            ToastUtil.showToast("无法给自己点赞");
        }else {
            if(getDataContext().isMaster){
                ToastUtil.showToast("红娘暂无法点赞");
            }else {

                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

                    if(userLikeId.contains("user_")){
                        ToastUtil.showToast("同性不可互相点赞");
                        return;
                    }

                    // The preference defaults to "0" when unset, so only an explicit "1" sends the
                    // like straight to the presenter; any other value opens the like dialog
                    // instead.
                    String is_zan_match = String.valueOf(AppSPUtils.get("IS_ZAN_MATCH","0"));
                    if(is_zan_match.equals("1")){
                        getDataContext().getPresenter().requestGiveOnLike(name,head,userLikeId);
                    }else
                        getDataContext().getInteraction().popShowOnLikeDialog(userLikeId,name,head);
                }else
                    ToastUtil.showToast("女生暂无法点赞");
            }
        }
    }

    /**
     * Every dialog opened by this class shares this field, so all of them report data-card,
     * recharge and send-success events through these callbacks. As a field initializer, it exists
     * before any pop method can run.
     */
    private GiftListDialog.GiftListDialogListener listDialogListener = new GiftListDialog.GiftListDialogListener() {
        @Override
        public void onGiftDialogToOpenDataCard(String userId, String userName, String userHead) {
            getDataContext().getInteraction().popShowPairCardDataInfo(userId, userName, userHead, false, false);
        }

        @Override
        public void onGiftDialogToOpenRecharge() {
            getDataContext().getInteraction().pageToRechargePage(CallEnums.CallModeType.EXCLUSIVE_MODEL);
        }

        // When the dialog supplies no guard bean, the room's own bean is used, and that may still
        // be null. A supplied bean takes the avatar border from the stored one before the message
        // is built.
        @Override
        public void onGiftDialogToSendGiftSuccess(GiftSendBean sendBean,MatchGuardBean guardBean) {
            if(guardBean == null)
                guardBean = getDataContext().getMyGuardBean();
            else {
                if(getDataContext().getMyGuardBean() != null && getDataContext().getMyGuardBean().getAvatar_border() != null){
                    guardBean.setAvatar_border(getDataContext().getMyGuardBean().getAvatar_border());
                }
            }

            // The command built for the current channel is added to the local channel message list
            // before the small gift effect plays.
            CallMsgCmdBean giftMsgBean = getDataContext().getMessageManager().
                    pushGiftMsg(getDataContext().channelName, sendBean,guardBean, getDataContext().getVipInfo());
            getDataContext().getImpView().impViewAddChannelMsg(giftMsgBean);
            getDataContext().getImpView().impViewShowSmallGiftView(sendBean,true);

            // Only gifts to the master or the female wheat guest re-request that person's guardian
            // data by room id.
            if(sendBean.getReceiverUid().equals(getDataContext().getMasterUserId())){
                getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(),getDataContext().roomId,true);
            }else if(sendBean.getReceiverUid().equals(getDataContext().getRoleManager().getWheatGirlId())){
                getDataContext().getImpView().impViewRequestGirlGuardianByAgoraUserId(sendBean.getReceiverUid(),getDataContext().roomId,true);
            }

            // Guard info is pushed and the input bar refreshed only when the bean has a guard user
            // or a lover, so a null bean skips both.
            if(guardBean != null && (guardBean.hasGuardUser() || guardBean.getLover() != null) )  {
                getDataContext().getMessageManager().onMessageToRefreshUserGuard(guardBean);
                getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(guardBean);
            }
            // The big effect, the turntable success notice and the balance check run after every
            // successful send, in this order.
            getDataContext().getImpView().impViewShowBigGiftView(sendBean);
            getDataContext().getInteraction().popTurnTablePopViewSendSuccess();
            getDataContext().getImpView().impViewUpdateExclusiveBalance();   // 检测余额
        }
    };
}
