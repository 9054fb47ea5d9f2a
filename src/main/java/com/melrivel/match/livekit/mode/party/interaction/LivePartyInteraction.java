/*
 * Brings five pop-up and page-leave protocols together behind one object that the party room
 * calls. Each protocol method is forwarded unchanged to its own implementation object.
 * bindDataContext creates those five implementations and binds them to the same data context and
 * Context. Until bindDataContext is called the delegate fields are null, and because every
 * forwarding method checks for null first, earlier calls silently do nothing instead of throwing.
 * Only onDestroyAllPopView adds behaviour of its own: it also tears down the shared pop-view
 * manager.
 */
package com.melrivel.match.livekit.mode.party.interaction;

import android.content.Context;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.common.entity.match.MatchGroupMembersBean;
import com.melrivel.common.entity.match.info.MatchRecommendInfo;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.interaction.card.LivePartyCardPopImp;
import com.melrivel.match.livekit.mode.party.interaction.card.LivePartyCardPopProtocol;
import com.melrivel.match.livekit.mode.party.interaction.gift.LivePartyGiftPopImp;
import com.melrivel.match.livekit.mode.party.interaction.gift.LivePartyGiftPopProtocol;
import com.melrivel.match.livekit.mode.party.interaction.leave.LivePartyLeavePageImp;
import com.melrivel.match.livekit.mode.party.interaction.leave.LivePartyLeavePageProtocol;
import com.melrivel.match.livekit.mode.party.interaction.pop.LivePartyPopImp;
import com.melrivel.match.livekit.mode.party.interaction.pop.LivePartyPopProtocol;
import com.melrivel.match.livekit.mode.party.interaction.userlist.LivePartyUserListPopImp;
import com.melrivel.match.livekit.mode.party.interaction.userlist.LivePartyUserListPopProtocol;
import com.melrivel.match.livekit.mvp.interaction.LiveBaseInteraction;

import java.util.List;

/**
 * 聚会派对交互类
 */
