/*
 * A RelativeLayout base for live room screens that implements the room's view protocol by
 * forwarding each call to a UI component held by a helper. bindDataContext stores the shared data
 * context, obtains the helper through TUtil and hands it the same context, so the view, the helper
 * and its components all read one state object. Nearly every method checks that the helper and the
 * target component exist and otherwise does nothing, while queries fall back to false or 0. Some
 * methods first write into the data context and then refresh a component, keeping stored values
 * and UI in step. A static method builds an NV21 frame from separate Y, U and V planes.
 */
package com.melrivel.match.livekit.mvp.impview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.TUtil;
import com.faceunity.beautycontrolview.FURenderer;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

/**
 * T is the type that bindDataContext returns (the view itself is cast to it), E is the data
 * context and H is the helper type.
 */
public class LiveBaseImpView<T,E extends LiveBaseDataContext,H extends LiveBaseImpViewHelper>
        extends RelativeLayout implements LiveBaseProtocol<T,E>,LiveImpViewCommonProtocol{

    /**
     * Shared context set by bindDataContext; it is null before binding, and getDataContext logs
     * that case.
     */
    private E dataContext;

    /**
     * Returns the stored context even when it is null and only logs a warning, so callers that
     * dereference the result rely on bindDataContext having run.
     */
    public E getDataContext() {
        if (dataContext == null){
            LiveLog.W(getClass(),"LiveBaseImpView数据上下文被释放");
        }
        return dataContext;
    }

    public void setDataContext(E dataContext) {
        this.dataContext = dataContext;
    }

    /**
     * Helper that holds the UI components; it is assigned only in bindDataContext and stays null
     * until then.
     */
    protected H mViewHelper;

    public LiveBaseImpView(Context context) {
        super(context);
    }

    public LiveBaseImpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before any impView method. It sets the data context, obtains the helper from
     * TUtil.getT(this, 2) and binds it to the same context and Context. If no helper comes back,
     * the guarded delegating methods below do nothing. Returns this view cast to T for chaining.
     */
    @Override
    public T bindDataContext(E MDataContext, Context context) {
        setDataContext(MDataContext);
        mViewHelper = (H) TUtil.getT(this,2);
        if (mViewHelper != null) {
            mViewHelper.bindDataContext(MDataContext, context);
        }
        return (T) this;
    }

    /**
     * The nav-bar methods share one pattern: with no helper or no nav bar component the call is
     * dropped silently, so calling them before binding has no effect.
     */
    @Override
    public void impViewRefreshRoomName(String roomName) {
        if (mViewHelper != null){
            if (mViewHelper.navBarComponent != null){
                mViewHelper.navBarComponent.setNavBarName(roomName);
            }
        }
    }

    @Override
    public void impViewHiddenGroupInNavBar() {
        if (mViewHelper != null){
            if (mViewHelper.navBarComponent != null){
                mViewHelper.navBarComponent.onHiddenGroup();
            }
        }
    }

    @Override
    public void impViewChangeStatusGroupInNavBar(boolean isConnect) {
        if (mViewHelper != null){
            if (mViewHelper.navBarComponent != null){
                mViewHelper.navBarComponent.onChangeStatusGroup(isConnect);
            }
        }
    }

    @Override
    public void impViewRefreshGroupMembersInNavBar(List<MatchGroupHeadBean.HeadInfo> headInfos) {
        if (mViewHelper != null){
            if (mViewHelper.navBarComponent != null){
                mViewHelper.navBarComponent.setGroupHead(headInfos);
            }
        }
    }

    @Override
    public void impViewShowNoticeAlert(String notice, String userName) {
        mViewHelper.noticeComponent.showAlertView(notice,userName);
    }

    @Override
    public void impViewShowEmptyView(String msg, String img, String title, String buttonName) {
        if (mViewHelper != null){
            if (mViewHelper.emptyComponent != null){
                mViewHelper.emptyComponent.showEmptyView(msg,img,buttonName,title);
            }
        }
    }

    @Override
    public void impViewHiddenEmptyView() {
        if (mViewHelper != null){
            if (mViewHelper.emptyComponent != null){
                mViewHelper.emptyComponent.hiddenEmptyView();
            }
        }
    }

    @Override
    public void impViewShowRoomErrorView(String errorMsg) {
        if (mViewHelper != null) {
            if (mViewHelper.emptyComponent != null) {
                mViewHelper.emptyComponent.showFailedView(getDataContext().roomId, errorMsg);
            }
        }
        // Only for non-hosts is scrolling of the vertical pager turned back on and logged; the
        // host's pager is left unchanged, as is any case with no context or no pager.
        if (getDataContext() != null && getDataContext().getViewPager() != null && !getDataContext().isMaster) {
            AsyncBaseLogs.makeELog(getClass(),"设置是否可以滚动:true");
            getDataContext().getViewPager().setScroll(true);
        }
    }

    @Override
    public void impViewCloseKeyboard() {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.closeKeyboard();
            }
        }
    }

    @Override
    public void impViewSetMyGuardAndRefreshInputGuardInfo(MatchGuardBean myGuardBean) {
        // Stores the guard data in the shared context first, so other readers see it even when no
        // input component exists to refresh.
        getDataContext().setMyGuardBean(myGuardBean);
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.setGuardBean(myGuardBean);
            }
        }
    }

    @Override
    public void impViewShowInputShareAnimation() {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.startShareAnimation();
            }
        }
    }

    @Override
    public void impViewUpdateInputIMMessageCount(int unReadCount) {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.updateChatNum(unReadCount);
            }
        }
    }

    @Override
    public void impViewUpdateInputReplyUser(MatchDialogBean dialogBean) {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.updateReplyUser(dialogBean);
            }
        }
    }

    @Override
    public void impViewSetVipDataAndRefreshInputVipInfo(VipStatusBean.Data vipInfo) {
        // As with the guard data, the VIP info is saved to the context whether or not the input
        // component is present.
        getDataContext().setVipInfo(vipInfo);
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.setVipBean(vipInfo);
            }
        }
    }

    @Override
    public void impViewShowInPutComponentChatBtn() {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.showChatView(true);
            }
        }
    }

    @Override
    public void impViewIsShowBeautyBtn(boolean isShow) {
        if (mViewHelper != null){
            if (mViewHelper.inputComponent != null){
                mViewHelper.inputComponent.showBeautyBtn(isShow);
            }
        }
    }

    @Override
    public void impViewUpdateIMState(boolean isOpen) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.refreshRtmState(isOpen);
            }
        }
    }

    @Override
    public void impViewAddScreenHeader(String headerImg) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.addChatHeader(headerImg);
            }
        }
    }

    @Override
    public void impViewRefreshScreenGuard(String userId, MatchGuardBean matchGuardBean) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.refreshChatApdater(userId,matchGuardBean);
            }
        }
    }

    @Override
    public void impViewRefreshScreenVipState(String userId, VipStatusBean.Data vipInfo) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.refreshChatVipApdater(userId,vipInfo);
            }
        }
    }

    @Override
    public void impViewAddChannelMsg(CallMsgCmdBean channelMsg) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.addChannelMsg(channelMsg);
            }
        }
    }

    @Override
    public void impViewSetChatIsMaster(boolean isMaster) {
        if (mViewHelper != null){
            if (mViewHelper.chatComponent != null){
                mViewHelper.chatComponent.setIsMaster(isMaster);
            }
        }
    }

    /**
     * Reports false when the helper or the chat component is missing, the same answer as a hidden
     * chat.
     */
    @Override
    public boolean impViewIsShowChatComponent() {
        if (mViewHelper != null){
            if (mViewHelper.chatComponent != null){
                return mViewHelper.chatComponent.isShow();
            }
        }
        return false;
    }

    @Override
    public void impViewShowChatComponent() {
        if (mViewHelper != null){
            if (mViewHelper.chatComponent != null){
                mViewHelper.chatComponent.showChatView(true);
            }
        }
    }

    @Override
    public void impViewHiddenChatComponent() {
        if (mViewHelper != null){
            if (mViewHelper.chatComponent != null){
                mViewHelper.chatComponent.showChatView(false);
            }
        }
    }

    @Override
    public void impViewShowSmallGiftView(GiftSendBean giftBean, boolean isSelf) {
        if (mViewHelper != null){
            if (mViewHelper.giftComponent != null){
                mViewHelper.giftComponent.loadSmallGiftAnimation(giftBean,isSelf);
            }
        }
    }

    @Override
    public void impViewShowBigGiftView(GiftSendBean giftBean) {
        if (mViewHelper != null){
            if (mViewHelper.giftComponent != null){
                mViewHelper.giftComponent.startBigGiftAnimation(giftBean);
            }
        }
    }

    /**
     * The FURenderer is passed unchanged to the gift component's sticker animation; this view does
     * not use it otherwise.
     */
    @Override
    public void impViewShowStickerGiftView(GiftSendBean giftBean, FURenderer fURenderer) {
        if (mViewHelper != null){
            if (mViewHelper.giftComponent != null){
                mViewHelper.giftComponent.startStickerAnimation(giftBean,fURenderer);
            }
        }
    }

    @Override
    public void impViewShowPraiseGiftView(String headImg, GiftSendBean giftBean) {
        if (mViewHelper != null){
            if (mViewHelper.giftComponent != null){
                // The praise animation gets the given head image plus the receiver name and image
                // read from the gift bean; nothing else from the bean is passed on.
                mViewHelper.giftComponent.doubleHitAnimation(headImg,giftBean.getReceiverName(),giftBean.getReceiverImage());
            }
        }
    }

    @Override
    public void impViewShowReConnectView(String reTime, String msg, int failNum) {
        if (mViewHelper != null){
            if (mViewHelper.reconnectComponent != null){
                mViewHelper.reconnectComponent.showReConnectView(reTime,msg,failNum);
            }
        }
    }

    @Override
    public void impViewHiddenReconnectComponent() {
        if (mViewHelper != null){
            if (mViewHelper.reconnectComponent != null){
                mViewHelper.reconnectComponent.hiddenReConnectView();
            }
        }
    }

    /**
     * Falls back to 0 when the helper or the reconnect component is missing.
     */
    @Override
    public int impViewReconnectState() {
        if (mViewHelper != null){
            if (mViewHelper.reconnectComponent != null){
                return mViewHelper.reconnectComponent.reconnectState();
            }
        }
        return 0;
    }

    /**
     * The flag is inverted: the banner is shown when isSelf is false and hidden when it is true.
     */
    @Override
    public void impViewIsHiddenBanner(boolean isSelf) {
        if (mViewHelper != null){
            if (mViewHelper.bannerComponent != null){
                mViewHelper.bannerComponent.showBanner(!isSelf);
            }
        }
    }

    /**
     * Here and in the down-wheat case the screen component is updated before the video component;
     * the success and free cases below update video first.
     */
    @Override
    public void impViewRefreshApplyStateByOnWheat() {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.applyOnWheatState();
            }
        }
        if (mViewHelper != null){
            if (mViewHelper.videoComponent != null){
                mViewHelper.videoComponent.applyOnWheatState();
            }
        }
    }

    @Override
    public void impViewRefreshApplyStateByDownWheat(boolean isMasterMsg) {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.applyDownWheatState(isMasterMsg);
            }
        }
        if (mViewHelper != null){
            if (mViewHelper.videoComponent != null){
                mViewHelper.videoComponent.applyDownWheatState(isMasterMsg);
            }
        }
    }

    @Override
    public void impViewRefreshApplyStateBySuccess() {
        if (mViewHelper != null){
            if (mViewHelper.videoComponent != null){
                mViewHelper.videoComponent.applySuccessed();
            }
        }
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                mViewHelper.screenComponent.applySuccessed();
            }
        }
    }

    @Override
    public void impViewRefreshApplyStateByFree() {
        if (mViewHelper != null){
            if (mViewHelper.videoComponent != null){
                mViewHelper.videoComponent.applyFree();
            }
        }
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                // The on-wheat card count from the context is pushed to the screen component
                // before the component switches to the free state.
                mViewHelper.screenComponent.updateCardNum(dataContext.getOnWheatCardNum());
                mViewHelper.screenComponent.applyFree();
            }
        }
    }

    /**
     * Falls back to 0 when the helper or the screen component is missing.
     */
    @Override
    public int impViewGetApplyState() {
        if (mViewHelper != null){
            if (mViewHelper.screenComponent != null){
                return mViewHelper.screenComponent.getApplyState();
            }
        }
        return 0;
    }

    /**
     * Y、U、V 三个平面合成 NV21，缺少平面时返回 null
     */
    protected static byte[] planesToNv21(byte[] y, byte[] u, byte[] v) {
        if (y == null || u == null || v == null) {
            return null;
        }
        // Chroma pairs come from the shorter of U and V, so extra bytes in the longer plane are
        // dropped. For example, a Y plane of 16 bytes, a U plane of 4 and a V plane of 3 give
        // chroma 3 and an output of 16 + 6 = 22 bytes.
        int chroma = Math.min(u.length, v.length);
        byte[] nv21 = new byte[y.length + chroma * 2];
        System.arraycopy(y, 0, nv21, 0, y.length);
        // NV21 keeps the full Y plane first and then interleaves chroma with V before U in each
        // pair: V[0], U[0], V[1], U[1], and so on.
        for (int i = 0; i < chroma; i++) {
            nv21[y.length + 2 * i] = v[i];
            nv21[y.length + 2 * i + 1] = u[i];
        }
        return nv21;
    }
}
