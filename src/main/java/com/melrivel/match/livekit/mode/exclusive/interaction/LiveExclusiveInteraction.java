/*
 * Routes the exclusive-mode interaction calls to four delegates: general popups, the girl's
 * pair-card popup, page leaving or room switching, and gift or like sending. bindDataContext
 * creates the four delegates and must be called first. Every forwarding method checks its delegate
 * for null, so a call made earlier is silently dropped. onDestroyAllPopView runs the base teardown
 * and then destroys the shared LivePopViewManager instance.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction;

import android.content.Context;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.interaction.card.LiveExclusiveCardPopImp;
import com.melrivel.match.livekit.mode.exclusive.interaction.card.LiveExclusiveCardPopProtocol;
import com.melrivel.match.livekit.mode.exclusive.interaction.gift.LiveExclusiveGiftPopImp;
import com.melrivel.match.livekit.mode.exclusive.interaction.gift.LiveExclusiveGiftPopProtocol;
import com.melrivel.match.livekit.mode.exclusive.interaction.leave.LiveExclusiveLeavePageImp;
import com.melrivel.match.livekit.mode.exclusive.interaction.leave.LiveExclusiveLeavePageProtocol;
import com.melrivel.match.livekit.mode.exclusive.interaction.pop.LiveExclusivePopImp;
import com.melrivel.match.livekit.mode.exclusive.interaction.pop.LiveExclusivePopProtocol;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

import java.util.List;

/**
 * Implements all four protocols itself so callers hold a single object, while the real work lives
 * in the delegate fields.
 */
