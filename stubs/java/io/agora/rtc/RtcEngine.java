// Stand-in for the Agora RTC SDK (not served by any registry): a media engine without media. It
// joins and leaves channels of the in-process RtcHub and raises the events the app waits for:
// onJoinChannelSuccess, onUserJoined / onUserOffline when another engine (a broadcaster, or anyone
// in a communication channel) joins or leaves the same channel, onClientRoleChanged,
// onFirstLocalVideoFrame (once local video starts: a preview, or a local view set up while in a
// channel with video enabled, or such a channel joined with the view set up), onFirstRemoteVideoDecoded,
// onLeaveChannel. Video views are plain SurfaceViews; settings and effects are accepted (0). Each
// create() makes an engine, so a test can create another one to act as the other user; destroy() ends
// the first (the app's). Its log lines go to agorasdk.log where the app keeps SDK files (the save path
// the app's IM SDK set, else the app's external files folder), and to the file setLogFile names.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Random;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.common.SavePathUtils;

public class RtcEngine {
    private static final Random RANDOM = new Random();
    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean localView;
    private File logFile;
    private final IAudioEffectManager audioEffectManager = new IAudioEffectManager() {
        // Only the effects volume is kept; play, preload and the rest return 0 without any sound,
        // so onAudioEffectFinished never fires.
        private double volume = 100;

        @Override
        public double getEffectsVolume() {
            return volume;
        }

        @Override
        public int setEffectsVolume(double v) {
            volume = v;
            return 0;
        }

        @Override
        public int setVolumeOfEffect(int soundId, double v) {
            return 0;
        }

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain) {
            return 0;
        }

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                              boolean publish) {
            return 0;
        }

        @Override
        public int stopEffect(int soundId) {
            return 0;
        }

        @Override
        public int stopAllEffects() {
            return 0;
        }

        @Override
        public int pauseEffect(int soundId) {
            return 0;
        }

        @Override
        public int pauseAllEffects() {
            return 0;
        }

        @Override
        public int preloadEffect(int soundId, String filePath) {
            return 0;
        }

        @Override
        public int resumeAllEffects() {
            return 0;
        }

        @Override
        public int resumeEffect(int soundId) {
            return 0;
        }

        @Override
        public int unloadEffect(int soundId) {
            return 0;
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Each call makes a separate engine that logs, joins and hears events on its own, and only the
     * first becomes the one destroy() ends; the SDK keeps a single engine per app.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        RtcEngine engine = new RtcEngine(handler);
        File dir = SavePathUtils.isSavePathEmpty() ? context.getExternalFilesDir(null) : new File(SavePathUtils.getSavePath());
        engine.logFile = new File(dir != null ? dir : context.getFilesDir(), "agorasdk.log");
        engine.log("create " + appId + " " + getSdkVersion());
        if (sInstance == null) {
            sInstance = engine;
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance = null;
        }
    }

    public static String getSdkVersion() {
        return "3.3.1-standin";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private boolean visible() {
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        // A zero uid gets a random value from 1 to Integer.MAX_VALUE - 1 here, since
        // nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2; in the SDK the server assigns it.
        uid = optionalUid != 0 ? optionalUid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
        final String joined = channel;
        final int myUid = uid;
        List<RtcEngine> others = RtcHub.join(channel, this);
        RtcHub.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(joined, myUid, 0);
                }
            }
        });
        log("joinChannel " + channel + " uid " + uid);
        if (videoEnabled && localView) {
            startPreview();
        }
        for (RtcEngine other : others) {
            if (visible()) {
                other.hearJoined(this);
            }
            if (other.visible()) {
                hearJoined(other);
            }
        }
        return 0;
    }

    private void hearJoined(final RtcEngine other) {
        final int otherUid = other.uid;
        final boolean video = other.videoEnabled;
        RtcHub.post(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    return;
                }
                handler.onUserJoined(otherUid, 0);
                if (video) {
                    // The size is fixed at 640x360 because no video is decoded; the SDK reports
                    // the stream's real size.
                    handler.onFirstRemoteVideoDecoded(otherUid, 640, 360, 0);
                    handler.onRemoteVideoStateChanged(otherUid, Constants.REMOTE_VIDEO_STATE_DECODING, 0, 0);
                }
            }
        });
    }

    private void hearOffline(final int otherUid, final int reason) {
        RtcHub.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onUserOffline(otherUid, reason);
                }
            }
        });
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = RtcHub.leave(channel, this);
        if (visible()) {
            for (RtcEngine other : others) {
                other.hearOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
        log("leaveChannel " + channel);
        channel = null;
        previewing = false;
        RtcHub.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // The stats are all zero here, unlike the SDK's figures for the call.
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            }
        });
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(final int newRole) {
        final int oldRole = role;
        boolean wasVisible = visible();
        role = newRole;
        if (channel != null && oldRole != newRole) {
            RtcHub.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onClientRoleChanged(oldRole, newRole);
                    }
                }
            });
            boolean nowVisible = visible();
            for (RtcEngine other : RtcHub.others(channel, this)) {
                if (nowVisible && !wasVisible) {
                    other.hearJoined(this);
                } else if (!nowVisible && wasVisible) {
                    other.hearOffline(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
                }
            }
        }
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    /**
     * Ignored: it returns 0 and changes no state, so whether local video starts depends only on
     * enableVideo and the view.
     */
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int startPreview() {
        if (!previewing) {
            previewing = true;
            RtcHub.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        // Fires once per preview, with a fixed 640x360 size, until stopPreview or
                        // leaveChannel clears the flag.
                        handler.onFirstLocalVideoFrame(640, 360, 0);
                    }
                }
            });
        }
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // Only records whether a view was given; nothing is drawn in it, unlike the SDK, which
        // renders the camera there.
        localView = canvas != null && canvas.view != null;
        if (localView && videoEnabled && channel != null) {
            startPreview();
        }
        return 0;
    }

    /**
     * Ignored; remote views stay blank because no video arrives.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = new File(filePath);
        log("setLogFile " + filePath);
        return 0;
    }

    private void log(String line) {
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (Exception e) {
            // a line that cannot be written is skipped
        }
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        // Reports state 2 at once and ignores the configuration; no media is relayed, whereas the
        // SDK first reports connecting and may fail.
        relayState(2);
        return 0;
    }

    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        return 0;
    }

    public int stopChannelMediaRelay() {
        relayState(0);
        return 0;
    }

    private void relayState(final int state) {
        RtcHub.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onChannelMediaRelayStateChanged(state, 0);
                }
            }
        });
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
