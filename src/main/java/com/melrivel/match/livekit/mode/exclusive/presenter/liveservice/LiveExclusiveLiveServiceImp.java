/*
 * Runs the media side of an exclusive room by forwarding calls to the CallWorkService singleton
 * and placing its video surfaces into the view containers that the data context exposes.
 * onBindLiveService comes first: it flags the call session as containing another mode and
 * registers the listener for call events. connectExclusiveRoom then joins the channel named in the
 * context. Three SurfaceView fields hold the host, male guest and female guest renderers. The
 * set*VideoConfig methods build local renderers for the seat this user takes, the add* methods
 * place surfaces made elsewhere (such as by createRemoteRendererView), and the remove* methods
 * detach them. onDestroy drops all three references, cancels the call request and unregisters the
 * listener.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.liveservice;

import android.view.SurfaceView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten.LiveExclusiveServiceListenerImp;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LiveExclusiveLiveServiceImp extends LiveBasePresenter<LiveExclusiveLiveServiceImp, LiveExclusiveContext> implements LiveExclusiveLiveServiceProtocol {

    private SurfaceView masterAdapterView;// 房主视频界面

    private SurfaceView manAdapterView;// 男嘉宾视频界面

    private SurfaceView girlAdapterView;// 女嘉宾视频界面

    /**
     * Set once by setMasterVideoConfig and never cleared in this class, so the host's local
     * renderer is built at most once per instance.
     */
    private boolean isShowMasterLocal = false;// 房主本地视频是否已显示

    @Override
    public void onBindLiveService(LiveExclusiveServiceListenerImp liveVoiceServiceListener) {
        // Both calls change state on the process-wide CallWorkService singleton, so the listener
        // stays registered beyond this method until onDestroy sets it to null.
        CallWorkService.getInstance().getCallSession().setIsContainOtherMode(true);
        CallWorkService.getInstance().setIMatchCallListener(liveVoiceServiceListener);

        // 设置全天免打扰
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
            // Both callbacks are empty, so whether the quiet hours took effect is never checked;
            // onDestroy later calls UserStorage.notificationQuiet.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public boolean connectExclusiveRoom() {
        // An empty channel name returns false without touching the call service; a null one would
        // throw here, so the context must have it set before this call.
        if (getDataContext().channelName.length() > 0){
            CallWorkService.getInstance().startExclusiveRoomCall(getDataContext().channelName, getDataContext().isMaster);

            // Only the host also calls the presenter's setSessionWheat(true) after the call
            // starts; guests join without it.
            if (getDataContext().isMaster){
                getDataContext().getPresenter().setSessionWheat(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean reConnectMedia() {
        // Same empty-name guard as connectExclusiveRoom, but the reconnect passes only the channel
        // name and not isMaster.
        if (getDataContext().channelName.length() > 0){
            CallWorkService.getInstance().reConnectLiveMediaChannel(getDataContext().channelName);
            return true;
        }
        return false;
    }

    /**
     * 设置房主视频配置
     */
    @Override
    public void setMasterVideoConfig() {
        if (!this.isShowMasterLocal){
            this.isShowMasterLocal = true;
            masterAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
            CallWorkService.getInstance().setupLocalVideo(masterAdapterView);
            getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
            // Unlike the guest methods, the z-order flags are set after the surface is attached;
            // either way the local preview is drawn above other surfaces in the window.
            masterAdapterView.setZOrderOnTop(true);
            masterAdapterView.setZOrderMediaOverlay(true);
            // The int result of startPreview is discarded here and in both guest methods.
            startPreview();
            getDataContext().getSkinManager().setSkinCare();
        }
    }

    /**
     * 设置男嘉宾视频配置
     */
    @Override
    public void setManVideoConfig() {
        // Detaching any earlier male-guest surface first keeps a repeated call from adding a
        // second renderer to the same container.
        removeUserVideoAdapterView();
        manAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(manAdapterView);
        manAdapterView.setZOrderOnTop(true);
        manAdapterView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().manVideoView().addView(manAdapterView);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();

        // 修改会话状态
        getDataContext().getImpView().impViewSetChatIsMaster(true);
    }

    /**
     * 设置女嘉宾视频配置
     */
    @Override
    public void setGirlVideoConfig() {
        // Same sequence as setManVideoConfig, but in the female-guest container; both end by
        // calling impViewSetChatIsMaster(true) on the view.
        removeGirlAdapterView();
        girlAdapterView = CallWorkService.getInstance().CreateLocalRendererView(getContext());
        CallWorkService.getInstance().setupLocalVideo(girlAdapterView);
        girlAdapterView.setZOrderOnTop(true);
        girlAdapterView.setZOrderMediaOverlay(true);
        getDataContext().getImpView().girlVideoView().addView(girlAdapterView);
        startPreview();
        getDataContext().getSkinManager().setSkinCare();

        // 修改会话状态
        getDataContext().getImpView().impViewSetChatIsMaster(true);
    }

    /**
     * 添加房主视频界面
     * @param surface
     */
    @Override
    public void addMasterAdapterView(SurfaceView surface) {
        // The surface is stored so that the matching remove method can detach it later; it must
        // not already have a parent, or ViewGroup.addView throws IllegalStateException.
        masterAdapterView = surface;
        getDataContext().getImpView().masterVideoView().addView(masterAdapterView);
    }

    /**
     * 添加男嘉宾视频界面
     * @param surface
     */
    @Override
    public void addManAdapterView(SurfaceView surface) {
        manAdapterView = surface;
        getDataContext().getImpView().manVideoView().addView(manAdapterView);
    }

    /**
     * 添加女嘉宾视频界面
     * @param surface
     */
    @Override
    public void addGirlAdapterView(SurfaceView surface) {
        girlAdapterView = surface;
        getDataContext().getImpView().girlVideoView().addView(girlAdapterView);
    }

    /**
     * 删除房主视频界面
     */
    @Override
    public void removeMasterAdapterView() {
        // Detaches only while the surface is still attached; a null or already detached surface
        // makes this a no-op.
        if (null != masterAdapterView && null != masterAdapterView.getParent()){
            getDataContext().getImpView().masterVideoView().removeView(masterAdapterView);
        }
    }

    /**
     * 删除女嘉宾视频界面
     */
    @Override
    public void removeGirlAdapterView() {
        if (null != girlAdapterView && null != girlAdapterView.getParent()){
            getDataContext().getImpView().girlVideoView().removeView(girlAdapterView);
            // The field is cleared only after a real detach, so a surface that was never attached
            // stays referenced.
            girlAdapterView = null;
        }
    }

    /**
     * 删除当前用户视频界面
     */
    @Override
    public void removeUserVideoAdapterView() {
        if (null != manAdapterView && null != manAdapterView.getParent()){
            getDataContext().getImpView().manVideoView().removeView(manAdapterView);
            manAdapterView = null;
        }
    }

    /**
     * 创建远端视频
     * @param uid
     * @return
     */
    @Override
    public SurfaceView createRemoteRendererView(int uid) {
        // If the renderer comes back null, the remote binding is skipped but setRemoteRenderMode
        // still runs for the uid and null is returned, so callers must handle a null result before
        // passing it to an add method.
        SurfaceView mAdapterView = CallWorkService.getInstance().CreateRemoteRendererView(getContext());
        if (null != mAdapterView){
            mAdapterView.setZOrderMediaOverlay(true);
            CallWorkService.getInstance().setupRemoteVideo(mAdapterView, uid);
        }
        CallWorkService.getInstance().setRemoteRenderMode(uid, 1);
        return mAdapterView;
    }

    /**
     * 调整录音音量
     * @param mode
     */
    @Override
    public void adjustRecordingSignalVolume(int mode) {
        CallWorkService.getInstance().adjustRecordingSignalVolume(mode);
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
    public void setClientRole(int role) {
        // Logs the role through makeELog, then forwards it unchanged.
        AsyncBaseLogs.makeELog("setClientRole:" + role);
        CallWorkService.getInstance().setClientRole(role);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. The listener is unregistered only after the call request is
        // cancelled and UserStorage.notificationQuiet has run.
        super.onDestroy();
        masterAdapterView = null;
        manAdapterView = null;
        girlAdapterView = null;
        CallWorkService.getInstance().onCancelCallRequest();
        UserStorage.getInstance().notificationQuiet();
        CallWorkService.getInstance().setIMatchCallListener(null);
    }
}
