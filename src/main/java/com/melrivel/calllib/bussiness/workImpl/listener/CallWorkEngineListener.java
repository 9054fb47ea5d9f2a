/*
 * Receives media engine callbacks and forwards each one to the single listener that matches the
 * current session's call mode. The helpers single(), pro(), audio() and match() re-read the mode
 * and the listener on every call. They return null when the mode differs or no listener is
 * registered, so each callback tries them in a fixed order and the first non-null one wins. Single
 * mode also keeps state: both users' profiles in the session, and the disconnect reason in
 * CallSingleManager, which onLeaveChannel reads and endSingleCall resets. Cross-room events skip
 * the mode check.
 */
package com.melrivel.calllib.bussiness.workImpl.listener;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.iengine.CallEngineAdapterListenerImpl;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.bussiness.workImpl.CallWorkServiceImpl;
import com.melrivel.calllib.config.CallEnums;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Turns media engine events (Agora or TRTC) into the call events of the current session's mode.
 * Media uids are mapped back to user ids with CallIdUtils.
 */
public class CallWorkEngineListener extends CallEngineAdapterListenerImpl<CallWorkEngineListener> {

    // Agora remote video states
    private static final int REMOTE_VIDEO_STATE_STOPPED = 0;
    /**
     * Only these two states are acted on; onRemoteVideoStateChanged ignores every other state.
     */
    private static final int REMOTE_VIDEO_STATE_DECODING = 2;
    // Agora connection state: failed
    private static final int CONNECTION_STATE_FAILED = 5;

    /**
     * The listener is fetched from the service singleton on each use, so listeners registered or
     * replaced later are seen by the next event.
     */
    private CallWorkServiceImpl work() {
        return CallWorkService.getInstance().getCallWorkImpl();
    }

    /**
     * The session is read from the adapter context every time, so after clearSession the next
     * event sees whatever session the context then holds.
     */
    private CallSession session() {
        return getAdapterContext().getCallSession();
    }

    private CallEnums.CallModeType mode() {
        return session().getCallModeType();
    }

    /**
     * Null means either another mode or no registered listener; callers treat both the same way
     * and fall through to the next helper.
     */
    private ISingleCallListener single() {
        return mode() == CallEnums.CallModeType.SINGLE_MODE ? work().getISingleCallListener() : null;
    }

    private ISingleCallProListener pro() {
        return mode() == CallEnums.CallModeType.SINGLE_PRO_MODEL ? work().getISingleCallProListener() : null;
    }

    private IAudioCallListener audio() {
        return mode() == CallEnums.CallModeType.AUDIO_MODE ? work().getIAudioCallListener() : null;
    }

    /**
     * Match, exclusive and party modes share one listener.
     */
    private IMatchCallListener match() {
        if (mode() == CallEnums.CallModeType.MATCH_MODEL || mode() == CallEnums.CallModeType.EXCLUSIVE_MODEL
                || mode() == CallEnums.CallModeType.PARTY_MODE) {
            return work().getIMatchCallListener();
        }
        return null;
    }

    /**
     * Sets both self and target to CONNECTED with the session's media type; a callee can reach
     * this twice, once on its own join and once on the target's join.
     */
    private void connectSingle() {
        session().updateUserProfile(session().getSelfUserTid(), session().getMediaType(), CallEnums.CallStatus.CONNECTED);
        session().updateUserProfile(session().getTargetTid(), session().getMediaType(), CallEnums.CallStatus.CONNECTED);
    }

