/*
 * Lists every operation the call layer offers to the app, and CallWorkService implements all of
 * them. The methods cover SDK setup and login, listener registration, starting and reconnecting
 * calls, local and remote media control, accepting, refusing and ending calls, channel media
 * relay, channel messages and attributes, and tear-down. Code that depends on this interface
 * rather than on CallWorkService can be given any other implementation, but it cannot reach
 * getIReceivedCallListener, which only the concrete class offers.
 */
package com.melrivel.calllib.bussiness;

import android.content.Context;
import android.view.SurfaceView;

import com.faceunity.beautycontrolview.FURenderer;
import com.garsatix.manager.user.UserType;
import com.tencent.trtc.TRTCCloudListener;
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
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public interface ICallWorkServiceProtocol {

    /**
     * Expected to be called before the login and call methods, whose work depends on state set up
     * here.
     */
    public void initCallSDK();
    public CallSession getCallSession();
    public CallServiceApi getCallService();
    /**
     * These two return plain ints, so callers must compare them against the library's own platform
     * constants.
     */
    public int mediaPlatForm();
    public int imPlatForm();
    public void resetSingleSessionMediaType(CallEnums.CallChannelType channelType);
    public void resetSingleModeMediaProperty(CallEnums.CallChannelType mChannelType);
    /**
     * The final modifiers on interface parameters bind no implementer; Java lets an implementing
     * method drop them, as CallWorkService does.
     */
    public void forceLoginTencent(String sdkUserId, final String userSig, final UserType mineInfo);
    public void login(String sdkUserId, final String userSig, final UserType mineInfo);
    public void automaticLogin();
    public void sysKillByLogin();
    public void checkRtmUpdateAndTimerTask();
    public void logout();
    /**
     * Listener pairs: each setter stores a listener that the matching getter later returns, with
     * one slot per call kind.
     */
    public void setISingleCallListener(ISingleCallListener listener);
    public ISingleCallListener getISingleCallListener();
    public void setIReceivedCallListener(IReceivedCallListener listener) ;
    public void setIMatchCallListener(IMatchCallListener listener);
    public IMatchCallListener getIMatchCallListener() ;
    public void setIMatchCrossCallListener(IMatchCrossCallListener listener);
    public IMatchCrossCallListener getIMatchCrossCallListener() ;
    public void setIAudioCallListener(IAudioCallListener listener);
    public IAudioCallListener getIAudioCallListener();
    public void setISingleCallProListener(ISingleCallProListener listener);
    public ISingleCallProListener getISingleCallProListener();
    /**
     * The call-start group; each takes a channel identifier plus a mode or media flag chosen by
     * the caller.
     */
    public void startSingleCall(final String toSdkUserId, final CallEnums.CallChannelType channelType, String channelName);
    public void onReStartSingleCall(String remoteSdkUserId, String channelName);
    public void startVideoProCall(String channelId, boolean isVideoMode);
    public void startMatchRoomCall(String channelId, boolean isVideoCall);
    public void startAudioRoomCall(String channelId, boolean isVideoCall);
    public void startExclusiveRoomCall(String channelId, boolean isVideoCall);
    public void startPartyRoomCall(String channelId, boolean isVideoCall);
    public void reConnectLiveSigalChannel(boolean isReConnectRtm, String channelId);
    public void reConnectLiveMediaChannel(String channelId);
    public void setClientRole(int role);
    /**
     * The view factories and setup methods work together: create a view, then bind it with
     * setupLocalVideo or setupRemoteVideo using the remote user's numeric uid.
     */
    public SurfaceView CreateLocalRendererView(Context context);
    public SurfaceView CreateRemoteRendererView(Context context);
    public void setupLocalVideo(SurfaceView view);
    public void setupRemoteVideo(SurfaceView view, int uid);
    public void adjustRecordingSignalVolume(int volume);
    /**
     * Preview start and stop report an int status rather than throwing.
     */
    public int startPreview() ;
    public int stopPreview();
    public void setEnableLocalVideo(boolean isEnableVideo) ;
    public void muteAllRemoteAudioStreams(boolean isMute) ;
    public int setEnableMuteLocalAudio(boolean isMute) ;
    public void setEnableRemoteAudio(String sdkUserId, boolean isMutePlay) ;
    public void setEnableSpeakerphone(boolean isEnabled) ;
    public void setRemoteRenderMode(int rotation, int renderMode) ;
    public void setDefalutFontCamera(CallEnums.CallModeType mChannelType);
    public void switchCamera();
    public boolean cameraFront();
    public boolean registerPreViewVideoFrameListener(IVideoFrameListener listener, FURenderer fuRendererTencent);
    public void unregisterPreViewVideoFrameObserver();
    public void isSnapshot(boolean snapshot);
    /**
     * Call-control group; callers pass the current invitation or call id so the implementation
     * knows which call to act on.
     */
    public void acceptCall(final String acceptUserId, final String mCurrentInvitationCallId, final CallExtraBean extraBean);
    public void hangUpCall(final String callId, final int reason);
    public void hangUpCallByNoPlatform(String mCurrentInvitationCallId);
    public void randomHangUpCall(final String callId);
    public void refusedCall(String callId, int refuseType);
    public void refusedPermissionCall(String callId, int refuseType);
    public void updateSessionUserProfile(final String cacheChannelId, final CallEnums.CallMediaType mCurrentMediaType, final CallEnums.CallStatus status);
    /**
     * Relay methods are meant to be used in order: start, optionally update, then stop.
     */
    public void startChannelMediaRelay(ChannelMediaRelayConfiguration configuration);
    public void updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration);
    public void stopChannelMediaRelay();
    /**
     * Parameter names here differ from those in CallWorkService. Java matches arguments by
     * position, so callers should follow the order declared here.
     */
    public void messageInstantSend(final String sdkUserId, final String message, final int userRoleType);
    public void messageChannelSend(final String channelId, final String message, final int userType);
    public void onCancelCallRequestAndClearSession();
    public void clearRemoteInvitation();
    public void clearSession();
    public void reSetSessionUserProflieAndChannel();
    /**
     * Tear-down group; the asyn prefix marks methods whose engine clean-up may finish after the
     * call returns, unlike syncAgoraOnDestroyByMatch.
     */
    public void asynClearAgora();
    public void asynAgoraOnDestroy();
    public void leaveMediaChannel();
    public void leaveSingalChannel(boolean isReLoginRtm, boolean isDestroy);
    public void leaveAllChannel(boolean isReLoginRtm, boolean isDestroy);
    public void forceSetDestroy(boolean isDestroy);
    public void onCancelCallRequest();
    public void syncAgoraOnDestroyByMatch();
    public boolean isDestroy();
    public void clearRtmLoginListener();
    /**
     * Channel attribute get, set and clear all take the channel id explicitly; reads answer
     * through the listener argument.
     */
    public void setRtmChannelAttribute(String key, String value, String mChannelId);
    public void getRtmChannelAttribute(String sdkUserId,String mChannelId,IGroupAttributesListener roomAttributesListener);
    public void clearRtmChannelAttribute(String mChannelId) ;
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener);
    public void getChannelMembers();

}
