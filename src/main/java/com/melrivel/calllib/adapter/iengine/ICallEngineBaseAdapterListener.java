/*
 * Declares the callbacks a call engine raises: engine loading, channel join, rejoin and leave,
 * warnings and errors, token requests, users joining, leaving and muting, first frames, video
 * state and stats, network and connection changes, published and injected streams, data stream
 * messages and channel media relay. Stats and volume payloads use io.agora.rtc
 * IRtcEngineEventHandler nested types.
 */
package com.melrivel.calllib.adapter.iengine;

import android.graphics.Rect;

import io.agora.rtc.IRtcEngineEventHandler;

public interface ICallEngineBaseAdapterListener {
    void onMediaEngineLoadSuccess();

    void onMediaEngineStartCallSuccess();

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onWarning(int warn);

    void onError(int err);

    void onApiCallExecuted(int ret, String api, String result);

    void onRequestToken();

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats, int status);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLastmileQuality(int quality);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteAudio(int uid, boolean muted);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onClientRoleChanged(int oldRole, int newRole);

    void onVideoSizeChanged(int rotation, int uid, int width, int height);

    void onConnectionStateChanged(int state, int reason);

    void onConnectionLost();

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onLocalVideoStateChanged(int localVideoState, int error);

    void onFirstLocalAudioFrame(int elapsed);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    @Deprecated
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onAudioRouteChanged(int routing);

    void onStreamPublished(String url, int error);

    void onStreamUnpublished(String url);

    void onTranscodingUpdated();

    void onStreamInjectedStatus(String url, int uid, int status);

    void onFirstRemoteAudioDecoded(int uid, int elapsed);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onCameraFocusAreaChanged(Rect rect);

    /**
     * Delivers a raw byte payload with the stream id it arrived on; onStreamMessageError reports
     * missed and cached counts for the same stream.
     */
    void onStreamMessage(int uid, int streamId, byte[] data);

    void onStreamMessageError(int uid, int streamId, int error, int missed, int cached);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onChannelMediaRelayStateChanged(int state, int code);

    void onChannelMediaRelayEvent(int code);

    void onActiveSpeaker(int uid);

    void onAudioEffectFinished(int soundId);

    /**
     * Carries remote video statistics in an IRtcEngineEventHandler.RemoteVideoStats object, the
     * remote counterpart of onLocalVideoStats.
     */
    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);
}
