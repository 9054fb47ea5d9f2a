/*
 * Turns audio-call callbacks from the call library into updates of the shared LiveAudioContext for
 * an audio live room. Those updates touch the user manager's room, voice and mute lists, the
 * control flags, presenter actions and view refreshes. Signal-channel events drive first-time
 * setup and reconnect attempts, and media events move users between the normal and voice lists and
 * show or hide the reconnect view. Channel messages are forwarded to a dispatcher that
 * bindDataContext creates, so binding has to happen before callbacks arrive. A lazily created
 * Handler delays the VIP message, and onDestroy clears it.
 */
package com.melrivel.match.livekit.mode.audio.presenter.servicelisten;

import android.content.Context;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.audios.MatchAudiosFireData;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.util.List;

public class LiveAudioServiceListenerImp extends LiveBasePresenter<LiveAudioServiceListenerImp,LiveAudioContext> implements LiveAudioServiceListenerProtocol, IAudioCallListener {

    /**
     * Receives every raw channel message; it stays null until bindDataContext runs, which is why
     * onMessageChannelReceive checks it first.
     */
    private LiveAudioServiceMessageDisPatchImp mLiveAudioServiceMessageDisPatchImp;
    private Handler mHandler;
    /**
     * Created on first use; the no-argument Handler constructor binds to the calling thread's
     * Looper, so the first call must come from a thread that has one, such as the main thread.
     */
    public  Handler getHandler(){
        if (mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }
    @Override
    public LiveAudioServiceListenerImp bindDataContext(LiveAudioContext dataContext, Context context) {
        // The dispatcher is bound to the same data context and Context as this listener, so both
        // read and write one shared room state.
        mLiveAudioServiceMessageDisPatchImp  = new LiveAudioServiceMessageDisPatchImp().bindDataContext(dataContext,context);
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onFirstStartServiceError() {
        LiveLog.W(getClass(),"语音直播服务连接失败");
        // The trailing argument picks the reconnect view variant: 2 here, 3 for media lost and 1
        // for a viewer's media loss.
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName,"直播网络异常，点击重新连接",2);
    }

    @Override
    public void onFetchChannelDataFailed() {
        // Retries the whole room connection unless the room is already finishing, so a late fetch
        // failure does not reopen a room being closed.
        if (!getDataContext().getControl().isFinishRoom){
            getDataContext().getPresenter().connectAudioRoom();
        }
    }

    @Override
    public void onSigalConnected() {
        // firstConnect limits setup to the first signal connection: hiding the loading popup, role
        // setup and the VIP message. Later reconnects skip the block and only reset the join type
        // below.
        if (!getDataContext().getControl().firstConnect){
            getDataContext().getInteraction().popHiddenLoadingPopView();
            LiveLog.W(getClass(),"callLib - onCallConnected");
            // Hosts take the mic and start the live upload task; everyone else is set to client
            // role 2 and loads the message history.
            if (getDataContext().isMaster){
                getDataContext().getPresenter().setSessionWheat(true);
                getDataContext().getPresenter().startLiveUploadTask();
            }else{
                getDataContext().getPresenter().setClientRole(2);
                getDataContext().getPresenter().requestGetHistoryMessage(CallEnums.CallModeType.AUDIO_MODE);
            }
            if (getDataContext().getVipInfo() != null){
                //发送vip类型
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallMsgCmdBean callMsgCmdBean = getDataContext().getMessageManager().onMessageToRefreshUserVip(getDataContext().getVipInfo());
                        getDataContext().getPresenter().messageSendChannel(callMsgCmdBean,1);
                    }
                },300);
            }
            // Set inside the block so any later signal connection skips the one-time setup.
            getDataContext().getControl().firstConnect = true;
        }
        // Runs on every signal connection, reconnects included.
        CallSwitchModeUtils.getInstance().reInitJoinType();
    }

    @Override
    public void onSigalConnectedFailed() {
        LiveLog.W(getClass(),"callLib - onSigalConnectedFailed");
        // Each failure immediately requests another signal reconnect with the same role and
        // channel name.
        CallWorkService.getInstance().reConnectLiveSigalChannel(getDataContext().isMaster,getDataContext().channelName);
    }

    @Override
    public void onSigalDisconnected() {
        LiveLog.W(getClass(),"callLib - onSigalDisconnected");
    }

    @Override
    public void onMediaConnected() {
        LiveLog.W(getClass(),"callLib - onMediaConnected");
        //調整聲音
        CallWorkService.getInstance().adjustRecordingSignalVolume(200);
        //清除網絡重連
        getDataContext().getImpView().impViewHiddenReconnectComponent();
    }

    @Override
    public void onMediaReConnected() {
        // With isOnWheatCaton set, the device network is checked first, and if it is offline the
        // method only shows a toast and returns. In both branches the reconnect view is hidden
        // only when the session reports it has joined the media channel; otherwise a toast is
        // shown.
        if (getDataContext().getControl().isOnWheatCaton){
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
                ToastUtil.showLongToast("连接异常，请重试");
                return;
            }
            if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()){
                // This branch also calls isVoiceMax on the user manager before hiding the
                // reconnect view.
                getDataContext().getUserManager().isVoiceMax();
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else{
                ToastUtil.showLongToast("连接异常，请重试");
            }
        }else{
            if (CallWorkService.getInstance().getCallSession().isJoinMediaChannel()){
                getDataContext().getImpView().impViewHiddenReconnectComponent();
            }else{
                ToastUtil.showLongToast("连接异常，请重试");
            }
        }
    }

    @Override
    public void onMediaDisconnected(int reasonCode) {
        LiveLog.W(getClass(),"callLib - onMediaDisconnected");
    }

    @Override
    public void onMediaLostFailed() {
        getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName,"",3);
    }

    @Override
    public void onUserJoin(String openFireUserId) {
        LiveLog.W(getClass(),"用户/妹子加入"+openFireUserId);
        // The user joins the normal list first, then their name is fetched. If they are the host,
        // the host card is refreshed, and a viewer who is not on the mic has the apply state
        // reset.
        getDataContext().getUserManager().addRoomUser(openFireUserId,getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshNormalListView();
        getDataContext().getPresenter().requestFetchJoinUserName(openFireUserId);
        if (openFireUserId.equals(getDataContext().getMasterUserId())){
            getDataContext().getImpView().impViewRefreshMasterData(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
            if (!getDataContext().isMaster){
                if (!getDataContext().getUserManager().isUserOnWheatByUserId(UserStorage.getInstance().getRongYunUserId())){
                    getDataContext().getImpView().impViewRefreshApplyStateByDownWheat(false);
                }
            }
            //清空火苗，刷新主播火苗
            MatchAudiosFireData.getInstance().clear();
            getDataContext().getImpView().impViewRefreshMasterFire(getDataContext().getMasterUserId());
            getDataContext().getImpView().impViewRefreshNormalListView();
            getDataContext().getImpView().impViewRefreshVoiceListView();
        }
    }

    @Override
    public void onUserLeft(String openFireUserId) {
        LiveLog.W(getClass(),"用户/妹子离开"+openFireUserId);
        getDataContext().getUserManager().removeMuteUser(openFireUserId);
        // Both removals always run, and each list is redrawn only when its own removal reports a
        // change.
        boolean removeRoom = getDataContext().getUserManager().removeRoomUser(openFireUserId);
        boolean removeVoiceUser = getDataContext().getUserManager().removeVoiceUser(openFireUserId);
        if (removeRoom){
            getDataContext().getImpView().impViewRefreshNormalListView();
        }
        if (removeVoiceUser){
            getDataContext().getImpView().impViewRefreshVoiceListView();
        }
        getDataContext().getAgreeManager().removeAgreeUserId(openFireUserId);
        if (openFireUserId.equals(getDataContext().getMasterUserId())){
            getDataContext().getImpView().impViewShowMasterDefault();
        }
    }

    @Override
    public void onSigalChannelUserList(List<String> userLists) {
        // The snapshot is loaded and then the host is taken out, so the host never stays in the
        // normal list from this call.
        getDataContext().getUserManager().initRoomUser(userLists,getDataContext().getMasterUserId());
        //干掉主播
        getDataContext().getUserManager().removeRoomUser(getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshNormalListView();
    }

    @Override
    public void onMessageChannelReceive(String openFireUserId, String message) {
        if (mLiveAudioServiceMessageDisPatchImp != null){
            mLiveAudioServiceMessageDisPatchImp.onMessageChannelReceive(openFireUserId,message);
        }
    }

    @Override
    public void onRemoteUserJoined(String openFireUserId) {
        // A media user not already on the mic is first passed to addFirstUser, then moved from the
        // normal list to the voice list.
        if (!getDataContext().getUserManager().isHasOnWheatByUser(openFireUserId)){
            getDataContext().getUserManager().addFirstUser(openFireUserId);
            onRemoveOnWheat(openFireUserId);
        }
    }

    @Override
    public void onMediaLoss() {
        // Only viewers react. If isOnWheatCaton is set, the viewer is taken off the mic with a
        // toast, and the reconnect view variant 1 is shown either way.
        if (!getDataContext().isMaster){
            if (getDataContext().getControl().isOnWheatCaton){
                LiveLog.W(getClass(),"媒体异常,自动下麦");
                getDataContext().getPresenter().onWheatDownToMySelf(UserStorage.getInstance().getRongYunUserId());
                ToastUtil.showToast("网络异常，您已下麦");
            }
            getDataContext().getImpView().impViewShowReConnectView(getDataContext().roomName,"",1);
        }
    }

    @Override
    public void onRanderRomoteUserAudio(String openFireUserId, int state) {
        // Every render report counts as being on the mic, whatever the state value.
        onRemoveOnWheat(openFireUserId);
    }

    @Override
    public void onNetworkQuality(int i, int i1, int i2) {
        //网络重连
        if (CallWorkService.getInstance().mediaPlatForm() == 1){
            if (getDataContext().getImpView().impViewReconnectState() == 1){
                if (i1 != 0 && i1 != 6){
                    getDataContext().netReconnectCount+=1;
                    if (getDataContext().netReconnectCount == 3){
                        LiveLog.W(getClass(),"网络已经重连3次,默认恢复连接");
                        getDataContext().getImpView().impViewHiddenReconnectComponent();
                        getDataContext().netReconnectCount = 0;
                    }
                }
            }
        }
    }

    @Override
    public void onRemoteUserLeft(String openFireUserId) {
        // Leaving media does not leave the room: the user is dropped from the mute and voice lists
        // and put back into the normal list.
        getDataContext().getUserManager().removeMuteUser(openFireUserId);
        boolean removeVoiceUser = getDataContext().getUserManager().removeVoiceUser(openFireUserId);
        if (removeVoiceUser){
            getDataContext().getImpView().impViewRefreshVoiceListView();
        }
        getDataContext().getUserManager().addRoomUser(openFireUserId,getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshNormalListView();
        getDataContext().getAgreeManager().removeAgreeUserId(openFireUserId);
        // When the host leaves media, the host area falls back to its default view.
        if (openFireUserId.equals(getDataContext().getMasterUserId())){
            getDataContext().getImpView().impViewShowMasterDefault();
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int errorCodeType) {
        LiveLog.W(getClass(),"callLib - onError"+errorCode+"_"+errorCodeType);
    }

    @Override
    public void onAudioVolumeIndication(List<String> volumeRemoteUserId) {
        // Returns without work when no data context is available.
        if (getDataContext() == null){
            return;
        }
        // The ids are those reported as speaking; the host animation starts only when the host's
        // id is among them.
        getDataContext().getUserManager().refreshAnimationList(volumeRemoteUserId);
        if (volumeRemoteUserId.contains(getDataContext().getMasterUserId())){
            getDataContext().getImpView().impViewStartMasterAnimation(getDataContext().getMasterUserId());
        }
        getDataContext().getImpView().impViewRefreshAnimationListView();
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {

    }

    /**
     * Despite its name, this adds the user to the voice list. The normal list is redrawn only if
     * the user was actually removed from it, and the host card is refreshed when the user is the
     * host.
     */
    private void onRemoveOnWheat(String openFireUserId){
        getDataContext().getUserManager().addVoiceUser(openFireUserId,getDataContext().getMasterUserId());
        getDataContext().getImpView().impViewRefreshVoiceListView();
        if (getDataContext().getUserManager().removeRoomUser(openFireUserId)){
            getDataContext().getImpView().impViewRefreshNormalListView();
        }
        if (openFireUserId.equals(getDataContext().getMasterUserId())){
            getDataContext().getImpView().impViewRefreshMasterData(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all pending callbacks, including a delayed VIP send; the handler exists only if
        // getHandler was ever called.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRtmReconnected() {

    }
}
