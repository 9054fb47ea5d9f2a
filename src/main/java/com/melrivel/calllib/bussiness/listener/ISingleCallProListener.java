/*
 * Receives events for video pro rooms, which CallWorkEngineListener sends only in
 * SINGLE_PRO_MODEL. There is no reconnect callback, so a media rejoin is also reported through
 * onMediaConnected.
 */
package com.melrivel.calllib.bussiness.listener;

import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Video chat (video pro) rooms: one host girl, viewers linking up one at a time.
 */
public interface ISingleCallProListener {
    void onSigalConnected();

    void onSigalConnectedFailed();

    void onMediaConnected();

    void onMediaDisconnected(int reason);

    void onUserJoin(String userId);

    void onUserLeft(String userId);

    void onRemoteUserJoined(String userId, int uid);

    void onFirstShowRomoteUserVideo(String userId, int uid);

    void onRanderRomoteUserVideo(String userId, int uid);

    /**
     * When the engine reports an offline user, the reason is REMOTE_HANGUP whatever the engine's
     * own offline reason was.
     */
    void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason);

    /**
     * enabled is true when the remote video is decoding and false when it has stopped.
     */
    void onRemoteVideoStateChanged(String userId, boolean enabled);

    void onFirstLocalVideoFrame();

    void onClientRoleChanged(int oldRole, int newRole);

    void onMessageChannelReceive(String channel, String message);

    void onError(CallEnums.CallErrorCode errorCode, int code);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats);
}
