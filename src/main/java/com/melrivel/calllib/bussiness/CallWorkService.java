/*
 * Exposes the call library's business operations through one shared object that forwards each
 * request to a single CallWorkServiceImpl. Callers get it from getInstance, register listeners,
 * log in, then start, accept, refuse, hang up or leave calls. Most methods pass their arguments
 * unchanged to the implementation, which keeps the listeners, session, login and engine state, so
 * every caller sees the same state. The two platform queries read CallAdapterEventManager's
 * adapter context instead, and leaving the media channel goes straight to the implementation's
 * adapter engine. Apart from the instance and the implementation reference, this class keeps no
 * state.
 */
package com.melrivel.calllib.bussiness;

import android.content.Context;
import android.view.SurfaceView;

import com.faceunity.beautycontrolview.FURenderer;
import com.garsatix.manager.user.UserType;
import com.tencent.trtc.TRTCCloudListener;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.iim.IGroupAttributesListener;
import com.melrivel.calllib.adapter.netapi.CallServiceApi;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCrossCallListener;
import com.melrivel.calllib.bussiness.listener.IReceivedCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.bussiness.workImpl.CallWorkServiceImpl;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

/**
 * <p>
 * 音视频通话业务层接口服务
 * </p>
 */
public class CallWorkService implements ICallWorkServiceProtocol {

	/**
	 * Created lazily by getInstance and never reset in this class, so once set it holds for the
	 * life of the process.
	 */
	private static CallWorkService instance;
	/**
	 * Created eagerly with the object, so the null branch in getCallWorkImpl is not taken on a
	 * fresh instance.
	 */
	private  CallWorkServiceImpl mCallWorkImpl=new CallWorkServiceImpl();

	/**
	 * Takes the class lock on every call, not just the first, so two threads calling at once
	 * cannot each build an instance. The first call creates the object and every later call
	 * returns that same object.
	 */
	public static CallWorkService getInstance() {
		synchronized (CallWorkService.class) {
			if (instance == null) {
				instance = new CallWorkService();
			}
		}
		return instance;
	}

	/**
	 * Every delegating method below goes through this getter rather than the field. That keeps all
	 * of them on one implementation, and a new CallWorkServiceImpl is built only when the field is
	 * null.
	 */
	public CallWorkServiceImpl getCallWorkImpl(){
		if(mCallWorkImpl==null){
			mCallWorkImpl=new CallWorkServiceImpl();
		}
		return  mCallWorkImpl;
	}

	/**
	 * Forwards to the implementation; the methods below rely on whatever state it sets up, so call
	 * this before login or any call start.
	 */
	@Override
	public void initCallSDK() {
		getCallWorkImpl().initCallSDK();
	}

	/**
	 * Returns the implementation's session object; this facade does not copy or cache it.
	 */
	@Override
	public CallSession getCallSession() {
		return getCallWorkImpl().getCallSession();
	}

	@Override
	public CallServiceApi getCallService() {
		return getCallWorkImpl().getCallService();
	}

	/**
	 * Read from CallAdapterEventManager's adapter context on each call, not from the
	 * implementation, so a change made there is seen at once.
	 */
	@Override
	public int mediaPlatForm() {
		return CallAdapterEventManager.getInstance().getAdapterContext().getMediaPlatForm();
	}

	/**
	 * Same lookup as mediaPlatForm but for the messaging platform value; nothing is cached here.
	 */
	@Override
	public int imPlatForm() {
		return CallAdapterEventManager.getInstance().getAdapterContext().getImPlatForm();
	}

	@Override
	public void resetSingleSessionMediaType(CallEnums.CallChannelType channelType) {
		getCallWorkImpl().resetSingleSessionMediaType(channelType);
	}

	@Override
	public void resetSingleModeMediaProperty(CallEnums.CallChannelType mChannelType) {
		getCallWorkImpl().resetSingleModeMediaProperty(mChannelType);
	}

	/**
	 * Both login variants pass the SDK user id, signature and user type through unchanged; any
	 * retry or error handling is up to the implementation.
	 */
	@Override
	public void forceLoginTencent(String sdkUserId, String userSig, UserType mineInfo) {
		getCallWorkImpl().forceLoginTencent(sdkUserId, userSig, mineInfo);
	}

	@Override
	public void login(String sdkUserId, String userSig, UserType mineInfo) {
		getCallWorkImpl().login(sdkUserId, userSig, mineInfo);
	}