    /**
     * Ends the 1v1 call of the session: leaves the channels, reports the reason and clears the
     * session (unless it also belongs to another mode).
     */
    private void endSingleCall(CallEnums.CallDisconnectedReason reason, boolean leaveChannel) {
        CallSession session = session();
        AsyncBaseLogs.makeLog(getClass(), "1v1通话结束", "reason:" + reason);
        // The reason is kept in CallSingleManager while the teardown runs and is reset to DEFULTS
        // below.
        CallSingleManager.getInstance().setDisconnectedReason(reason);
        session.updateUserProfile(session.getSelfUserTid(), session.getMediaType(), CallEnums.CallStatus.IDLE);
        session.updateUserProfile(session.getTargetTid(), session.getMediaType(), CallEnums.CallStatus.IDLE);
        // This is false when called from onLeaveChannel, because the media channel has already
        // been left.
        if (leaveChannel) {
            CallAdapterEventManager.getInstance().leaveAllChannel(true, true);
        }
        ISingleCallListener listener = work().getISingleCallListener();
        if (listener != null) {
            listener.onCallDisconnected(session, reason);
        }
        // Resetting to DEFULTS stops a later onLeaveChannel in single mode from reporting this
        // ending again, because that handler acts only on a non-default reason.
        CallSingleManager.getInstance().setDisconnectedReason(CallEnums.CallDisconnectedReason.DEFULTS);
        // A session shared with another mode is kept for that mode.
        if (!session.getIsContainOtherMode()) {
            getAdapterContext().clearSession();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        AsyncBaseLogs.makeLog(getClass(), "媒体频道加入成功", "channel:" + channel + " uid:" + uid);
        // The flag is set before dispatch, so listeners already see the session as joined.
        session().setJoinMediaChannel(true);
        // In single mode none of the other helpers are consulted; the inviter is connected later
        // in onUserJoined, when the target's uid appears.
        if (mode() == CallEnums.CallModeType.SINGLE_MODE) {
            // The caller joins while the invitation rings; only the callee, who has answered, is
            // connected by joining.
            if (!CallSingleManager.getInstance().isInviter()) {
                connectSingle();
                if (single() != null) {
                    single().onCallConnected(session());
                }
            }
        } else if (pro() != null) {
            pro().onMediaConnected();
        } else if (audio() != null) {
            audio().onMediaConnected();
        } else if (match() != null) {
            match().onMediaConnected();
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // Single mode gets no rejoin event, and pro mode has no reconnect callback, so it is told
        // onMediaConnected again. The modes exclude each other, so the check order here can differ
        // from onJoinChannelSuccess without effect.
        session().setJoinMediaChannel(true);
        if (audio() != null) {
            audio().onMediaReConnected();
        } else if (match() != null) {
            match().onMediaReConnected();
        } else if (pro() != null) {
            pro().onMediaConnected();
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats, int status) {
        // The flag is cleared before dispatch, the same way the join handlers set it first.
        session().setJoinMediaChannel(false);
        if (mode() == CallEnums.CallModeType.SINGLE_MODE) {
            // A local hangup leaves the channel after storing its reason; report it now.
            CallEnums.CallDisconnectedReason reason = CallSingleManager.getInstance().getDisconnectedReason();
            // DEFULTS means no local hangup reason was stored, so a single-mode leave without a
            // reason reports nothing.
            if (reason != CallEnums.CallDisconnectedReason.DEFULTS) {
                endSingleCall(reason, false);
            }
        } else if (pro() != null) {
            // The engine's leave status is forwarded as the disconnect reason code.
            pro().onMediaDisconnected(status);
        } else if (audio() != null) {
            audio().onMediaDisconnected(status);
        } else if (match() != null) {
            match().onMediaDisconnected(status);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        String userId = CallIdUtils.transfromUserId(uid);
        AsyncBaseLogs.makeLog(getClass(), "远端用户加入", "userId:" + userId);
        if (mode() == CallEnums.CallModeType.SINGLE_MODE) {
            // Only the target's uid counts in single mode; any other uid is ignored.
            if (userId.equals(session().getTargetTid())) {
                connectSingle();
                // The target's media uid is stored in the session.
                session().setTargetMid(uid);
                if (single() != null) {
                    // Single listeners get the call's media type here instead of the uid.
                    single().onRemoteUserJoined(userId, session().getMediaType());
                }
            }
        } else if (pro() != null) {
            pro().onRemoteUserJoined(userId, uid);
        } else if (audio() != null) {
            audio().onRemoteUserJoined(userId);
        } else if (match() != null) {
            match().onRemoteUserJoined(userId, uid);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        String userId = CallIdUtils.transfromUserId(uid);
        AsyncBaseLogs.makeLog(getClass(), "远端用户离开", "userId:" + userId + " reason:" + reason);
        if (mode() == CallEnums.CallModeType.SINGLE_MODE) {
            if (userId.equals(session().getTargetTid())) {
                // Any offline event from the target ends the call as REMOTE_HANGUP and leaves all
                // channels; the engine's reason code is only logged.
                endSingleCall(CallEnums.CallDisconnectedReason.REMOTE_HANGUP, true);
            }
        } else if (pro() != null) {
            pro().onRemoteUserLeft(userId, CallEnums.CallDisconnectedReason.REMOTE_HANGUP);
        } else if (audio() != null) {
            audio().onRemoteUserLeft(userId);
        } else if (match() != null) {
            match().onRemoteUserLeft(userId);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        String userId = CallIdUtils.transfromUserId(uid);
        // Only pro and match modes hear about first decoded and first shown frames; single and
        // audio sessions drop these events.
        if (pro() != null) {
            pro().onRanderRomoteUserVideo(userId, uid);
        } else if (match() != null) {
            match().onRanderRomoteUserVideo(userId, uid);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        String userId = CallIdUtils.transfromUserId(uid);
        if (pro() != null) {
            pro().onFirstShowRomoteUserVideo(userId, uid);
        } else if (match() != null) {
            match().onFirstShowRomoteUserVideo(userId, uid);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // For example, state 2 gives decode true, state 0 gives false, and any other state returns
        // early.
        if (state != REMOTE_VIDEO_STATE_STOPPED && state != REMOTE_VIDEO_STATE_DECODING) {
            return;
        }
        String userId = CallIdUtils.transfromUserId(uid);
        boolean decode = state == REMOTE_VIDEO_STATE_DECODING;
        // Audio and match modes get no video state events.
        if (single() != null) {
            single().onRemoteVideoStateChanged(userId, decode);
        } else if (pro() != null) {
            pro().onRemoteVideoStateChanged(userId, decode);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (single() != null) {
            single().onFirstLocalVideoFrame();
        } else if (pro() != null) {
            pro().onFirstLocalVideoFrame();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (single() != null) {
            single().onNetworkQuality(uid, txQuality, rxQuality);
        } else if (pro() != null) {
            pro().onNetworkQuality(uid, txQuality, rxQuality);
        } else if (audio() != null) {
            audio().onNetworkQuality(uid, txQuality, rxQuality);
        } else if (match() != null) {
            match().onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Only single and pro modes receive RTC statistics.
        if (single() != null) {
            single().onRtcStats(stats);
        } else if (pro() != null) {
            pro().onRtcStats(stats);
        }
    }

    @Override
    public void onError(int err) {
        AsyncBaseLogs.makeLog(getClass(), "媒体错误", "error:" + err);
        // Every engine error is reported as ENGINE_ERROR, with the raw engine code as the second
        // argument.
        if (single() != null) {
            single().onError(CallEnums.CallErrorCode.ENGINE_ERROR, err);
        } else if (pro() != null) {
            pro().onError(CallEnums.CallErrorCode.ENGINE_ERROR, err);
        } else if (audio() != null) {
            audio().onError(CallEnums.CallErrorCode.ENGINE_ERROR, err);
        } else if (match() != null) {
            match().onError(CallEnums.CallErrorCode.ENGINE_ERROR, err);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (pro() != null) {
            pro().onClientRoleChanged(oldRole, newRole);
        } else if (audio() != null) {
            audio().onClientRoleChanged(oldRole, newRole);
        } else if (match() != null) {
            match().onClientRoleChanged(oldRole, newRole);
        }
    }

    @Override
    public void onConnectionLost() {
        // Connection loss and final failure reach only the audio and match listeners; single and
        // pro get nothing.
        if (audio() != null) {
            audio().onMediaLoss();
        } else if (match() != null) {
            match().onMediaLoss();
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // Every state other than CONNECTION_STATE_FAILED is ignored.
        if (state != CONNECTION_STATE_FAILED) {
            return;
        }
        if (audio() != null) {
            audio().onMediaLostFailed();
        } else if (match() != null) {
            match().onMediaLostFailed();
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // Mute changes go only to match modes, with the mapped user id and the raw uid.
        if (match() != null) {
            match().onUserMuteAudio(CallIdUtils.transfromUserId(uid), uid, muted);
        }
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Outside audio mode no list is built, and a null speakers array is also skipped.
        if (audio() == null || speakers == null) {
            return;
        }
        List<String> speaking = new ArrayList<>();
        for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
            // A speaker with volume 0 is dropped; for example, entries (uid 0, volume 30) and (uid
            // 123, volume 0) give a list holding only the local user's id from AgoraLoginManager.
            if (info != null && info.volume > 0) {
                // uid 0 is the local user.
                speaking.add(info.uid == 0 ? AgoraLoginManager.getInstance().getMyAgoraId()
                        : CallIdUtils.transfromUserId(info.uid));
            }
        }
        // The list is delivered even when it is empty.
        audio().onAudioVolumeIndication(speaking);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        if (audio() != null) {
            // elapsed is passed through unchanged as the second argument.
            audio().onRanderRomoteUserAudio(CallIdUtils.transfromUserId(uid), elapsed);
        }
    }

    @Override
    public void onConnectOtherRoom(int uid, int errCode, String errMsg) {
        // Cross-room results go to the cross listener whatever the session mode, and are dropped
        // when none is registered.
        if (work().getIMatchCrossCallListener() != null) {
            work().getIMatchCrossCallListener().onConnectOtherRoom(uid, errCode, errMsg);
        }
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        if (work().getIMatchCrossCallListener() != null) {
            work().getIMatchCrossCallListener().onDisConnectOtherRoom(errCode, errMsg);
        }
    }
}
