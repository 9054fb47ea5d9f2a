/*
 * Drives the media side of a party room through the CallWorkService singleton. onBindLiveService
 * registers the call listener and silences Rong IM notifications. connectPartyRoom then joins the
 * call channel named in the shared LivePartyContext. The setXxxVideoConfig methods put a local
 * camera SurfaceView into the host, man or girl container, and guest containers are found by
 * asking the wheat manager for the current user's position. Remote views come from
 * createRemoteRendererView and are placed by the add methods. onDestroy cancels the call request,
 * calls notificationQuiet and clears the listener set at bind time.
 */
package com.melrivel.match.livekit.mode.party.presenter.liveservice;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.presenter.servicelisten.LivePartyServiceListenerImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Reads the channel name, role flags, managers and views from getDataContext() on each call rather
 * than caching them, so it always acts on the context's current values.
 */
public class LivePartyLiveServiceImp extends LiveBasePresenter<LivePartyLiveServiceImp, LivePartyContext> implements LivePartyLiveServiceProtocol {

    /**
     * Host preview view, set by setMasterVideoConfig or addMasterAdapterView and kept so
     * removeMasterAdapterView can detach it.
     */
    private SurfaceView masterAdapterView;
    /**
     * Guards setMasterVideoConfig so the host preview is built only once; nothing in this class
     * resets it, so later calls do nothing.
     */
    private boolean isShowMasterLocal = false;