	@Override
	public void automaticLogin() {
		getCallWorkImpl().automaticLogin();
	}

	@Override
	public void sysKillByLogin() {
		getCallWorkImpl().sysKillByLogin();
	}

	@Override
	public void checkRtmUpdateAndTimerTask() {
		getCallWorkImpl().checkRtmUpdateAndTimerTask();
	}

	@Override
	public void logout() {
		getCallWorkImpl().logout();
	}

	/**
	 * Listener setters and getters share storage held in the implementation, so a getter returns
	 * the listener most recently set through this facade or through the implementation directly.
	 */
	@Override
	public void setISingleCallListener(ISingleCallListener listener) {
		getCallWorkImpl().setISingleCallListener(listener);
	}

	@Override
	public ISingleCallListener getISingleCallListener() {
		return getCallWorkImpl().getISingleCallListener();
	}

	@Override
	public void setIReceivedCallListener(IReceivedCallListener listener) {
		getCallWorkImpl().setIReceivedCallListener(listener);
	}

	public IReceivedCallListener getIReceivedCallListener() {
		return  getCallWorkImpl().getIReceivedCallListener();
	}

	@Override
	public void setIMatchCallListener(IMatchCallListener listener) {
		getCallWorkImpl().setIMatchCallListener(listener);
	}
	@Override
	public IMatchCallListener getIMatchCallListener() {
		return  getCallWorkImpl().getIMatchCallListener();
	}

	@Override
	public void setIMatchCrossCallListener(IMatchCrossCallListener listener) {
		getCallWorkImpl().setIMatchCrossCallListener(listener);
	}
	@Override
	public IMatchCrossCallListener getIMatchCrossCallListener() {
		return  getCallWorkImpl().getIMatchCrossCallListener();
	}

    @Override
    public void setIAudioCallListener(IAudioCallListener listener) {
       getCallWorkImpl().setIAudioCallListener(listener);
    }

    @Override
    public IAudioCallListener getIAudioCallListener() {
        return getCallWorkImpl().getIAudioCallListener();
    }

	@Override
	public void setISingleCallProListener(ISingleCallProListener listener) {
		getCallWorkImpl().setISingleCallProListener(listener);
	}

	@Override
	public ISingleCallProListener getISingleCallProListener() {
		return getCallWorkImpl().getISingleCallProListener();
	}

	/**
	 * Each start method forwards its channel id and media flag unchanged; which listener hears the
	 * result is decided by the implementation.
	 */
	@Override
	public void startSingleCall(final String toSdkUserId, final CallEnums.CallChannelType channelType, String channelName) {
		getCallWorkImpl().startSingleCall(toSdkUserId, channelType, channelName);
	}

	@Override
	public void onReStartSingleCall(String remoteSdkUserId, String channelName) {
		getCallWorkImpl().onReStartSingleCall(remoteSdkUserId, channelName);
	}

	@Override
	public void startVideoProCall(String channelId, boolean isVideoMode) {
		getCallWorkImpl().startVideoProCall(channelId, isVideoMode);
	}


	@Override
	public void startMatchRoomCall(String channelId, boolean isVideoCall) {
		getCallWorkImpl().startMatchRoomCall(channelId, isVideoCall);
	}

	@Override
	public void startAudioRoomCall(String channelId, boolean isVideoCall) {
		getCallWorkImpl().startAudioRoomCall(channelId, isVideoCall);
	}

	@Override
	public void startExclusiveRoomCall(String channelId, boolean isVideoCall) {
		getCallWorkImpl().startExclusiveRoomCall(channelId, isVideoCall);
	}

	@Override
	public void startPartyRoomCall(String channelId, boolean isVideoCall) {
		getCallWorkImpl().startPartyRoomCall(channelId, isVideoCall);
	}

	/**
	 * The flag is passed through so the implementation can choose whether to also reconnect the
	 * messaging login, not only rejoin the channel.
	 */
	@Override
	public void reConnectLiveSigalChannel(boolean isReConnectRtm, String channelId) {
		getCallWorkImpl().reConnectLiveSigalChannel(isReConnectRtm, channelId);
	}

	@Override
	public void reConnectLiveMediaChannel(String channelId) {
		getCallWorkImpl().reConnectLiveMediaChannel(channelId);
	}

	@Override
	public void setClientRole(int role) {
		getCallWorkImpl().setClientRole(role);
	}

