/*
 * Base live-room interaction that builds three helpers (page navigation, generic pop views and
 * gift pop views) and forwards each protocol call to the matching one. bindDataContext must run
 * first: it creates the helpers, binds the pop and gift helpers to the same data context and
 * Android context, then stores both on this object. Until then every forwarding method does
 * nothing and every boolean query returns false. The lifecycle hooks onCreateInteraction and
 * onDestroyAllPopView are empty in this class.
 */
package com.melrivel.match.livekit.mvp.interaction;

import android.content.Context;
import android.widget.RelativeLayout;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.gifts.GiftListDialog;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.interaction.gift.LiveBaseInteractionGiftPopImp;
import com.melrivel.match.livekit.mvp.interaction.gift.LiveBaseInteractionGiftPopProtocol;
import com.melrivel.match.livekit.mvp.interaction.page.LiveBaseInteractionPageImp;
import com.melrivel.match.livekit.mvp.interaction.page.LiveBaseInteractionPageProtocol;
import com.melrivel.match.livekit.mvp.interaction.pop.LiveBaseInteractionPopImp;
import com.melrivel.match.livekit.mvp.interaction.pop.LiveBaseInteractionPopProtocol;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LiveInteractionLifeCycleProtocol;
import com.melrivel.match.livelog.LiveLog;

/**
 * T is the type bindDataContext hands back through an unchecked cast of this, so callers can chain
 * off their own subclass type. E is the data context type shared with the helpers.
 */
public class LiveBaseInteraction <T, E extends LiveBaseDataContext> implements LiveBaseProtocol<T,E>, LiveInteractionLifeCycleProtocol, LiveBaseInteractionPageProtocol, LiveBaseInteractionPopProtocol, LiveBaseInteractionGiftPopProtocol {

    /**
     * Null before bindDataContext or after setDataContext(null); the helpers keep the instance
     * they were bound with.
     */
    private E dataContext;
    private Context context;
    /**
     * Helpers are created only in bindDataContext, so they stay null until then; that is why each
     * forwarding method checks for null.
     */
    private LiveBaseInteractionPageProtocol iPageProtocol;
    private LiveBaseInteractionPopProtocol iPopProtocol;
    private LiveBaseInteractionGiftPopProtocol iGiftProtocol;

    public E getDataContext() {
        // Only logs a warning and still returns null, so callers must handle the null themselves.
        if(dataContext == null) LiveLog.W(getClass(),"LiveBaseInteraction数据上下文被释放");
        return dataContext;
    }

