// Stand-in for the Tencent TRTC SDK (not served by any registry): a media engine without media.
// Rooms (roomId, or the "strGroupId" of businessInfo when roomId is -1) are shared in this process:
// entering reports onEnterRoom and, for an anchor (or anyone in a call scene), onRemoteUserEnterRoom
// to the others in the room and theirs to it; a started preview raises onFirstVideoFrame for the local
// user (userId null) and shows to the others as onUserVideoAvailable; exit
// reports onExitRoom and onRemoteUserLeaveRoom. Views are plain; settings and effects are accepted.
// sharedInstance() is the app's engine; createSubCloud() gives another one, with which a test can
// act as the other user.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud sInstance;

    private TRTCCloudListener listener;
    private String room;
    private String userId;
    private int scene;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean videoOn;
    private boolean audioOn;

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.exitRoom();
            sInstance = null;
        }
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    /**
     * A fixed string here, where the SDK returns its own version.
     */
    public static String getSDKVersion() {
        return "8.5.10028-standin";
    }

    public static void setLogDirPath(String path) {
    }

    public static void setLogLevel(int level) {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 and keeps no listener, so no frame ever reaches it, whereas the SDK calls the
     * listener for each captured frame.
     */
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoFrameListener listener) {
        return 0;
    }

    // ---------------------------------------------------------------- rooms

    private static String roomOf(TRTCCloudDef.TRTCParams params) {
        if (params.roomId == -1 && params.businessInfo != null) {
            try {
                return new JSONObject(params.businessInfo).optString("strGroupId");
            } catch (Exception e) {
                return params.businessInfo;
            }
        }
        return String.valueOf(params.roomId);
    }

    private boolean visible() {
        return scene == TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL || scene == TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL
                || role == TRTCCloudDef.TRTCRoleAnchor;
    }

    private static synchronized List<TRTCCloud> join(String room, TRTCCloud cloud) {
        List<TRTCCloud> members = rooms.get(room);
        if (members == null) {
            members = new ArrayList<>();
            rooms.put(room, members);
        }
        List<TRTCCloud> others = new ArrayList<>(members);
        members.add(cloud);
        return others;
    }

    private static synchronized List<TRTCCloud> leave(String room, TRTCCloud cloud) {
        List<TRTCCloud> members = rooms.get(room);
        if (members == null) {
            return new ArrayList<>();
        }
        members.remove(cloud);
        if (members.isEmpty()) {
            rooms.remove(room);
        }
        return new ArrayList<>(members);
    }

    private static synchronized List<TRTCCloud> others(String room, TRTCCloud cloud) {
        List<TRTCCloud> list = new ArrayList<>();
        List<TRTCCloud> members = rooms.get(room);
        if (members != null) {
            for (TRTCCloud member : members) {
                if (member != cloud) {
                    list.add(member);
                }
            }
        }
        return list;
    }

    /**
     * Any user ID and signature are let in, and entry always reports 1. The SDK checks userSig
     * against sdkAppId and reports a negative result when entry fails, or the milliseconds entry
     * took when it succeeds.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (room != null) {
            exitRoom();
        }
        this.scene = scene;
        this.role = params.role;
        this.userId = params.userId;
        this.room = roomOf(params);
        List<TRTCCloud> others = join(room, this);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnterRoom(1);
                }
            }
        });
        for (TRTCCloud other : others) {
            if (visible()) {
                other.hearEnter(this);
            }
            if (other.visible()) {
                hearEnter(other);
            }
        }
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        List<TRTCCloud> others = leave(room, this);
        if (visible()) {
            for (TRTCCloud other : others) {
                other.hearLeave(userId);
            }
        }
        room = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void switchRole(int newRole) {
        boolean wasVisible = visible();
        role = newRole;
        if (room == null) {
            return;
        }
        boolean nowVisible = visible();
        for (TRTCCloud other : others(room, this)) {
            if (nowVisible && !wasVisible) {
                other.hearEnter(this);
            } else if (!nowVisible && wasVisible) {
                other.hearLeave(userId);
            }
        }
    }

    private void hearEnter(TRTCCloud other) {
        final String otherId = other.userId;
        final boolean video = other.videoOn;
        final boolean audio = other.audioOn;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRemoteUserEnterRoom(otherId);
                if (video) {
                    listener.onUserVideoAvailable(otherId, true);
                }
                if (audio) {
                    listener.onUserAudioAvailable(otherId, true);
                }
            }
        });
    }

    private void hearLeave(final String otherId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRemoteUserLeaveRoom(otherId, 0);
                }
            }
        });
    }

    private void tellVideo(final boolean available) {
        videoOn = available;
        if (room == null || !visible()) {
            return;
        }
        final String me = userId;
        for (final TRTCCloud other : others(room, this)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (other.listener != null) {
                        other.listener.onUserVideoAvailable(me, available);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- local and remote media

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraDidReady();
                    // The size is always 640 by 360 here, while the SDK reports the size of the
                    // first captured frame.
                    listener.onFirstVideoFrame(null, 0, 640, 360);
                }
            }
        });
        tellVideo(true);
    }

    public void stopLocalPreview() {
        tellVideo(false);
    }

    public void muteLocalVideo(boolean mute) {
        tellVideo(!mute);
    }

    public void startLocalAudio() {
        audioOn = true;
        if (room == null || !visible()) {
            return;
        }
        final String me = userId;
        for (final TRTCCloud other : others(room, this)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (other.listener != null) {
                        other.listener.onUserAudioAvailable(me, true);
                    }
                }
            });
        }
    }

    /**
     * Does nothing here. In the SDK, muting local audio also shows to the others in the room as
     * onUserAudioAvailable with false.
     */
    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(final String remoteUserId, TXCloudVideoView view) {
        if (room == null) {
            return;
        }
        for (TRTCCloud other : others(room, this)) {
            if (remoteUserId != null && remoteUserId.equals(other.userId) && other.videoOn) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFirstVideoFrame(remoteUserId, 0, 640, 360);
                        }
                    }
                });
            }
        }
    }

    /**
     * Empty here, while the SDK stops showing every remote user's video.
     */
    public void stopAllRemoteView() {
    }

    public void snapshotVideo(String snapshotUserId, int streamType, final TRTCCloudListener.TRTCSnapshotListener snapshotListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (snapshotListener != null) {
                    // The listener always gets a blank 90 by 160 bitmap, where the SDK gives a
                    // frame of the chosen user's video.
                    snapshotListener.onSnapshotComplete(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
                }
            }
        });
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteRemoteAudio(String remoteUserId, boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void muteRemoteVideoStream(String remoteUserId, boolean mute) {
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        return 0;
    }

    public String callExperimentalAPI(String jsonStr) {
        return "";
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String remoteUserId, int mode) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setGSensorMode(int mode) {
    }

    public void switchCamera() {
    }

    public int setRemoteVideoStreamType(String remoteUserId, int streamType) {
        return 0;
    }

    public int setPriorRemoteVideoStreamType(int streamType) {
        return 0;
    }

    // ---------------------------------------------------------------- audio effects (accepted)

    public void playAudioEffect(TRTCCloudDef.TRTCAudioEffectParam effect) {
    }

    public void stopAudioEffect(int effectId) {
    }

    public void stopAllAudioEffects() {
    }

    public void setAudioEffectVolume(int effectId, int volume) {
    }

    public void setAllAudioEffectsVolume(int volume) {
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