	/**
	 * The view is built by the implementation; pass the result to setupLocalVideo or
	 * setupRemoteVideo to bind it to a stream.
	 */
	@Override
	public SurfaceView CreateLocalRendererView(Context context) {
		return  getCallWorkImpl().CreateLocalRendererView(context);
	}

	@Override
	public SurfaceView CreateRemoteRendererView(Context context) {
		return  getCallWorkImpl().CreateRemoteRendererView(context);
	}

	@Override
	public void setupLocalVideo(SurfaceView view) {
		getCallWorkImpl().setupLocalVideo(view);
	}

	@Override
	public void setupRemoteVideo(SurfaceView view, int uid) {
		getCallWorkImpl().setupRemoteVideo(view, uid);
	}

	@Override
	public void adjustRecordingSignalVolume(int volume) {
		getCallWorkImpl().adjustRecordingSignalVolume(volume);
	}

	/**
	 * Returns the implementation's int status unchanged; this facade does not check it.
	 */
	@Override
	public int startPreview() {
		return getCallWorkImpl().startPreview();
	}

	@Override
	public int stopPreview() {
		return getCallWorkImpl().stopPreview();
	}

	@Override
	public void setEnableLocalVideo(boolean isEnableVideo) {
		getCallWorkImpl().setEnableLocalVideo(isEnableVideo);
	}

	@Override
	public void muteAllRemoteAudioStreams(boolean isMute) {
		getCallWorkImpl().muteAllRemoteAudioStreams(isMute);
	}

	/**
	 * Unlike the other mute calls, this one returns the implementation's int result to the caller.
	 */
	@Override
	public int setEnableMuteLocalAudio(boolean isMute) {
		return getCallWorkImpl().setEnableMuteLocalAudio(isMute);
	}

	@Override
	public void setEnableRemoteAudio(String sdkUserId, boolean isMutePlay) {
		getCallWorkImpl().setEnableRemoteAudio(sdkUserId, isMutePlay);
	}

	@Override
	public void setEnableSpeakerphone(boolean isEnabled) {
		getCallWorkImpl().setEnableSpeakerphone(isEnabled);
	}

	@Override
	public void setRemoteRenderMode(int rotation, int renderMode) {
		getCallWorkImpl().setRemoteRenderMode(rotation,renderMode);
	}

	@Override
	public void setDefalutFontCamera(CallEnums.CallModeType mChannelType) {
		getCallWorkImpl().setDefalutFontCamera();
	}

	@Override
	public void switchCamera() {
		getCallWorkImpl().switchCamera();
	}

	@Override
	public boolean cameraFront() {
		return getCallWorkImpl().cameraFront();
	}

	/**
	 * Returns the implementation's boolean unchanged; pair with
	 * unregisterPreViewVideoFrameObserver to detach the frame listener.
	 */
	@Override
	public boolean registerPreViewVideoFrameListener(IVideoFrameListener listener, FURenderer fuRendererTencent) {
		return getCallWorkImpl().registerPreViewVideoFrameListener(listener, fuRendererTencent);
	}

	@Override
	public void unregisterPreViewVideoFrameObserver() {
		getCallWorkImpl().unregisterPreViewVideoFrameObserver();
	}

	@Override
	public void isSnapshot(boolean snapshot) {
		getCallWorkImpl().isSnapshot(snapshot);
	}

	/**
	 * The invitation id and extra bean go through as given; this facade does not check them for
	 * null.
	 */
	@Override
	public void acceptCall(String acceptUserId, String mCurrentInvitationCallId, CallExtraBean extraBean) {
		getCallWorkImpl().acceptCall(acceptUserId, mCurrentInvitationCallId, extraBean);
	}

	/**
	 * The reason code is passed through unchanged; its meaning is set by the implementation.
	 */
	@Override
	public void hangUpCall(String callId, final int reason) {
		getCallWorkImpl().hangUpCall(callId, reason);
	}

	@Override
	public void hangUpCallByNoPlatform(String mCurrentInvitationCallId) {
		getCallWorkImpl().hangUpCallByNoPlatform(mCurrentInvitationCallId);
	}

	@Override
	public void randomHangUpCall(String callId) {
		getCallWorkImpl().randomHangUpCall(callId);
	}

	@Override
	public void refusedCall(String callId, int refuseType) {
		getCallWorkImpl().refusedCall(callId, refuseType);
	}

	@Override
	public void refusedPermissionCall(String callId, int refuseType) {
		getCallWorkImpl().refusedPermissionCall(callId, refuseType);
	}

