/*
 * Routes the live video screen's popup, pair-card, leave-page, user-list and gift requests to five
 * delegate implementations. bindDataContext builds each delegate and binds it to the same
 * LiveVideoContext and Context. Every protocol method checks its delegate for null and forwards
 * the arguments unchanged, so calls made before binding do nothing instead of throwing. The class
 * implements all five protocols itself, so callers can hold one object for all of them. Destroying
 * pop views also tears down the LivePopViewManager singleton.
 */
package com.melrivel.match.livekit.mode.video.interaction;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.interaction.card.LiveVideoCardPopImp;
import com.melrivel.match.livekit.mode.video.interaction.card.LiveVideoCardPopProtocol;
import com.melrivel.match.livekit.mode.video.interaction.gift.LiveVideoGiftPopImp;
import com.melrivel.match.livekit.mode.video.interaction.gift.LiveVideoGiftPopProtocol;
import com.melrivel.match.livekit.mode.video.interaction.leave.LiveVideoLeavePageImp;
import com.melrivel.match.livekit.mode.video.interaction.leave.LiveVideoLeavePageProtocol;
import com.melrivel.match.livekit.mode.video.interaction.pop.LiveVideoPopImp;
import com.melrivel.match.livekit.mode.video.interaction.pop.LiveVideoPopProtocol;
import com.melrivel.match.livekit.mode.video.interaction.userlist.LiveVideoUserListPopImp;
import com.melrivel.match.livekit.mode.video.interaction.userlist.LiveVideoUserListPopProtocol;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

import java.util.List;

