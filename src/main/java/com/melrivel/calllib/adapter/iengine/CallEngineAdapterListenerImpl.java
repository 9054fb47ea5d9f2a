/*
 * Provides a listener for every engine event, with every handler doing nothing, and extends
 * CallBindAdapterContextImpl for its generic context binding. An instance can be passed to an
 * engine's create method to receive join, leave, user, media, network, stream and relay events; a
 * subclass overrides only the callbacks it needs while the rest drop their arguments. Stats and
 * volume arguments arrive as io.agora.rtc IRtcEngineEventHandler types, so handlers read them in
 * that SDK's shapes.
 */
package com.melrivel.calllib.adapter.iengine;

import android.graphics.Rect;

import com.melrivel.calllib.adapter.context.CallBindAdapterContextImpl;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Concrete and instantiable, so it can be passed directly wherever a listener is required and no
 * event needs handling.
 */
public class CallEngineAdapterListenerImpl<T> extends CallBindAdapterContextImpl<T> implements ICallEngineAdapterListener {
    @Override
    public void onMediaEngineLoadSuccess() {

    }

    @Override
    public void onMediaEngineStartCallSuccess() {

    }

    /**
     * Drops the channel, uid and elapsed time; a subclass that needs the local uid after joining
     * must override this.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onWarning(int warn) {

    }

    /**
     * Swallows the error code, so with this class as the listener, engine errors go unreported.
     */
    @Override
    public void onError(int err) {

    }

    @Override
    public void onApiCallExecuted(int ret, String api, String result) {

    }

    @Override
    public void onRequestToken() {

    }

    /**
     * Discards the per-speaker volume entries and the mixed total without reading the array.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats, int status) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    /**
     * Ignores the uid and reason, so nothing happens here when a remote user goes offline.
     */
    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onClientRoleChanged(int oleRole, int newRole) {

    }

    @Override
    public void onVideoSizeChanged(int rotation, int uid, int width, int height) {

    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    @Override
    public void onLocalVideoStateChanged(int localVideoState, int error) {

    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {

    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onAudioRouteChanged(int routing) {

    }

    @Override
    public void onStreamPublished(String url, int error) {

    }

    @Override
    public void onStreamUnpublished(String url) {

    }

    @Override
    public void onTranscodingUpdated() {

    }

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {

    }

    @Override
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {

    }

    @Override
    public void onFirstRemoteAudioFrame(int userId, int elapsed) {

    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {

    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {

    }

    /**
     * Drops the received bytes without reading them; the array is not retained.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {

    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {

    }

    @Override
    public void onChannelMediaRelayEvent(int code) {

    }

    /**
     * Handles a cross-room connection result that ICallEngineBaseAdapterListener does not declare;
     * like every other handler here it does nothing.
     */
    @Override
    public void onConnectOtherRoom(int code, int uid, String channel) {

    }

    @Override
    public void onDisConnectOtherRoom(int code, String channel) {

    }

    @Override
    public void onActiveSpeaker(int uid) {

    }

    /**
     * Ignores the sound id of the finished effect.
     */
    @Override
    public void onAudioEffectFinished(int soundId) {

    }
}
