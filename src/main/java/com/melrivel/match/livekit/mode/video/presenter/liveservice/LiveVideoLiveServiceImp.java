/*
 * Drives the live video room's media through the CallWorkService singleton and places the
 * resulting SurfaceViews into the view's four video slots. onBindLiveService turns on the
 * session's other-mode flag, registers the call listener and silences IM notifications.
 * connectMatchRoom and reConnectMedia then act on the data context's channel name. Local slots get
 * a fresh renderer plus preview and skin care, while remote surfaces come from
 * createRemoteRendererView and are placed by the add methods. The surface fields are the state
 * that the add and remove methods share, and onDestroy clears them along with the call listener.
 */
package com.melrivel.match.livekit.mode.video.presenter.liveservice;

import android.view.SurfaceView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.presenter.servicelisten.LiveVideoServiceListenerImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LiveVideoLiveServiceImp extends LiveBasePresenter<LiveVideoLiveServiceImp,LiveVideoContext> implements LiveVideoLiveServiceProtocol {

    /**
     * Surfaces currently placed in each slot. The remove methods only detach a surface that still
     * has a parent, so a stored surface that was never added is left alone.
     */
    private SurfaceView masterAdapterView;
    private SurfaceView manAdapterView;
    private SurfaceView girlAdapterView;
    private SurfaceView otherMasterAdapterView;
    /**
     * Set once the local master preview is built, so repeated setMasterVideoConfig calls never add
     * a second surface; nothing in this class resets it.
     */
    private boolean isShowMasterLocal=false;

    public void onBindLiveService(LiveVideoServiceListenerImp serviceListenerImp) {
        CallWorkService.getInstance().getCallSession().setIsContainOtherMode(true);
        CallWorkService.getInstance().setIMatchCallListener(serviceListenerImp);
        // Quiet hours start at midnight and span 24 * 60 - 1 = 1439 minutes, which covers the
        // whole day up to 23:59. Success and failure are both ignored.
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 24 * 60 -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public boolean connectMatchRoom() {
        // An empty channel name returns false without touching the call service. A master also
        // takes the session seat, and only after the call has started.
        if (getDataContext().channelName.length()>0) {
             CallWorkService.getInstance().startMatchRoomCall(getDataContext().channelName,getDataContext().isMaster);
             if (getDataContext().isMaster){
                 getDataContext().getPresenter().setSessionWheat(true);
             }
             return true;
        }else{
            return false;
        }
    }

    @Override
    public void setMasterVideoConfig() {
        if (!isShowMasterLocal) {
            isShowMasterLocal = true;
            masterAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
            CallWorkService.getInstance().setupLocalVideo(masterAdapterView);
            getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
            // Both flags put the local preview over the window and over other media SurfaceViews,
            // so remote surfaces in other slots don't cover it.
            masterAdapterView.setZOrderOnTop(true);
            masterAdapterView.setZOrderMediaOverlay(true);
            startPreview();
            getDataContext().getSkinManager().setSkinCare();
        }
    }

    @Override
    public void setManVideoConfig() {
        // The previous man surface is detached and its field nulled first, so the slot holds one
        // view before the new renderer is assigned.
        removeUserVideoAdapterView();
        manAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(manAdapterView);
        manAdapterView.setZOrderOnTop(true);
        manAdapterView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().manVideoView().addView(manAdapterView);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();
        getDataContext().getImpView().impViewHiddenRecommendComponent();
        getDataContext().getImpView().impViewSetChatIsMaster(true);
    }

    @Override
    public void setGirlVideoConfig() {
        // Same detach-then-create order as the man slot, applied to the girl slot.
        removeGirlAdapterView();
        girlAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(girlAdapterView);
        girlAdapterView.setZOrderOnTop(true);
        girlAdapterView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().girlVideoView().addView(girlAdapterView);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();
        getDataContext().getImpView().impViewHiddenRecommendComponent();
        getDataContext().getImpView().impViewSetChatIsMaster(true);
    }

    @Override
    public void addMasterAdapterView(SurfaceView masterRtcVideo) {
        // Stores a surface built elsewhere, such as one from createRemoteRendererView, and
        // overwrites the reference without detaching any earlier surface.
        this.masterAdapterView = masterRtcVideo;
        getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
    }

    @Override
    public void addOtherMasterAdapterView(SurfaceView otherMasterRtcVideo) {
        this.otherMasterAdapterView = otherMasterRtcVideo;
        getDataContext().getImpView().otherMasterVideoView().addView(otherMasterAdapterView);
    }

    @Override
    public void addManAdapterView(SurfaceView surfaceView) {
        this.manAdapterView = surfaceView;
        getDataContext().getImpView().manVideoView().addView(manAdapterView);
    }

    @Override
    public void addGirlAdapterView(SurfaceView surfaceView) {
        this.girlAdapterView = surfaceView;
        getDataContext().getImpView().girlVideoView().addView(girlAdapterView);
    }

    @Override
    public void removeMasterAdapterView() {
        // Unlike the other remove methods, this one keeps masterAdapterView set after detaching
        // it.
        if (masterAdapterView != null && masterAdapterView.getParent()!=null) {
            getDataContext().getImpView().masterVideoView().removeView(masterAdapterView);
        }
    }

    @Override
    public void removeOtherMasterAdapterView() {
        if (otherMasterAdapterView !=null && otherMasterAdapterView.getParent()!=null){
            getDataContext().getImpView().otherMasterVideoView().removeView(otherMasterAdapterView);
            otherMasterAdapterView=null;
        }
    }

    @Override
    public void removeGirlAdapterView() {
        if (girlAdapterView != null && girlAdapterView.getParent()!=null) {
            getDataContext().getImpView().girlVideoView().removeView(girlAdapterView);
            girlAdapterView = null;
        }
    }

    @Override
    public void removeUserVideoAdapterView() {
        if (manAdapterView != null && manAdapterView.getParent()!=null) {
            getDataContext().getImpView().manVideoView().removeView(manAdapterView);
            manAdapterView = null;
        }
    }

    @Override
    public SurfaceView createRemoteRendererView(int uid) {
        SurfaceView surfaceView = CallWorkService.getInstance().CreateRemoteRendererView(getContext());
        // A null surface is returned as is, yet the render mode for uid is still set.
        if (surfaceView!=null) {
            surfaceView.setZOrderMediaOverlay(true);
            CallWorkService.getInstance().setupRemoteVideo(surfaceView, uid);
        }
        // render mode 1: hidden (fill the view, cropping the overflow)
        CallWorkService.getInstance().setRemoteRenderMode(uid,1);
        return surfaceView;
    }

    @Override
    public boolean reConnectMedia(){
        if (getDataContext().channelName.length()>0) {
            CallWorkService.getInstance().reConnectLiveMediaChannel(getDataContext().channelName);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void autoReConnect() {
        // When isOnWheatCaton is set, a missing network shows the retry toast and returns before
        // the media channel is checked.
        if (getDataContext().getControl().isOnWheatCaton){
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                ToastUtil.showLongToast("连接异常，请重试");
                return;
            }
            // Only a joined media channel counts as recovered. Non-masters get view pager
            // scrolling back, and the reconnect UI is hidden; otherwise the retry toast appears.
            if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                if (!getDataContext().isMaster){
                    getDataContext().getViewPager().setScroll(true);
                }
                // In this branch, a user without a seat for their type also has pushReRobMsg sent
                // for the channel.
                if (!getDataContext().getRoleManager().isHasWheatByUserType()) {
                    getDataContext().getMessageManager().pushReRobMsg(getDataContext().channelName);
                }
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else{
                ToastUtil.showLongToast("连接异常，请重试");
            }
        }else{
            // Without isOnWheatCaton the same join check runs, but the network check and
            // pushReRobMsg are skipped.
            if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()) {
                if (!getDataContext().isMaster){
                    getDataContext().getViewPager().setScroll(true);
                }
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else{
                ToastUtil.showLongToast("连接异常，请重试");
            }
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int sound) {
        CallWorkService.getInstance().adjustRecordingSignalVolume(sound);
    }

    @Override
    public int startPreview() {
        return CallWorkService.getInstance().startPreview();
    }

    @Override
    public int stopPreview() {
        return CallWorkService.getInstance().stopPreview();
    }

    @Override
    public void setClientRole(int clientRole) {
        // Logs the role at error level before forwarding it to the call service.
        AsyncBaseLogs.makeELog("setClientRole:"+clientRole);
        CallWorkService.getInstance().setClientRole(clientRole);
    }

    @Override
    public void onDestroy(){
        // After the base teardown, the surface references are dropped, the pending call request is
        // cancelled and the listener set in onBindLiveService is cleared. The surfaces are not
        // removed from their parent views here.
        super.onDestroy();
        masterAdapterView = null;
        manAdapterView = null;
        girlAdapterView = null;
        otherMasterAdapterView = null;
        CallWorkService.getInstance().onCancelCallRequest();
        UserStorage.getInstance().notificationQuiet();
        CallWorkService.getInstance().setIMatchCallListener(null);
    }
}
