/*
 * Wraps one Agora RtcEngine behind the call-adapter interface. create builds the engine with the
 * single handler mEventHandler and stores the listener; if creation throws, the engine stays null
 * and each method falls into its null check. Every engine event passes through mEventHandler,
 * which reads the adapter context's media platform on each event, so events are dropped while
 * another platform is active. After destroy, create must run again before the engine calls do
 * anything.
 */
package com.melrivel.calllib.adapter.iengine.agora;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.iengine.CallAdapterEngineImpl;
import com.melrivel.calllib.adapter.iengine.ICallAdapterEngine;
import com.melrivel.calllib.adapter.iengine.ICallEngineAdapterListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Adapts the call-engine interface onto the Agora RTC engine (platform 0). Engine events are
 * forwarded to the listener only while the media platform is 0, as the TRTC adapter does for 1.
 * Every call made while no engine exists returns -1.
 */
public class AgoraEngineManager extends CallAdapterEngineImpl<AgoraEngineManager> {

    /**
     * Null before create, after a create that threw, and after destroy.
     */
    private RtcEngine mRtcEngine;
    /**
     * Set by create and checked for null before every forward.
     */
    private ICallEngineAdapterListener mEngineListener;

    /**
     * Read on every event rather than cached, so a platform switch in the adapter context takes
     * effect on the next event without recreating the engine.
     */
    private boolean isAgoraPlatform() {
        return CallAdapterEventManager.getInstance().getAdapterContext().getMediaPlatForm() == 0;
    }