public class LiveVideoInteraction extends LiveBaseInteraction<LiveVideoInteraction,LiveVideoContext>
        implements LiveVideoPopProtocol ,LiveVideoCardPopProtocol,LiveVideoLeavePageProtocol
        ,LiveVideoUserListPopProtocol ,LiveVideoGiftPopProtocol{

    /**
     * One delegate per implemented protocol; each stays null until bindDataContext runs and is
     * replaced by a fresh instance on every bind.
     */
    private LiveVideoPopProtocol iLivePopProtocol;
    private LiveVideoCardPopProtocol iLiveCardProtocol;
    private LiveVideoLeavePageProtocol iLiveLeaveProtocol;
    private LiveVideoUserListPopProtocol iLiveUserListProtocol;
    private LiveVideoGiftPopProtocol iLiveGiftProtocol;

    /**
     * Delegates are created before super.bindDataContext runs, and the base class's result is what
     * this method returns.
     */
    @Override
    public LiveVideoInteraction bindDataContext(LiveVideoContext dataContext, Context context) {
        iLivePopProtocol = new LiveVideoPopImp().bindDataContext(dataContext,context);
        iLiveCardProtocol = new LiveVideoCardPopImp().bindDataContext(dataContext,context);
        iLiveLeaveProtocol = new LiveVideoLeavePageImp().bindDataContext(dataContext,context);
        iLiveUserListProtocol = new LiveVideoUserListPopImp().bindDataContext(dataContext, context);
        iLiveGiftProtocol = new LiveVideoGiftPopImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onCreateInteraction() {
        super.onCreateInteraction();
    }

    @Override
    public void onDestroyAllPopView() {
        // The base teardown runs first, then the shared LivePopViewManager obtained through
        // getInstance is destroyed as well.
        super.onDestroyAllPopView();
        LivePopViewManager.getInstance().onDestroy();
    }



    // ************************************** 弹窗相关 ***********************************************

    @Override
    public void popShowMatchGuardDialog(String guardType,List<MatchSortBean> list) {
        // Guard, user detail, turntable, share, recommend, wheat, sex change, group, like, cross
        // list, beauty, more and report dialogs all go to the pop delegate behind the same null
        // guard.
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowMatchGuardDialog(guardType,list);
        }
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean matchUserBean,boolean isMaster) {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowUserDetailPopView(matchUserBean, isMaster);
        }
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        // The turntable pop view takes no arguments; the turntable gift call with user and rewards
        // data goes through the gift delegate instead.
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowMatchTurnTablePopView();
        }
    }


    @Override
    public void popShowSharePopView() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowSharePopView();
        }
    }

    @Override
    public void popShowTimerRecommendRoom(MatchRecommendInfo matchNumBean) {
        // The recommend info object is handed over as is; nothing here checks it for null.
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowTimerRecommendRoom(matchNumBean);
        }
    }

    @Override
    public void popShowInviteOnWheat(MatchDialogBean matchUserBean) {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowInviteOnWheat(matchUserBean);
        }
    }

    @Override
    public void popHiddenMatchWheatDialog() {
        // Hiding the wheat dialog uses the same pop delegate as showing the invite, so both act on
        // one LiveVideoPopImp instance.
        if(iLivePopProtocol != null){
            iLivePopProtocol.popHiddenMatchWheatDialog();
        }
    }

    @Override
    public void popShowChangSexDialog() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowChangSexDialog();
        }
    }

    @Override
    public void popShowCommitChangeSexDialog() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowCommitChangeSexDialog();
        }
    }



    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean bean) {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowGroupMembersDialog(bean);
        }
    }

    @Override
    public void popShowOnLikeDialog(String userId, String coveAvatarUrl, String sex) {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowOnLikeDialog(userId, coveAvatarUrl, sex);
        }
    }

    @Override
    public void popShowCrossListDialog() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowCrossListDialog();
        }
    }

    @Override
    public void popShowBeautyDialog() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowBeautyDialog();
        }
    }

    @Override
    public void popShowMoreDialog() {
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowMoreDialog();
        }
    }


    @Override
    public void popShowReportDialog(String userId ,int type) {
        // userId and the int type pass through unchanged; what each type value means is decided
        // inside the pop delegate.
        if(iLivePopProtocol != null){
            iLivePopProtocol.popShowReportDialog(userId,type);
        }
    }

    @Override
    public void popShowPairCardDataInfo(String userId, String clickName, String avatar, boolean isGirl, boolean isMaster) {
        // Pair-card info is the only call routed to the card delegate.
        if(iLiveCardProtocol != null) {
            iLiveCardProtocol.popShowPairCardDataInfo(userId, clickName, avatar, isGirl, isMaster);
        }
    }

    @Override
    public void pageToLeaveLiveForPop(int type) {
        // The two leave calls differ only in method name here; both forward type to the leave-page
        // delegate untouched.
        if(iLiveLeaveProtocol != null){
            iLiveLeaveProtocol.pageToLeaveLiveForPop(type);
        }
    }

    @Override
    public void pageToLeaveLiveForDestroy(int type) {
        if(iLiveLeaveProtocol != null){
            iLiveLeaveProtocol.pageToLeaveLiveForDestroy(type);
        }
    }

    @Override
    public void pageToChangeLiveForDestroy(String roomId, String pullStream, String matchId, String roomName) {
        if(iLiveLeaveProtocol != null){
            iLiveLeaveProtocol.pageToChangeLiveForDestroy(roomId, pullStream, matchId, roomName);
        }
    }

    @Override
    public void scrollToChangeLiveForDestroy(ViewGroup view, String roomId, String pullStream, String matchId, String roomName) {
        // The scroll variant forwards the same four room values as pageToChangeLiveForDestroy, in
        // the same order, preceded by the ViewGroup it receives.
        if(iLiveLeaveProtocol != null){
            iLiveLeaveProtocol.scrollToChangeLiveForDestroy(view, roomId, pullStream, matchId, roomName);
        }
    }

    @Override
    public void popShowMatchActiveDialog(int active) {
        // Despite its pop prefix, the active-level dialog is routed to the user-list delegate, not
        // the pop delegate.
        if(iLiveUserListProtocol != null){
            iLiveUserListProtocol.popShowMatchActiveDialog(active);
        }
    }

    @Override
    public void popGiftSendToMaster() {
        // All gift calls go to the gift delegate; the master, other master, man wheat and girl
        // wheat targets take no arguments, so who receives the gift is decided inside the
        // delegate.
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendToMaster();
        }
    }

    @Override
    public void popGiftSendToOtherMaster() {
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendToOtherMaster();
        }
    }

    @Override
    public void popGiftSendToManWheat() {
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendToManWheat();
        }
    }

    @Override
    public void popGiftSendToGirlWheat() {
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendToGirlWheat();
        }
    }

    @Override
    public void popGiftSendToAudience(String userId,String agoraUserId,String userHead,boolean isGirl) {
        // Audience gifts carry the recipient explicitly: user id, agora user id, head image and
        // isGirl flag.
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendToAudience(userId,agoraUserId,userHead,isGirl);
        }
    }

    @Override
    public void popGiftSendBagToUser(boolean isLike) {
        if(iLiveGiftProtocol != null){
            iLiveGiftProtocol.popGiftSendBagToUser(isLike);
        }
    }

    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo user, String matchUserId, String userId, int vipState, GiftBean.Data rewardsData,boolean isLike) {
        if(iLiveGiftProtocol != null){
            // All six arguments, including the rewards data and isLike flag, are forwarded in
            // their original order.
            iLiveGiftProtocol.popGiftSendTurnTableToUser(user,matchUserId,userId,vipState,rewardsData,isLike);
        }
    }

    @Override
    public void popGiftLikeById(String giftId,String userId,String giftName) {
        if(iLiveGiftProtocol != null){
            // Liking a gift passes gift id, user id and gift name to the gift delegate.
            iLiveGiftProtocol.popGiftLikeById(giftId,userId,giftName);
        }
    }
}
