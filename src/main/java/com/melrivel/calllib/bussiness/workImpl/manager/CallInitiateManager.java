/*
 * Prepares each call mode before joining a channel. Each entry point fills the session, then asks
 * CallServiceApi for the channel's SDK configuration. On success, updatePlatform switches the
 * media and IM adapters to the platforms the server chose. Most paths then hand the channel and
 * token to ICallInitiateCallBack.onSuccessToJoin; the reconnect path joins the IM and media
 * channels itself. Each asynchronous reply compares the session captured at the start with the
 * current one and drops the reply if the session was replaced. 1v1 failures go through
 * singleFailed, video-pro failures through onError, and room failures through a per-mode Runnable.
 */
package com.melrivel.calllib.bussiness.workImpl.manager;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.context.CallBindAdapterContextImpl;
import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.netapi.CallChannelConfigCallBack;
import com.melrivel.calllib.adapter.netapi.CallServiceApi;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallEnums;

/**
 * Starts every kind of call: asks the server for the channel (1v1) and for the SDK configuration
 * of the channel (which media and signalling platform to use, and the join token), switches the
 * adapters to those platforms, fills the session and hands the channel and token to the caller's
 * join step. Failures are reported to the listener of the call kind.
 */
public class CallInitiateManager extends CallBindAdapterContextImpl<CallInitiateManager> {

    /**
     * Created lazily on the first getCallService call and reused afterwards.
     */
    private CallServiceApi mCallService;

    public CallServiceApi getCallService() {
        if (mCallService == null) {
            mCallService = new CallServiceApi();
        }
        return mCallService;
    }

    private CallSession getCallSession() {
        return getAdapterContext().getCallSession();
    }

    /**
     * The Agora login id serves as the self id on every platform. The uid sent to the server and
     * engine is derived from it with CallIdUtils.transfromVideoId.
     */
    private String getMyId() {
        return AgoraLoginManager.getInstance().getMyAgoraId();
    }

    /**
     * Media type of the 1v1 session from the channel type; the channel type is kept for the call
     * push message.
     */
    public void resetSingleSessionMediaType(CallEnums.CallChannelType type) {
        // A null type changes nothing, neither the stored channel type nor the media type.
        if (type == null) {
            return;
        }
        // Stored so that onSingleAccept and onReStartSingleCall can reuse the channel type; the
        // three audio channel types map to AUDIO and all others to VIDEO. For example,
        // CHANNEL_MATCH_AUDIO gives AUDIO and CHANNEL_VIDEO gives VIDEO.
        CallSingleManager.getInstance().setCallChannelType(type);
        switch (type) {
            case CHANNEL_AUDIO:
            case CHANNEL_RANDOM_AUDIO:
            case CHANNEL_MATCH_AUDIO:
                getCallSession().setMediaType(CallEnums.CallMediaType.AUDIO);
                break;
            default:
                getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
                break;
        }
    }

    /**
     * Switches the adapters to the platforms the server chose for this channel.
     */
    private void updatePlatform(int useTypeSdk, int useTypeIm) {
        // Both values are forwarded exactly as the server returned them, and the adapter manager
        // maps them to platforms.
        CallAdapterEventManager.getInstance().updateMediaPlatform(useTypeSdk);
        CallAdapterEventManager.getInstance().updateIMPlatform(useTypeIm);
    }

    /**
     * Unlike the listener's endSingleCall, this leaves no channel, clears the session even when it
     * carries another mode, and leaves the reason stored after the listener returns.
     */
    private void singleFailed(ISingleCallListener listener, CallEnums.CallDisconnectedReason reason) {
        AsyncBaseLogs.makeLog(getClass(), "1v1通话配置失败", "reason:" + reason);
        CallSingleManager.getInstance().setDisconnectedReason(reason);
        getCallSession().updateUserProfile(getCallSession().getSelfUserTid(), getCallSession().getMediaType(),
                CallEnums.CallStatus.IDLE);
        getCallSession().updateUserProfile(getCallSession().getTargetTid(), getCallSession().getMediaType(),
                CallEnums.CallStatus.IDLE);
        if (listener != null) {
            listener.onCallDisconnected(getCallSession(), reason);
        }
        getAdapterContext().clearSession();
    }