	@Override
	public void updateSessionUserProfile(final String cacheChannelId, final CallEnums.CallMediaType mCurrentMediaType, final CallEnums.CallStatus status) {
		getCallWorkImpl().updateSessionUserProfile(cacheChannelId, mCurrentMediaType, status);
	}

	/**
	 * Start, update and stop share the relay state kept by the implementation. The configuration
	 * object is handed over as is.
	 */
	@Override
	public void startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
		getCallWorkImpl().startChannelMediaRelay(configuration);
	}

	@Override
	public void updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
		getCallWorkImpl().updateChannelMediaRelay(configuration);
	}

	@Override
	public void stopChannelMediaRelay() {
		getCallWorkImpl().stopChannelMediaRelay();
	}

	@Override
	public void messageInstantSend(String channelName, String message, int userId) {
		getCallWorkImpl().messageInstantSend(channelName, message, userId);
	}

	@Override
	public void messageChannelSend(String channelName, String message, int userId) {
		getCallWorkImpl().messageChannelSend( message, userId);
	}

	/**
	 * The clean-up methods from here on are thin forwards; the order in which the implementation
	 * clears the session and engine is set there, not here.
	 */
	@Override
	public void onCancelCallRequestAndClearSession() {
		getCallWorkImpl().onCancelCallRequestAndClearSession();
	}

	@Override
	public void clearRemoteInvitation() {
		getCallWorkImpl().clearRemoteInvitation();;
	}

	@Override
	public void clearSession() {
		getCallWorkImpl().clearSession();
	}

	@Override
	public void reSetSessionUserProflieAndChannel() {
		getCallWorkImpl().reSetSessionUserProflieAndChannel();
	}

	@Override
	public void asynClearAgora() {
		getCallWorkImpl().asynClearAgora();
	}

	@Override
	public void asynAgoraOnDestroy() {
		getCallWorkImpl().asynAgoraOnDestroy();
	}

	/**
	 * The only method that calls the implementation's adapter engine rather than an implementation
	 * method. Any session or flag clean-up those methods do is skipped, so use leaveAllChannel
	 * when both channels must be left.
	 */
	@Override
	public void leaveMediaChannel() {
		getCallWorkImpl().getAdapterEngine().leaveChannel();
	}

	@Override
	public void leaveSingalChannel(boolean isReLoginRtm, boolean isDestroy) {
		getCallWorkImpl().leaveSingalChannel(isReLoginRtm, isDestroy);
	}

	/**
	 * Both flags go through unchanged and decide whether the messaging login is renewed and
	 * whether the engine is marked destroyed.
	 */
	@Override
	public void leaveAllChannel(boolean isReLoginRtm, boolean isDestroy) {
		getCallWorkImpl().leaveAllChannel(isReLoginRtm, isDestroy);
	}

	@Override
	public void forceSetDestroy(boolean isDestroy) {
		getCallWorkImpl().forceSetDestroy(isDestroy);
	}

	@Override
	public void onCancelCallRequest() {
		getCallWorkImpl().onCancelCallRequest();
	}

	@Override
	public void syncAgoraOnDestroyByMatch() {
		getCallWorkImpl().syncAgoraOnDestroyByMatch();
	}

	/**
	 * Reports the destroy flag held by the implementation, as set by forceSetDestroy and the leave
	 * methods.
	 */
	@Override
	public boolean isDestroy() {
		return getCallWorkImpl().isDestroy();
	}

	@Override
	public void clearRtmLoginListener() {
		getCallWorkImpl().clearRtmLoginListener();
	}

	@Override
	public void setRtmChannelAttribute(String key, String value, String mChannelId) {
		getCallWorkImpl().setRtmChannelAttribute(key, value, mChannelId);
	}

	/**
	 * The result arrives later through roomAttributesListener rather than as a return value.
	 */
	@Override
	public void getRtmChannelAttribute(String sdkUserId, String mChannelId, IGroupAttributesListener roomAttributesListener) {
		getCallWorkImpl().getRtmChannelAttribute(sdkUserId, mChannelId, roomAttributesListener);
	}

	@Override
	public void clearRtmChannelAttribute(String mChannelId) {
		getCallWorkImpl().clearRtmChannelAttribute(mChannelId);
	}

	/**
	 * The snapshot result is delivered to the given listener; this method returns nothing.
	 */
	@Override
	public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
		getCallWorkImpl().snapshotVideo(userId, streamType, listener);
	}

	@Override
	public void getChannelMembers() {
		getCallWorkImpl().getChannelMembers();
	}
}