public class LivePartyInteraction extends LiveBaseInteraction<LivePartyInteraction, LivePartyContext>
        implements LivePartyPopProtocol,LivePartyCardPopProtocol,LivePartyLeavePageProtocol,LivePartyUserListPopProtocol,LivePartyGiftPopProtocol {

    /**
     * One delegate per implemented protocol. Each is set only in bindDataContext, and each
     * forwarding method below calls exactly one of them.
     */
    private LivePartyPopProtocol iLivePopProtocol;
    private LivePartyCardPopProtocol iLiveCardProtocol;
    private LivePartyLeavePageProtocol iLiveLeaveProtocol;
    private LivePartyUserListPopProtocol iLiveUserListProtocol;
    private LivePartyGiftPopProtocol iLiveGiftProtocol;

    public LivePartyInteraction() {
        super();
    }

    /**
     * The delegates are created and bound before the base class is bound, then the base result is
     * returned so the call can be chained. Calling this again builds five new delegates and
     * replaces the old ones; the old ones are not released here.
     */
    @Override
    public LivePartyInteraction bindDataContext(LivePartyContext dataContext, Context context) {
        iLivePopProtocol = new LivePartyPopImp().bindDataContext(dataContext,context);
        iLiveCardProtocol = new LivePartyCardPopImp().bindDataContext(dataContext,context);
        iLiveLeaveProtocol = new LivePartyLeavePageImp().bindDataContext(dataContext,context);
        iLiveUserListProtocol = new LivePartyUserListPopImp().bindDataContext(dataContext,context);
        iLiveGiftProtocol = new LivePartyGiftPopImp().bindDataContext(dataContext,context);
        return super.bindDataContext(dataContext, context);
    }


    @Override
    public void onCreateInteraction() {
        super.onCreateInteraction();
    }

    /**
     * After the base cleanup, this also calls onDestroy on the LivePopViewManager singleton. That
     * singleton is global, so this clears its state for every caller that uses it, not just this
     * interaction.
     */
    @Override
    public void onDestroyAllPopView() {
        super.onDestroyAllPopView();
        LivePopViewManager.getInstance().onDestroy();
    }

    /**
     * All pop methods from here through popShowReportDialog go to iLivePopProtocol. Their
     * arguments, such as the master id and fan list here, are passed through unchanged.
     */
    @Override
    public void popShowMatchGuardDialog(String masterId, List<MatchSortBean> fansBean) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowMatchGuardDialog(masterId,fansBean);}
    }

    @Override
    public void popShowUserDetailPopView(MatchDialogBean dialogBean,boolean isShowDialog) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowUserDetailPopView(dialogBean,isShowDialog);}
    }

    @Override
    public void popShowMatchTurnTablePopView() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowMatchTurnTablePopView();}
    }

    @Override
    public void popShowSharePopView() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowSharePopView();}
    }

    @Override
    public void popShowTimerRecommendRoom(MatchRecommendInfo info) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowTimerRecommendRoom(info);}
    }

    @Override
    public void popShowInviteOnWheat(MatchDialogBean dialogBean) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowInviteOnWheat(dialogBean);}
    }

    @Override
    public void popHiddenMatchWheatDialog() {
        if(iLivePopProtocol != null){iLivePopProtocol.popHiddenMatchWheatDialog();}
    }

    @Override
    public void popShowChangSexDialog() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowChangSexDialog();}
    }

    @Override
    public void popShowCommitChangeSexDialog() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowCommitChangeSexDialog();}
    }

    @Override
    public void popShowGroupMembersDialog(MatchGroupMembersBean data) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowGroupMembersDialog(data);}
    }

    @Override
    public void popShowOnLikeDialog(String userId, String userHead, String userNick) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowOnLikeDialog(userId,userHead,userNick);}
    }

    @Override
    public void popShowBeautyDialog() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowBeautyDialog();}
    }

    @Override
    public void popShowMoreDialog() {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowMoreDialog();}
    }

    @Override
    public void popShowReportDialog(String adminId, int type) {
        if(iLivePopProtocol != null){iLivePopProtocol.popShowReportDialog(adminId,type);}
    }

    /**
     * The pair-card pop-up is the only call routed to iLiveCardProtocol.
     */
    @Override
    public void popShowPairCardDataInfo(String userId, String userHead, String userNick,boolean isSelfCard, boolean isSecret) {
        if(iLiveCardProtocol != null){iLiveCardProtocol.popShowPairCardDataInfo(userId,userHead,userNick,isSelfCard,isSecret);}
    }


    /**
     * The three page methods go to iLiveLeaveProtocol. pageType and the room fields are passed
     * through without checks, so their meaning is decided by that delegate.
     */
    @Override
    public void pageToLeaveLiveForPop(int pageType) {
        if(iLiveLeaveProtocol != null){iLiveLeaveProtocol.pageToLeaveLiveForPop(pageType);}
    }

    @Override
    public void pageToLeaveLiveForDestroy(int pageType) {
        if(iLiveLeaveProtocol != null){iLiveLeaveProtocol.pageToLeaveLiveForDestroy(pageType);}
    }

    @Override
    public void pageToChangeLiveForDestroy(String roomId, String userId, String headImg, String roomName) {
        if(iLiveLeaveProtocol != null){iLiveLeaveProtocol.pageToChangeLiveForDestroy(roomId,userId,headImg,roomName);}
    }

    /**
     * Although its name starts with pop, this call is routed to the user-list delegate, not to
     * iLivePopProtocol.
     */
    @Override
    public void popShowMatchActiveDialog(int type) {
        if(iLiveUserListProtocol != null){iLiveUserListProtocol.popShowMatchActiveDialog(type);}
    }

    /**
     * Every gift and like call from here to the end goes to iLiveGiftProtocol. A call made before
     * bindDataContext sends nothing and gives no sign that it was dropped.
     */
    @Override
    public void popGiftSendToMaster() {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendToMaster();}
    }

    @Override
    public void popGiftSendToManWheat(String adminId) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendToManWheat(adminId);}
    }

    @Override
    public void popGiftSendToGirlWheat(String girlId) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendToGirlWheat(girlId);}
    }

    @Override
    public void popGiftSendToLastUser(String userId, String userHead, String userNick) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendToLastUser(userId,userHead,userNick);}
    }

    @Override
    public void popGiftSendToAudience(String userId, String userHead, String userNick, boolean isMySelf) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendToAudience(userId,userHead,userNick,isMySelf);}
    }

    @Override
    public void popGiftSendBagToUser(boolean isGiveAll) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendBagToUser(isGiveAll);}
    }


    /**
     * All six turntable arguments, including result and isFrist, are forwarded unchanged; any
     * checking of them is left to the gift delegate.
     */
    @Override
    public void popGiftSendTurnTableToUser(TurnRoomUserInfo turnRoomUserInfo, String userId, String roomId, int result, GiftBean.Data data, boolean isFrist) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftSendTurnTableToUser(turnRoomUserInfo,userId,roomId,result,data,isFrist);}
    }

    @Override
    public void popGiftLikeById(String roomId, String masterId, String masterHead) {
        if(iLiveGiftProtocol != null){iLiveGiftProtocol.popGiftLikeById(roomId,masterId,masterHead);}
    }
}