    public void setDataContext(E dataContext) {
        this.dataContext = dataContext;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public T bindDataContext(E dataContext, Context context) {
        // The page helper gets only the Android context, not the data context.
        iPageProtocol = new LiveBaseInteractionPageImp().setContext(context);

        // Each call builds new helper instances, so binding again replaces the old ones rather
        // than rebinding them.
        iPopProtocol = new LiveBaseInteractionPopImp<>().bindDataContext(dataContext, context);

        iGiftProtocol = new LiveBaseInteractionGiftPopImp<>().bindDataContext(dataContext, context);

        // Stored after the helpers are built; the helpers got both values as arguments, so this
        // order does not affect them.
        this.setDataContext(dataContext);
        this.setContext(context);
        // Unchecked cast: because of erasure, a wrong T fails with ClassCastException at the
        // caller's assignment, not here.
        return (T)this;
    }


    @Override
    public void pageToRechargePage(CallEnums.CallModeType callModeType) {
        // Like every page forwarder below, this silently does nothing before bindDataContext.
        if(iPageProtocol != null) iPageProtocol.pageToRechargePage(callModeType);
    }

    @Override
    public void pageToGuardPage(CallEnums.CallModeType callModeType, String userId, int guard) {
        if(iPageProtocol != null) iPageProtocol.pageToGuardPage(callModeType, userId, guard);
    }

    @Override
    public void pageToCommentPage(CallEnums.CallModeType callModeType, String userId) {
        if(iPageProtocol != null) iPageProtocol.pageToCommentPage(callModeType, userId);
    }

    @Override
    public void pageToChangeSexPage(CallEnums.CallModeType callModeType) {
        if(iPageProtocol != null) iPageProtocol.pageToChangeSexPage(callModeType);
    }

    @Override
    public void pageToUserDetail(CallEnums.CallModeType callModeType, UserListDataBean data) {
        if(iPageProtocol != null) iPageProtocol.pageToUserDetail(callModeType, data);
    }

    @Override
    public void pageToBannerWebPage(CallEnums.CallModeType callModeType, String url, String source) {
        if(iPageProtocol != null) iPageProtocol.pageToBannerWebPage(callModeType, url, source);
    }

    @Override
    public void pageToRouterPage(CallEnums.CallModeType callModeType, String url) {
        if(iPageProtocol != null) iPageProtocol.pageToRouterPage(callModeType, url);
    }

    @Override
    public void pageToLoginOut(CallEnums.CallModeType callModeType) {
        if(iPageProtocol != null) iPageProtocol.pageToLoginOut(callModeType);
    }

    /**
     * Empty in this base class.
     */
    @Override
    public void onCreateInteraction() {

    }

    /**
     * Empty here, so it does not hide anything held by iPopProtocol.
     */
    @Override
    public void onDestroyAllPopView() {

    }


    @Override
    public void popShowLoadingPopView(RelativeLayout view) {
        if(iPopProtocol != null) iPopProtocol.popShowLoadingPopView(view);
    }

    @Override
    public void popHiddenLoadingPopView() {
        if(iPopProtocol != null) iPopProtocol.popHiddenLoadingPopView();
    }

    @Override
    public boolean isPopShowMatchTurnTablePopView() {
        // Returns false when unbound, so callers can't tell "not showing" apart from "not bound".
        if(iPopProtocol != null) return iPopProtocol.isPopShowMatchTurnTablePopView();
        return false;
    }

    @Override
    public void popTurnTablePopViewSendSuccess() {
        if(iPopProtocol != null) iPopProtocol.popTurnTablePopViewSendSuccess();
    }

    @Override
    public void popHiddenMatchTurnTablePopView() {
        if(iPopProtocol != null) iPopProtocol.popHiddenMatchTurnTablePopView();
    }

    @Override
    public void popHiddenUserDetailPopView() {
        if(iPopProtocol != null) iPopProtocol.popHiddenUserDetailPopView();
    }

    @Override
    public boolean isPopShowUserDetail() {
        if(iPopProtocol != null) return iPopProtocol.isPopShowUserDetail();
        return false;
    }

    @Override
    public boolean isPopShowSharePopView() {
        if(iPopProtocol != null) return iPopProtocol.isPopShowSharePopView();
        return false;
    }

    @Override
    public void popHiddenSharePopView() {
        if(iPopProtocol != null) iPopProtocol.popHiddenSharePopView();
    }

    @Override
    public void popGiftToShow(String giftCode, String userId, String userName, int reason, String title,
                              boolean isFromChat, boolean isExpireGift, CallEnums.CallModeType callModeType, GiftListDialog.GiftListDialogListener listDialogListener) {
        // Gift calls go to iGiftProtocol, not iPopProtocol.
        if(iGiftProtocol != null) iGiftProtocol.popGiftToShow(giftCode, userId, userName, reason, title, isFromChat, isExpireGift, callModeType, listDialogListener);
    }

    @Override
    public void popGiftToSendTurnTable(TurnRoomUserInfo userInfo, String idx, String roomId, int produceEffectFrom, GiftBean.Data luckyGiftData, boolean isFromRoulette,
                                       CallEnums.CallModeType callModeType, GiftListDialog.GiftListDialogListener listDialogListener) {
        if(iGiftProtocol != null) iGiftProtocol.popGiftToSendTurnTable(userInfo,idx,roomId,produceEffectFrom,luckyGiftData,isFromRoulette, callModeType, listDialogListener);
    }
}