    @Override
    public void onBindLiveService(LivePartyServiceListenerImp servicelistener){
        //通话相关
        CallWorkService.getInstance().getCallSession().setIsContainOtherMode(true);
        // The listener receives call events until onDestroy passes null.
        CallWorkService.getInstance().setIMatchCallListener(servicelistener);
        //关闭消息通知
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 60 * 23 + 59, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public boolean connectPartyRoom() {
        // An empty channel name means there is no room to join, so it returns false without
        // touching the call service.
        if(getDataContext().channelName.length() > 0){
            CallWorkService.getInstance().startPartyRoomCall(getDataContext().channelName, getDataContext().isMaster);
            //房主上麦
            if(getDataContext().isMaster){
                // Only the host is put on a mic seat at connect time.
                getDataContext().getPresenter().setSessionWheat(true);
            }
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void setMasterVideoConfig() {
        // Repeat calls skip this block, so the host container never gets a second preview view.
        if(!isShowMasterLocal){
            //本地预览
            this.isShowMasterLocal = true;
            masterAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
            CallWorkService.getInstance().setupLocalVideo(masterAdapterView);
            getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
            getDataContext().getImpView().impViewUserMute(UserStorage.getInstance().getRongYunUserId(), false);
            // Both flags keep the local preview drawn above the other video surfaces in the
            // window.
            masterAdapterView.setZOrderOnTop(true);
            masterAdapterView.setZOrderMediaOverlay(true);

            // Unmutes the local mic to match the unmuted state just shown in the view, then starts
            // the camera preview.
            CallWorkService.getInstance().setEnableMuteLocalAudio(false);
            startPreview();
            getDataContext().getSkinManager().setSkinCare();
        }

    }

    @Override
    public void setManVideoConfig() {
        // Clears the current user's man container first so the new preview isn't stacked on an old
        // one; clearing and adding use the same getUserPosition lookup, so both target one seat.
        removeUserVideoAdapterView(UserStorage.getInstance().getRongYunUserId());

        SurfaceView surfaceView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(surfaceView);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().manVideoView(getDataContext().getWheatManager()
                .getUserPosition(UserStorage.getInstance().getRongYunUserId())).addView(surfaceView);

        getDataContext().getImpView().impViewUserMute(UserStorage.getInstance().getRongYunUserId(), false);
        //静音设置
        CallWorkService.getInstance().setEnableMuteLocalAudio(false);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();
        // Once seated as a guest, the recommend component is hidden and chat is set to master
        // mode.
        getDataContext().getImpView().impViewHiddenRecommendComponent();
        getDataContext().getImpView().impViewSetChatIsMaster(true);

    }

    @Override
    public void setGirlVideoConfig() {
        // Same steps as setManVideoConfig, but for the girl container at this user's seat
        // position.
        removeGirlAdapterView(UserStorage.getInstance().getRongYunUserId());

        SurfaceView surfaceView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(surfaceView);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().girlVideoView(getDataContext().getWheatManager()
                .getUserPosition(UserStorage.getInstance().getRongYunUserId())).addView(surfaceView);

        getDataContext().getImpView().impViewUserMute(UserStorage.getInstance().getRongYunUserId(), false);
        //静音设置
        CallWorkService.getInstance().setEnableMuteLocalAudio(false);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();
        getDataContext().getImpView().impViewHiddenRecommendComponent();
        getDataContext().getImpView().impViewSetChatIsMaster(true);
    }

    @Override
    public void addMasterAdapterView(SurfaceView view) {
        // Overwrites the stored reference; a view added earlier stays in masterVideoView unless
        // removeMasterAdapterView ran first.
        masterAdapterView = view;
        getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
    }

    @Override
    public void addManAdapterView(SurfaceView view, int position) {
        getDataContext().getImpView().manVideoView(position).addView(view);
    }

    @Override
    public void addGirlAdapterView(SurfaceView view, int position) {
        getDataContext().getImpView().girlVideoView(position).addView(view);
    }

    @Override
    public void removeMasterAdapterView() {
        // Skips when no view is stored or it is already detached, so calling twice does no harm.
        if(masterAdapterView != null && masterAdapterView.getParent() != null){
            getDataContext().getImpView().masterVideoView().removeView(masterAdapterView);
        }
    }

    @Override
    public void removeGirlAdapterView(String targetId) {
        FrameLayout frameLayout = getDataContext().getImpView()
                .girlVideoView(getDataContext().getWheatManager().getUserPosition(targetId));
        // A null container is skipped; otherwise every child of the container is removed, not only
        // the video view.
        if(frameLayout != null){
            frameLayout.removeAllViews();
        }
    }

    @Override
    public void removeUserVideoAdapterView(String userId) {
        FrameLayout frameLayout = getDataContext().getImpView()
                .manVideoView(getDataContext().getWheatManager().getUserPosition(userId));
        if(frameLayout != null){
            frameLayout.removeAllViews();
        }
    }

    @Override
    public SurfaceView createRemoteRendererView(int uid){
        // The result may be null; then video setup is skipped, the render mode is still set for
        // uid, and null is returned to the caller.
        SurfaceView surfaceView = CallWorkService.getInstance().CreateRemoteRendererView(getContext());
        if(surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(true);
            CallWorkService.getInstance().setupRemoteVideo(surfaceView, uid);
        }
        CallWorkService.getInstance().setRemoteRenderMode(uid, 1);
        return  surfaceView;
    }

    @Override
    public boolean reConnectMedia() {
        // Same empty-name guard as connectPartyRoom, but it only rejoins the channel and takes no
        // seat.
        if(getDataContext().channelName.length() > 0){
            CallWorkService.getInstance().reConnectLiveMediaChannel(getDataContext().channelName);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void autoReConnect() {
        // The host refreshes the room user count on every reconnect attempt.
        if(getDataContext().isMaster){
            getDataContext().getPresenter().requestGetRoomUserNum2();
        }
        if(getDataContext().getControl().isOnWheatCaton){//女嘉宾上麦信令没回来的情况
            // With no network the attempt ends here with a toast, before any channel state is
            // checked.
            if(!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                ToastUtil.showLongToast("连接异常，请重试");
                return;
            }

            // Being in the media channel counts as recovered; if the user type holds no seat, a
            // re-rob message for this channel is pushed before the reconnect UI is hidden.
            if(CallWorkService.getInstance().getCallSession().isJoinMediaChannel()){
                if(!getDataContext().getRoleManager().isHasWheatByUserType()){
                    //在上麦异常情况下 上报抢麦状态异常
                    getDataContext().getMessageManager().pushReRobMsg(getDataContext().channelName);
                }
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else {
                // Still not in the channel: the reconnect UI stays visible and the toast asks the
                // user to retry.
                ToastUtil.showLongToast("连接异常，请重试");
            }

        }else {
            // With no pending seat, channel membership alone decides whether the reconnect UI is
            // hidden.
            if(CallWorkService.getInstance().getCallSession().isJoinMediaChannel()){
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else {
                ToastUtil.showLongToast("连接异常，请重试");
            }
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int volume){
        CallWorkService.getInstance().adjustRecordingSignalVolume(volume);
    }

    @Override
    public int startPreview() {
        // Returns the call service's status code unchanged.
        return CallWorkService.getInstance().startPreview();
    }

    @Override
    public int stopPreview() {
        return CallWorkService.getInstance().stopPreview();
    }

    @Override
    public void setClientRole(int role){
        AsyncBaseLogs.makeELog("setClientRole:" + role);
        CallWorkService.getInstance().setClientRole(role);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first; then the stored host view is dropped, the call request is
        // cancelled and the listener is cleared last.
        super.onDestroy();
        masterAdapterView = null;
        CallWorkService.getInstance().onCancelCallRequest();
        UserStorage.getInstance().notificationQuiet();
        CallWorkService.getInstance().setIMatchCallListener(null);
    }
}