    /**
     * Each override logs only some events, then forwards the values unchanged. Inside this
     * anonymous class, getClass() names the handler class rather than the manager in the log
     * lines.
     */
    private final IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Logged before the forwarding check, so the join shows in logs even while another
            // platform is active.
            AsyncBaseLogs.makeLog(getClass(), "agora-onJoinChannelSuccess channel:" + channel + " uid:" + uid);
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onWarning(int warn) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            // Error codes are logged unconditionally, so they appear even when the event is not
            // forwarded.
            AsyncBaseLogs.makeLog(getClass(), "agora-onError:" + err);
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onError(err);
            }
        }

        @Override
        public void onApiCallExecuted(int error, String api, String result) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onApiCallExecuted(error, api, result);
            }
        }

        @Override
        public void onRequestToken() {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onRequestToken();
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            AsyncBaseLogs.makeLog(getClass(), "agora-onLeaveChannel");
            if (mEngineListener != null && isAgoraPlatform()) {
                // The Agora callback carries only the stats, so 0 fills the listener's second
                // argument.
                mEngineListener.onLeaveChannel(stats, 0);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onRtcStats(stats);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onLastmileQuality(quality);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Remote joins and departures are logged with their media uid before the platform
            // check.
            AsyncBaseLogs.makeLog(getClass(), "agora-onUserJoined uid:" + uid);
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            AsyncBaseLogs.makeLog(getClass(), "agora-onUserOffline uid:" + uid + " reason:" + reason);
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onClientRoleChanged(oldRole, newRole);
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            if (mEngineListener != null && isAgoraPlatform()) {
                // The argument order changes here: Agora's (uid, width, height, rotation) becomes
                // the listener's (rotation, uid, width, height).
                mEngineListener.onVideoSizeChanged(rotation, uid, width, height);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onConnectionLost() {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onConnectionLost();
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onLocalVideoStateChanged(localVideoState, error);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onLocalVideoStats(stats);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onStreamPublished(url, error);
            }
        }

        @Override
        public void onStreamUnpublished(String url) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onStreamUnpublished(url);
            }
        }

        @Override
        public void onTranscodingUpdated() {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onTranscodingUpdated();
            }
        }

        @Override
        public void onStreamInjectedStatus(String url, int uid, int status) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onStreamInjectedStatus(url, uid, status);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstRemoteAudioDecoded(uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onCameraFocusAreaChanged(rect);
            }
        }

        // Raw data-stream bytes are forwarded as received, without decoding.
        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onStreamMessage(uid, streamId, data);
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onStreamMessageError(uid, streamId, error, missed, cached);
            }
        }

        // Remote video state changes pass on state, reason and elapsed time unchanged, for the
        // listener to interpret.
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        // Relay progress started through startChannelMediaRelay arrives here and in
        // onChannelMediaRelayEvent below.
        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onChannelMediaRelayStateChanged(state, code);
            }
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onChannelMediaRelayEvent(code);
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onActiveSpeaker(uid);
            }
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onAudioEffectFinished(soundId);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (mEngineListener != null && isAgoraPlatform()) {
                mEngineListener.onRemoteVideoStats(stats);
            }
        }
    };

    /**
     * The listener is stored before the engine is built, so it is set even when creation fails.
     * The exception is caught and logged, and this is returned either way; the return value does
     * not show a failure, but getRtcEngine returning null does.
     */
    @Override
    public ICallAdapterEngine create(Context context, String appId, ICallEngineAdapterListener listener) {
        AsyncBaseLogs.makeLog(getClass(), "agora-create");
        mEngineListener = listener;
        try {
            mRtcEngine = RtcEngine.create(context, appId, mEventHandler);
            AsyncBaseLogs.makeLog(getClass(), "agora-version:" + RtcEngine.getSdkVersion());
        } catch (Exception e) {
            AsyncBaseLogs.makeLog(getClass(), "agora-create failed:" + e.getMessage());
            mRtcEngine = null;
        }
        return this;
    }

    @Override
    public void destroy() {
        AsyncBaseLogs.makeLog(getClass(), "agora-destroy");
        // RtcEngine.destroy is the SDK's static release and is called even when mRtcEngine is
        // already null.
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    /**
     * Returns null under the same conditions as mRtcEngine, so callers that use the SDK engine
     * directly must check it.
     */
    @Override
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * Returns the SDK result, which is 0 when the join request is accepted; the join itself is
     * confirmed later through onJoinChannelSuccess.
     */
    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        // A missing engine gives -1, which is also negative like the SDK's own failure codes, so
        // callers that test for a negative value treat both cases alike.
        if (mRtcEngine == null) return -1;
        AsyncBaseLogs.makeLog(getClass(), "agora-joinChannel channelName:" + channelName + " mediaId:" + uid);
        return mRtcEngine.joinChannel(token, channelName, optionalInfo, uid);
    }

    @Override
    public int leaveChannel() {
        if (mRtcEngine == null) return -1;
        AsyncBaseLogs.makeLog(getClass(), "agora-leaveChannel");
        return mRtcEngine.leaveChannel();
    }

    /**
     * Preview and audio switches pass straight through and return the SDK result or -1 without an
     * engine.
     */
    @Override
    public int startPreview() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.startPreview();
    }

    @Override
    public int stopPreview() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.stopPreview();
    }

    @Override
    public int enableAudio() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.enableAudio();
    }

    @Override
    public int disableAudio() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.disableAudio();
    }

    /**
     * Profile and scenario values are passed through unchecked.
     */
    @Override
    public int setAudioProfile(int profile, int scenario) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setAudioProfile(profile, scenario);
    }

    /**
     * A null surface is also ignored here. Uid 0 in the canvas denotes the local user, and hidden
     * render mode fills the view, cropping the frame.
     */
    @Override
    public void setupLocalVideo(SurfaceView surfaceView) {
        if (mRtcEngine == null || surfaceView == null) return;
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Unlike the local setup, the surface is not null-checked; the canvas binds the given media
     * uid with the same cropping mode.
     */
    @Override
    public void setupRemoteVideo(SurfaceView surfaceView, int uid) {
        if (mRtcEngine == null) return;
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    @Override
    public int setVideoProfile(int profile) {
        if (mRtcEngine == null) return -1;
        // The second argument false asks the SDK not to swap the profile's width and height.
        return mRtcEngine.setVideoProfile(profile, false);
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setVideoEncoderConfiguration(configuration);
    }

    /**
     * The mute-all calls take no user id; only the per-user mutes below map a user id to a media
     * uid.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.muteAllRemoteAudioStreams(muted);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.muteLocalAudioStream(muted);
    }

    /**
     * uid is the user id ("girl_1"), mapped to the media uid the user joined with.
     */
    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.muteRemoteAudioStream(CallIdUtils.transfromVideoId(uid), muted);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.muteAllRemoteVideoStreams(muted);
    }

    /**
     * Mapped through CallIdUtils.transfromVideoId like the audio mute. setRemoteVideoStreamType
     * and setRemoteRenderMode instead take the media uid as given.
     */
    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.muteRemoteVideoStream(CallIdUtils.transfromVideoId(uid), muted);
    }

    /**
     * Dual-stream mode lets receivers pick a stream type through the two stream-type calls that
     * follow.
     */
    @Override
    public int enableDualStreamMode(boolean enabled) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.enableDualStreamMode(enabled);
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setRemoteVideoStreamType(uid, streamType);
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setRemoteDefaultVideoStreamType(streamType);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setEnableSpeakerphone(enabled);
    }

    @Override
    public int switchCamera() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.switchCamera();
    }

    /**
     * A void method, so with no engine the mirror request is silently dropped.
     */
    @Override
    public void setLocalViewMirror(int mirrorMode) {
        if (mRtcEngine == null) return;
        mRtcEngine.setLocalVideoMirrorMode(mirrorMode);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.adjustRecordingSignalVolume(volume);
    }

    @Override
    public int enableVideo() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.enableVideo();
    }

    @Override
    public int disableVideo() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.disableVideo();
    }

    /**
     * Uses the SDK's static factory, so it works without an engine instance and has no -1 path.
     */
    @Override
    public SurfaceView createRendererView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    public int setLogFile(String filePath) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setLogFile(filePath);
    }

    /**
     * The parameter string is passed through unchanged; the SDK's result code is returned.
     */
    @Override
    public int setParameters(String parameters) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setParameters(parameters);
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setLocalRenderMode(renderMode);
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setRemoteRenderMode(uid, renderMode);
    }

    /**
     * Volume reports arrive through onAudioVolumeIndication, which the handler forwards.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.enableAudioVolumeIndication(interval, smooth);
    }

    /**
     * Switches only local capture, unlike enableVideo and disableVideo above, which switch the
     * whole video module.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.enableLocalVideo(enabled);
    }

    /**
     * The configuration is passed through; updates and stop use the same engine check.
     */
    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.startChannelMediaRelay(configuration);
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.updateChannelMediaRelay(configuration);
    }

    @Override
    public int stopChannelMediaRelay() {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.stopChannelMediaRelay();
    }

    @Override
    public int setChannelProfile(int profile) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setChannelProfile(profile);
    }

    /**
     * Role changes are confirmed later through onClientRoleChanged, which the handler forwards.
     */
    @Override
    public int setClientRole(int role) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setClientRole(role);
    }

    /**
     * The filter value goes to the SDK unchanged, like the log file path set by setLogFile.
     */
    @Override
    public int setLogFilter(int filter) {
        if (mRtcEngine == null) return -1;
        return mRtcEngine.setLogFilter(filter);
    }
}
