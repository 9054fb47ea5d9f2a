/*
 * Acts as the single entry point for the audio room's pop-ups, user cards, leave flows and gift
 * sending by implementing four protocols and forwarding each call to a matching implementation.
 * bindDataContext creates those four implementations, bound to the same data context and Android
 * context, then hands binding on to LiveBaseInteraction. Until it runs, every forwarding method
 * finds a null delegate and returns without doing anything. onDestroyAllPopView shuts down through
 * the base class and LivePopViewManager.
 */
package com.melrivel.match.livekit.mode.audio.interaction;

import android.content.Context;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.interaction.card.LiveAudioCardPopImp;
import com.melrivel.match.livekit.mode.audio.interaction.card.LiveAudioCardPopProtocol;
import com.melrivel.match.livekit.mode.audio.interaction.gift.LiveAudioGiftPopImp;
import com.melrivel.match.livekit.mode.audio.interaction.gift.LiveAudioGiftProtocol;
import com.melrivel.match.livekit.mode.audio.interaction.leave.LiveAudioLeavePageImp;
import com.melrivel.match.livekit.mode.audio.interaction.leave.LiveAudioLeavePageProtocol;
import com.melrivel.match.livekit.mode.audio.interaction.pop.LiveAudioPopImp;
import com.melrivel.match.livekit.mode.audio.interaction.pop.LiveAudioPopProtocol;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

public class LiveAudioInteraction extends LiveBaseInteraction<LiveAudioInteraction, LiveAudioContext> implements LiveAudioPopProtocol, LiveAudioCardPopProtocol, LiveAudioLeavePageProtocol , LiveAudioGiftProtocol {

    /*********************************************************************************************************************************/
    // Protocol
    /*********************************************************************************************************************************/
    private LiveAudioPopProtocol iPopProtocol;
    private LiveAudioCardPopProtocol iCardProtocol;
    private LiveAudioLeavePageProtocol iLeaveProtocol;
    private LiveAudioGiftProtocol iGiftProtocol;

    /*********************************************************************************************************************************/
    // View Action
    /*********************************************************************************************************************************/
    @Override
    public LiveAudioInteraction bindDataContext(LiveAudioContext dataContext, Context context) {
        // The four implementations are built before super.bindDataContext runs, and the caller
        // gets back whatever the base class returns. Calling this twice replaces all four
        // delegates with fresh ones.
        iPopProtocol = new LiveAudioPopImp().bindDataContext(dataContext,context);
        iCardProtocol = new LiveAudioCardPopImp().bindDataContext(dataContext,context);
        iLeaveProtocol = new LiveAudioLeavePageImp().bindDataContext(dataContext,context);
        iGiftProtocol = new LiveAudioGiftPopImp().bindDataContext(dataContext,context);
        return super.bindDataContext(dataContext,context);
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onCreateInteraction() {
        super.onCreateInteraction();
    }

    /**
     * Calls onDestroy on the instance from LivePopViewManager.getInstance() only after the base
     * cleanup has finished.
     */
    @Override
    public void onDestroyAllPopView() {
        super.onDestroyAllPopView();
        LivePopViewManager.getInstance().onDestroy();
    }

    /**
     * This method and the five after it pass their arguments unchanged to iPopProtocol; a call
     * made before binding is dropped with no error or log.
     */
    @Override
    public void popShowInviteOnWheat(MatchDialogBean matchDialogBean) {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowInviteOnWheat(matchDialogBean);
        }
    }

    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean uniqueMembersBean) {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowGroupMembersDialog(uniqueMembersBean);
        }
    }

    @Override
    public void popShowOnLikeDialog(String userId, String nickname, String userHeadUrl) {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowOnLikeDialog(userId, nickname, userHeadUrl);
        }
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean uniqueCardDialogUserInfoBean, boolean isMasterOders) {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowUserDetailPopView(uniqueCardDialogUserInfoBean,isMasterOders);
        }
    }

    @Override
    public void popShowSharePopView() {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowSharePopView();
        }
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        if (this.iPopProtocol != null){
            this.iPopProtocol.popShowMatchTurnTablePopView();
        }
    }

    /**
     * The card request is forwarded to iCardProtocol with its five arguments in the same order.
     */
    @Override
    public void popShowAudioCardDataInfo(String userId, boolean isOrderMaster, String userName, String userHead, String constellationValue) {
        if (this.iCardProtocol != null){
            this.iCardProtocol.popShowAudioCardDataInfo(userId, isOrderMaster, userName, userHead, constellationValue);
        }
    }

    /**
     * Both leave methods pass numberType untouched to iLeaveProtocol; this class gives it no
     * meaning and checks no range.
     */
    @Override
    public void pageToLeaveLiveForPop(int numberType) {
        if (this.iLeaveProtocol != null){
            this.iLeaveProtocol.pageToLeaveLiveForPop(numberType);
        }
    }

    @Override
    public void pageToLeaveLiveForDestroy(int numberType) {
        if (this.iLeaveProtocol != null){
            this.iLeaveProtocol.pageToLeaveLiveForDestroy(numberType);
        }
    }

    /**
     * The four gift methods forward to iGiftProtocol with their arguments in the same order,
     * including the combo flags.
     */
    @Override
    public void popGiftSendToMaster(String masterId,String giftId,String giftNum,boolean isCombo) {
        if (this.iGiftProtocol != null){
            this.iGiftProtocol.popGiftSendToMaster(masterId,giftId,giftNum,isCombo);
        }
    }

    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo eventUniqueUserInfo, String giftId, int coin, GiftBean.Data dataBean, boolean isCombo) {
        if (this.iGiftProtocol != null){
            this.iGiftProtocol.popGiftSendTurnTableToUser(eventUniqueUserInfo,giftId,coin,dataBean,isCombo);
        }
    }

    /**
     * The boolean named dataBean is passed on as it is.
     */
    @Override
    public void popGiftSendBagToUser(boolean dataBean) {
        if (this.iGiftProtocol != null){
            this.iGiftProtocol.popGiftSendBagToUser(dataBean);
        }
    }

    @Override
    public void popGiftLikeById(String userId, String giftId,String giftNum,boolean isComboClick,String comboMark) {
        if (this.iGiftProtocol != null){
            this.iGiftProtocol.popGiftLikeById(userId, giftId, giftNum, isComboClick, comboMark);
        }
    }
}