    /**
     * 发起1v1通话：服务器分配频道，再取该频道的sdk配置，成功后加入并发出邀请
     */
    public void startSingleCall(final String targetId, final CallEnums.CallChannelType channelType, final String extra,
                                final ISingleCallListener listener, final ICallInitiateCallBack callBack) {
        AsyncBaseLogs.makeLog(getClass(), "发起1v1通话", "targetId:" + targetId + " type:" + channelType);
        final CallSession session = getCallSession();
        // The inviter flag is set and the reason reset before anything can fail, so any failure
        // below is reported from a clean state.
        CallSingleManager.getInstance().setInviter(true);
        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
        // Must run before the profile updates below, because updateUserProfile takes the session's
        // media type.
        resetSingleSessionMediaType(channelType);
        session.setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
        session.setSelfUserTid(getMyId());
        session.setInviterUserTid(getMyId());
        session.setTargetTid(targetId);
        session.setExtra(extra);
        session.updateUserProfile(getMyId(), session.getMediaType(), CallEnums.CallStatus.OUTGOING);
        session.updateUserProfile(targetId, session.getMediaType(), CallEnums.CallStatus.INCOMING);

        // When the context is being destroyed, the call fails at once with INIT_VIDEO_ERROR and no
        // request is made. The session is already filled, so singleFailed can idle both profiles.
        if (getAdapterContext().isDestroying()) {
            singleFailed(listener, CallEnums.CallDisconnectedReason.INIT_VIDEO_ERROR);
            return;
        }
        getCallService().fetchSingleChannelName(channelType, new CallServiceCallBack() {
            @Override
            public void onSuccess(final String channel, long serverTime) {
                // The user may have hung up while the request ran.
                if (session != getCallSession()) {
                    return;
                }
                // The server-assigned channel is stored before the config request so the session
                // describes the channel being configured.
                session.setChannelName(channel);
                session.updateUserProfile(getMyId(), session.getMediaType(), CallEnums.CallStatus.OUTGOING);
                session.updateUserProfile(targetId, session.getMediaType(), CallEnums.CallStatus.INCOMING);
                // The channel type's getType() must hold a decimal integer string, because
                // Integer.parseInt throws otherwise. The caller always asks with role 1.
                getCallService().fetchSdkChannelConfig(channel, Integer.parseInt(channelType.getType()),
                        String.valueOf(CallIdUtils.transfromVideoId(getMyId())), 1, false,
                        new CallChannelConfigCallBack() {
                            @Override
                            public void onSuccess(int useTypeSdk, int useTypeIm, String token) {
                                if (session != getCallSession()) {
                                    return;
                                }
                                // The platforms are switched first, then the listener is told, the
                                // call push is sent, and only then does the join callback run on
                                // the newly selected adapters.
                                updatePlatform(useTypeSdk, useTypeIm);
                                if (listener != null) {
                                    listener.onCallOutgoing();
                                }
                                CallSingleManager.getInstance().pushCallMessage(session);
                                if (callBack != null) {
                                    callBack.onSuccessToJoin(channel, token);
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                // A failure for a replaced session is dropped silently, so it
                                // cannot end the newer call.
                                if (session == getCallSession()) {
                                    singleFailed(listener, CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                                }
                            }
                        });
            }

            @Override
            public void onFailed(int code) {
                if (session == getCallSession()) {
                    singleFailed(listener, CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * 重连场景：回到已有的1v1频道
     */
    public void onReStartSingleCall(final String targetId, final String channel, final ISingleCallListener listener) {
        // The reconnect path does not touch the inviter flag, the reason or the profiles; it only
        // points the session back at the existing channel.
        final CallSession session = getCallSession();
        session.setCallModeType(CallEnums.CallModeType.SINGLE_MODE);
        session.setSelfUserTid(getMyId());
        session.setTargetTid(targetId);
        session.setChannelName(channel);
        CallEnums.CallChannelType channelType = CallSingleManager.getInstance().getCallChannelType();
        // This fallback applies when CallSingleManager has no channel type. An AUDIO session gives
        // CHANNEL_AUDIO, and any other media type, including none, gives CHANNEL_VIDEO.
        if (channelType == null) {
            channelType = session.getMediaType() == CallEnums.CallMediaType.AUDIO
                    ? CallEnums.CallChannelType.CHANNEL_AUDIO : CallEnums.CallChannelType.CHANNEL_VIDEO;
        }
        getCallService().fetchSdkChannelConfig(channel, Integer.parseInt(channelType.getType()),
                String.valueOf(CallIdUtils.transfromVideoId(getMyId())), 1, false, new CallChannelConfigCallBack() {
                    @Override
                    public void onSuccess(int useTypeSdk, int useTypeIm, String token) {
                        if (session != getCallSession()) {
                            return;
                        }
                        updatePlatform(useTypeSdk, useTypeIm);
                        // Joins directly instead of through a callback: first the IM channel is
                        // created on the selected adapter, then the media engine joins with the
                        // token.
                        CallAdapterEventManager.getInstance().getAdapterIM().createChannel(channel, false, true);
                        CallAdapterEventManager.getInstance().getAdapterEngine().joinChannel(token, channel, "",
                                CallIdUtils.transfromVideoId(getMyId()));
                    }

                    @Override
                    public void onFailed(int code) {
                        if (session == getCallSession()) {
                            singleFailed(listener, CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                        }
                    }
                });
    }

    /**
     * 接听1v1：取邀请频道的sdk配置后加入
     */
    public void onSingleAccept(final String channel, final String receiverId, final ISingleCallListener listener,
                               final ICallInitiateCallBack callBack) {
        AsyncBaseLogs.makeLog(getClass(), "接听1v1通话", "channel:" + channel);
        final CallSession session = getCallSession();
        // The same fallback as in the reconnect path, applied when no channel type was stored.
        CallEnums.CallChannelType channelType = CallSingleManager.getInstance().getCallChannelType();
        if (channelType == null) {
            channelType = session.getMediaType() == CallEnums.CallMediaType.AUDIO
                    ? CallEnums.CallChannelType.CHANNEL_AUDIO : CallEnums.CallChannelType.CHANNEL_VIDEO;
        }
        // The uid comes from receiverId rather than the login id, so the token is issued for the
        // answering user.
        getCallService().fetchSdkChannelConfig(channel, Integer.parseInt(channelType.getType()),
                String.valueOf(CallIdUtils.transfromVideoId(receiverId)), 1, false, new CallChannelConfigCallBack() {
                    @Override
                    public void onSuccess(int useTypeSdk, int useTypeIm, String token) {
                        if (session != getCallSession()) {
                            return;
                        }
                        updatePlatform(useTypeSdk, useTypeIm);
                        if (callBack != null) {
                            callBack.onSuccessToJoin(channel, token);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (session == getCallSession()) {
                            singleFailed(listener, CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                        }
                    }
                });
    }

    /**
     * 视频聊：主播(邀请方)以主播身份、用户以观众身份进入主播的等待频道
     */
    public void startVideoProCall(final String channel, final boolean isInviter, final ISingleCallProListener listener,
                                  final ICallInitiateCallBack callBack) {
        AsyncBaseLogs.makeLog(getClass(), "进入视频聊频道", "channel:" + channel + " inviter:" + isInviter);
        final CallSession session = getCallSession();
        // Video-pro is always VIDEO. Role 1 goes to the inviter, matching the anchor in the
        // Javadoc, and 2 to everyone else.
        session.setCallModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        session.setMediaType(CallEnums.CallMediaType.VIDEO);
        session.setSelfUserTid(getMyId());
        session.setChannelName(channel);
        getCallService().fetchSdkChannelConfig(channel, Integer.parseInt(CallEnums.CallChannelType.CHANNEL_SINGLE_PRO.getType()),
                String.valueOf(CallIdUtils.transfromVideoId(getMyId())), isInviter ? 1 : 2, false,
                new CallChannelConfigCallBack() {
                    @Override
                    public void onSuccess(int useTypeSdk, int useTypeIm, String token) {
                        if (session != getCallSession()) {
                            return;
                        }
                        updatePlatform(useTypeSdk, useTypeIm);
                        if (callBack != null) {
                            callBack.onSuccessToJoin(channel, token);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // No session check here and no clearing; any server failure reaches the
                        // listener as ENGINE_ERROR with the server's code.
                        if (listener != null) {
                            listener.onError(CallEnums.CallErrorCode.ENGINE_ERROR, code);
                        }
                    }
                });
    }

    /**
     * 房间类通话（相亲、专属、派对、语音）：取房间频道的sdk配置
     */
    private void startRoomCall(final String roomId, final boolean isMaster, final CallEnums.CallModeType modeType,
                               final CallEnums.CallChannelType channelType, final CallEnums.CallMediaType mediaType,
                               final Runnable onFailed, final ICallInitiateCallBack callBack) {
        AsyncBaseLogs.makeLog(getClass(), "进入房间频道", "room:" + roomId + " mode:" + modeType + " master:" + isMaster);
        // The room id also serves as the channel name. Role 1 goes to the master and 2 to others.
        final CallSession session = getCallSession();
        session.setCallModeType(modeType);
        session.setMediaType(mediaType);
        session.setSelfUserTid(getMyId());
        session.setChannelName(roomId);
        getCallService().fetchSdkChannelConfig(roomId, Integer.parseInt(channelType.getType()),
                String.valueOf(CallIdUtils.transfromVideoId(getMyId())), isMaster ? 1 : 2, false,
                new CallChannelConfigCallBack() {
                    @Override
                    public void onSuccess(int useTypeSdk, int useTypeIm, String token) {
                        if (session != getCallSession()) {
                            return;
                        }
                        updatePlatform(useTypeSdk, useTypeIm);
                        if (callBack != null) {
                            callBack.onSuccessToJoin(roomId, token);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // The mode-specific failure action runs whichever session is current at
                        // that moment.
                        onFailed.run();
                    }
                });
    }

    public void startMatchRoomCall(String roomId, boolean isMaster, final IMatchCallListener listener,
                                   ICallInitiateCallBack callBack) {
        // Match rooms use CHANNEL_MATCH_VIDEO and VIDEO and report through the IMatchCallListener.
        startRoomCall(roomId, isMaster, CallEnums.CallModeType.MATCH_MODEL, CallEnums.CallChannelType.CHANNEL_MATCH_VIDEO,
                CallEnums.CallMediaType.VIDEO, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFetchChannelDataFailed();
                        }
                    }
                }, callBack);
    }

    public void startAudioRoomCall(String roomId, boolean isMaster, final IAudioCallListener listener,
                                   ICallInitiateCallBack callBack) {
        // Audio rooms use CHANNEL_MATCH_AUDIO, the same type resetSingleSessionMediaType maps to
        // AUDIO.
        startRoomCall(roomId, isMaster, CallEnums.CallModeType.AUDIO_MODE, CallEnums.CallChannelType.CHANNEL_MATCH_AUDIO,
                CallEnums.CallMediaType.AUDIO, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFetchChannelDataFailed();
                        }
                    }
                }, callBack);
    }

    public void startExclusiveRoomCall(String roomId, boolean isMaster, final IMatchCallListener listener,
                                       ICallInitiateCallBack callBack) {
        // Exclusive rooms share the match listener, but use their own channel type for the config
        // request.
        startRoomCall(roomId, isMaster, CallEnums.CallModeType.EXCLUSIVE_MODEL,
                CallEnums.CallChannelType.CHANNEL_EXCLUSIVE_VIDEO, CallEnums.CallMediaType.VIDEO, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFetchChannelDataFailed();
                        }
                    }
                }, callBack);
    }

    public void startPartyRoomCall(String roomId, boolean isMaster, final IMatchCallListener listener,
                                   ICallInitiateCallBack callBack) {
        // Party rooms likewise report to the match listener, with CHANNEL_PARTY_VIDEO and VIDEO.
        startRoomCall(roomId, isMaster, CallEnums.CallModeType.PARTY_MODE, CallEnums.CallChannelType.CHANNEL_PARTY_VIDEO,
                CallEnums.CallMediaType.VIDEO, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFetchChannelDataFailed();
                        }
                    }
                }, callBack);
    }
}
