/*
 * Declares the engine operations a call adapter must offer: create and destroy, channel join and
 * leave, preview, audio and video switches, muting, stream types, rendering, logging, channel
 * media relay and snapshots. Most methods return an int status code, while view, mirror and
 * snapshot calls return nothing. Its parameter types come from io.agora.rtc, and snapshotVideo
 * takes a TRTC snapshot listener.
 */
package com.melrivel.calllib.adapter.iengine;

import android.content.Context;
import android.view.SurfaceView;

import com.tencent.trtc.TRTCCloudListener;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

public interface ICallBaseAdapterEngine {
    /**
     * Returns the extended ICallAdapterEngine rather than this base type, and takes the listener
     * for engine events.
     */
    ICallAdapterEngine create(Context context, String appId, ICallEngineAdapterListener listener);

    void destroy();

    int joinChannel(String token, String channelName, String optionalInfo, int uid);

    int leaveChannel();

    int startPreview();

    int stopPreview();

    int enableAudio();

    int disableAudio();

    int setAudioProfile(int profile, int scenario);

    void setupLocalVideo(SurfaceView surfaceView);

    void setupRemoteVideo(SurfaceView surfaceView, int uid);

    int setVideoProfile(int profile);

    int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration);

    int muteAllRemoteAudioStreams(boolean muted);

    int muteLocalAudioStream(boolean muted);

    /**
     * Identifies the remote user by a String uid, while setRemoteVideoStreamType and
     * setRemoteRenderMode use an int uid.
     */
    int muteRemoteAudioStream(String uid, boolean muted);

    int muteAllRemoteVideoStreams(boolean muted);

    int muteRemoteVideoStream(String uid, boolean muted);

    int enableDualStreamMode(boolean enabled);

    int setRemoteVideoStreamType(int uid, int streamType);

    int setRemoteDefaultVideoStreamType(int streamType);

    /**
     * Exposes the io.agora.rtc engine itself, letting callers step past this interface.
     */
    RtcEngine getRtcEngine();

    int setEnableSpeakerphone(boolean enabled);

    int switchCamera();

    void setLocalViewMirror(int mirrorMode);

    void enableVideoEncMirror(boolean enabled);

    int adjustRecordingSignalVolume(int volume);

    int enableVideo();

    int disableVideo();

    SurfaceView createRendererView(Context context);

    int setLogFile(String filePath);

    int setParameters(String parameters);

    int setLocalRenderMode(int renderMode);

    int setRemoteRenderMode(int uid, int renderMode);

    int enableAudioVolumeIndication(int interval, int smooth);

    int enableLocalVideo(boolean enabled);

    int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration);

    int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration);

    int stopChannelMediaRelay();

    int setChannelProfile(int profile);

    int setClientRole(int role);

    int setLogFilter(int filter);

    void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener);
}