public class LiveExclusiveInteraction extends LiveBaseInteraction<LiveExclusiveInteraction,LiveExclusiveContext> implements
        LiveExclusivePopProtocol,
        LiveExclusiveCardPopProtocol,
        LiveExclusiveLeavePageProtocol,
        LiveExclusiveGiftPopProtocol {
   /**
    * One delegate per protocol. Each stays null until bindDataContext runs, which is why every
    * forwarding method checks for null instead of throwing.
    */
   private LiveExclusivePopProtocol iLivePopProtocol;
   private LiveExclusiveCardPopProtocol iLivePopCardProtocol;
   private LiveExclusiveLeavePageProtocol iLeaveProtocol;
   private LiveExclusiveGiftPopProtocol iGiftProtocol;

   @Override
   public LiveExclusiveInteraction bindDataContext(LiveExclusiveContext dataContext, Context mContext) {
      // Each delegate is bound to the same dataContext and Context before the base binding runs.
      // The value returned by each delegate's bindDataContext is what gets kept as the protocol
      // reference.
      iLivePopProtocol = new LiveExclusivePopImp().bindDataContext(dataContext,mContext);
      iLivePopCardProtocol = new LiveExclusiveCardPopImp().bindDataContext(dataContext,mContext);
      iLeaveProtocol = new LiveExclusiveLeavePageImp().bindDataContext(dataContext,mContext);
      iGiftProtocol = new LiveExclusiveGiftPopImp().bindDataContext(dataContext,mContext);

      // Whatever the base class returns is handed back to the caller unchanged.
      return super.bindDataContext(dataContext, mContext);
   }

   @Override
   public void onCreateInteraction() {
      // Adds nothing to the base setup, because the delegates already exist from bindDataContext.
      super.onCreateInteraction();
   }

   @Override
   public void onDestroyAllPopView() {
      // Base teardown runs first, then the process-wide LivePopViewManager instance is told to
      // destroy as well.
      super.onDestroyAllPopView();
      LivePopViewManager.getInstance().onDestroy();
   }

   /**
    * 接口代理 -> 4个分块
    * 1. interActionPop
    * 2. interActionCardPop{女生卡牌}
    * 3. interActionLeavePage
    * 4. interActionGift
    */
   @Override
   public void popShowNotPayExclusiveDialog() {
      // Every popup call from here through popShowReportDialog goes to iLivePopProtocol with its
      // arguments unchanged.
      if(iLivePopProtocol != null) iLivePopProtocol.popShowNotPayExclusiveDialog();
   }

   @Override
   public void popShowInviteOnWheat(final MatchDialogBean dataBean) {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowInviteOnWheat(dataBean);
   }

   @Override
   public void popHiddenMatchWheatDialog() {
      if(iLivePopProtocol != null)iLivePopProtocol.popHiddenMatchWheatDialog();
   }

   @Override
   public void popShowChangSexDialog() {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowChangSexDialog();
   }

   @Override
   public void popShowCommitChangeSexDialog() {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowCommitChangeSexDialog();
   }

   @Override
   public void popShowGroupMembersDialog(MatchGroupMembersBean bean) {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowGroupMembersDialog(bean);
   }

   @Override
   public void popShowUserDetailPopView(MatchDialogBean item, boolean isFollow) {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowUserDetailPopView(item,isFollow);
   }
   /**
    * 匹配模式 -> 守护值排行榜
    * @param title  排行榜 名字
    * @param list 麦上用户
    */
   @Override
   public void popShowMatchGuardDialog(String title, List<MatchSortBean> list) {
      // title and list go to the delegate as they are, so an empty or null list is handled there,
      // not here.
      if (iLivePopProtocol != null) iLivePopProtocol.popShowMatchGuardDialog(title,list);
   }

   @Override
   public void popShowOnLikeDialog(String type, String userId, String img) {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowOnLikeDialog(type,userId,img);
   }

   @Override
   public void popShowSharePopView() {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowSharePopView();
   }

   @Override
   public void popShowBeautyDialog() {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowBeautyDialog();
   }

   @Override
   public void popShowMatchTurnTablePopView() {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowMatchTurnTablePopView();
   }

   @Override
   public void popShowReportDialog(String roomId, int roomType) {
      if(iLivePopProtocol != null) iLivePopProtocol.popShowReportDialog(roomId,roomType);
   }

   /**
    * 展示卡牌
    * @param agoraId 声网用户 id
    * @param imgId 头像
    * @param nickName 昵称
    * @param isMaster 是男方操作吗
    * @param isExclusive 是否有专属
    */
   @Override
   public void popShowPairCardDataInfo(String agoraId, String imgId, String nickName,boolean isMaster,boolean isExclusive) {
      // The only card method forwards all five arguments to the card delegate in the same order.
      if (iLivePopCardProtocol != null) iLivePopCardProtocol.popShowPairCardDataInfo(agoraId,imgId, nickName,isMaster,isExclusive);
   }

   @Override
   public void pageToLeaveLiveForPop(int closeExtra) {
      // The three page-leaving and room-changing calls go to iLeaveProtocol. closeExtra and the
      // room strings are passed through without any checks.
      if(iLeaveProtocol != null) iLeaveProtocol.pageToLeaveLiveForPop(closeExtra);
   }

   @Override
   public void pageToLeaveLiveForDestroy(int closeExtra) {
      if(iLeaveProtocol != null) iLeaveProtocol.pageToLeaveLiveForDestroy(closeExtra);
   }

   @Override
   public void pageToChangeLiveForDestroy(String roomId, String roomType, String tabKey, String tabValue) {
      if(iLeaveProtocol != null) iLeaveProtocol.pageToChangeLiveForDestroy(roomId,roomType,tabKey,tabValue);
   }

   /**
    * 匹配模式-麦位流程礼物赠送
    */
   @Override
   public void popGiftSendToMaster() {
      // Sending a gift to the master, man wheat or girl wheat takes no arguments here. The
      // delegate has only what it was bound with in bindDataContext to work from.
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendToMaster();
   }

   @Override
   public void popGiftSendToManWheat() {
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendToManWheat();
   }

   @Override
   public void popGiftSendToGirlWheat() {
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendToGirlWheat();
   }

   @Override
   public void popGiftSendToAudience(String agoraUserId, String userId, String username, boolean isOpenRates) {
      // Audience gifting passes the agora id and the user id separately, together with the
      // isOpenRates flag.
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendToAudience(agoraUserId,userId,username,isOpenRates);
   }

   @Override
   public void popGiftSendTurnTableToUser(final TurnRoomUserInfo userInfo, String tabsAgoraId,String condition, int money, GiftBean.Data item, boolean isOpenRates) {
      // Turntable gifting forwards all six arguments, including the chosen GiftBean.Data item and
      // money, in the same order.
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendTurnTableToUser(userInfo,tabsAgoraId,condition,money,item,isOpenRates);
   }

   @Override
   public void popGiftSendBagToUser(boolean isOpenRates) {
      if(iGiftProtocol != null) iGiftProtocol.popGiftSendBagToUser(isOpenRates);
   }

   @Override // 点赞
   public void popGiftLikeById(String likeUserId, String isLike, String coverImg) {
      // Likes also go through the gift delegate, with isLike passed as a String rather than a
      // boolean.
      if(iGiftProtocol != null) iGiftProtocol.popGiftLikeById(likeUserId,isLike,coverImg);
   }

}
