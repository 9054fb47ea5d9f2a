/*
 * Implements the call engine contract with bodies that do nothing: every int method returns 0,
 * create, getRtcEngine and createRendererView return null, and the void methods return at once. It
 * inherits its generic context binding from CallBindAdapterContextImpl, so a subclass can override
 * only the operations it backs with a real media engine. Signatures mix io.agora.rtc engine,
 * encoder and relay types with a TRTC snapshot listener, so both SDKs must be present to compile
 * it.
 */
package com.melrivel.calllib.adapter.iengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.tencent.trtc.TRTCCloudListener;
import com.melrivel.calllib.adapter.context.CallBindAdapterContextImpl;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Not abstract, so it can be instantiated directly, and each call then leaves all media state
 * unchanged.
 */
public class CallAdapterEngineImpl<T> extends CallBindAdapterContextImpl<T> implements ICallAdapterEngine{
    /**
     * Ignores the context, app id and listener and returns null, so the listener is never stored
     * or notified and a caller chaining calls on the result gets null.
     */
    @Override
    public ICallAdapterEngine create(Context context, String appId, ICallEngineAdapterListener iCallEngineAdapterListener) {
        return null;
    }

    @Override
    public void destroy() {

    }

    /**
     * Returns 0 for any token, channel or uid without contacting a server, so nothing here leads
     * to a join callback on a listener.
     */
    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        return 0;
    }

    @Override
    public int leaveChannel() {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int enableAudio() {
        return 0;
    }

    @Override
    public int disableAudio() {
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /**
     * Leaves the given SurfaceView untouched; no local frames are bound to it.
     */
    @Override
    public void setupLocalVideo(SurfaceView surfaceView) {

    }

    @Override
    public void setupRemoteVideo(SurfaceView surfaceView, int uid) {

    }

    @Override
    public int setVideoProfile(int profile) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration videoEncoderConfiguration) {
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    /**
     * Takes the uid as a String, whereas setRemoteVideoStreamType and setRemoteRenderMode take an
     * int uid; this class reads neither.
     */
    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    /**
     * Returns null, so code that reaches the underlying engine through this getter must check for
     * null before use.
     */
    @Override
    public RtcEngine getRtcEngine() {
        return null;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public void setLocalViewMirror(int mirrorMode) {

    }

    @Override
    public void enableVideoEncMirror(boolean enabled) {

    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    /**
     * Ignores the bitmap; no filter is applied to captured frames.
     */
    @Override
    public void setFilter(Bitmap bitmap) {

    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int disableVideo() {
        return 0;
    }

    /**
     * Returns null rather than a new view, so passing its result to setupLocalVideo or
     * setupRemoteVideo hands null to those no-op methods.
     */
    @Override
    public SurfaceView createRendererView(Context ctx) {
        return null;
    }

    @Override
    public int setLogFile(String filePath) {
        return 0;
    }

    @Override
    public int setParameters(String parameters) {
        return 0;
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int setLogFilter(int filter) {
        return 0;
    }

    /**
     * Does not keep the listener, so unRegisterCustomCapture has nothing to release and no frames
     * are delivered.
     */
    @Override
    public void registerCustomCapture(IVideoFrameListener listener) {

    }

    @Override
    public void unRegisterCustomCapture() {

    }

    /**
     * Never invokes the snapshot listener, so a caller waiting on its callback receives nothing.
     */
    @Override
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {

    }
}
