/*
 * Translates TRTC listener callbacks into calls on an ICallEngineAdapterListener, converting
 * string user ids to integers through CallIdUtils and TRTC data into IRtcEngineEventHandler
 * structures such as RtcStats and AudioVolumeInfo. Forwarding happens only when the listener is
 * set and mediaPlatform() returns 1; onConnectionRecovery is the one exception and checks only the
 * listener. Several callbacks read or change the shared TRTCEngineManager.sInstance through its
 * users list, join parameters and cloud object. onEnterRoom records the join time that later
 * elapsed values and the call duration are measured from. onStatistics keeps the latest stats that
 * onExitRoom reports, and leaveChannel clears per-call counters and mute flags between calls.
 */
package com.melrivel.calllib.adapter.iengine.tencent;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.iengine.ICallEngineAdapterListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileDesc: 腾讯音视频SDK回调消息到ICallEngineAdapterListener的的转换层
 */
public class TRTCEngineEventHandler extends TRTCCloudListener {
    private static final String TAG = "TRTCEngineEventHandler";

    /**
     * Receives every translated event. Each forwarding call checks it for null first, so with a
     * null listener the handler still logs and still updates its own counters and the shared
     * manager state.
     */
    private ICallEngineAdapterListener engineListener;

    /**
     * Wall-clock milliseconds set in onEnterRoom. The first-frame, user-joined and audio-decoded
     * elapsed values and the stats duration are all measured from it, so before the first
     * onEnterRoom they are measured from zero.
     */
    private long joinRoomTime = 0;

    //最近一次的通话统计值
    private IRtcEngineEventHandler.RtcStats lastStats = new IRtcEngineEventHandler.RtcStats();
    //累积的用户声音强度
    private HashMap<Integer, Integer> userVoiceVolumeSum = new HashMap<>();
    //用户声音接受次数
    private int userVoiceVolumeCnt = 0;
    //累积的最大声音回调次数
    private static final int MAX_USER_VOLUME_CONUT = 10;

    //远端视频流可用状态回调次数，按奇偶次区分，防止重复回调onRemoteVideoStateChanged
    private Map<String, Integer> remoteVideoAvaibleCnt = new HashMap<String, Integer>();
    //远端音频流可用状态回调次数，按奇偶次区分，防止重复回调onUserMuteAudio
    private Map<String, Integer> remoteAudioAvaibleCnt = new HashMap<String, Integer>();

    /**
     * Read in onRemoteUserEnterRoom to choose the mute state applied to each newly entered user;
     * leaveChannel resets both flags to false.
     */
    private boolean bDefaultMuteAllRemoteVideoStreams = false;//是否默认静音所有远端视频流
    private boolean bDefaultMuteAllRemoteAudioStreams = false;//是否默认静音所有远端音频流

    /**
     * Set to true by onFirstVideoFrame when a frame arrives with a null uid; leaveChannel does not
     * reset it.
     */
    private boolean isFirstLocalVideoRender = false;

    public void setFirstLocalVideoRender(boolean firstLocalVideoRender) {
        isFirstLocalVideoRender = firstLocalVideoRender;
    }

    public void setbDefaultMuteAllRemoteAudioStreams(boolean bDefaultMuteAllRemoteAudioStreams) {
        this.bDefaultMuteAllRemoteAudioStreams = bDefaultMuteAllRemoteAudioStreams;
    }

    public ICallEngineAdapterListener getEngineListener() {
        return engineListener;
    }

    //-3301:进入房间失败 -2301:播放直播流网络断开 -1301:打开摄像头失败  -1302:打开麦克风失败
    public static final int ERR_NULL = 0;
    /**
     * TRTC error codes matched in onError; the adapter codes they map to are assigned in that
     * switch.
     */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    public static final int ERR_PLAY_LIVE_STREAM_NET_DISCONNECT = -2301;
    public static final int ERR_CAMERA_START_FAIL = -1301;
    public static final int ERR_MIC_START_FAIL = -1302;
    public static final int ERR_SPEAKER_START_FAIL = -1321;

    public static final int ERR_CAMERA_NOT_AUTHORIZED = -1314;
    //停止本地音频采集失败
    public static final int ERR_MIC_STOP_FAIL = -1320;
    public static final int ERR_SPEAKER_STOP_FAIL = -1323;
    public static final int ERR_SDK_APPID_INVALID = -3317;
    public static final int ERR_ROOM_ID_INVALID = -3318;

    /**
     * The listener given here stays fixed for the handler's life, since no method replaces it.
     */
    public TRTCEngineEventHandler(ICallEngineAdapterListener engineListener) {
        this.engineListener = engineListener;
    }

    /**
     * Looked up on every forwarding call rather than cached, so a platform change in the shared
     * adapter context takes effect on the next callback.
     */
    public int mediaPlatform() {
        return CallAdapterEventManager.getInstance().getAdapterContext().getMediaPlatForm();
    }

    /**
     * 该回调用于告知用户一些非严重性错误
     *
     * @param warningCode 警告码
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        // Both logging and forwarding are skipped unless the listener exists and the platform
        // check passes, so a warning on another platform leaves no log line.
        if (engineListener != null && mediaPlatform() == 1) {
            AsyncBaseLogs.makeELog("tencent-onWarning:" + warningCode + " warningMsg:" + warningMsg);
            engineListener.onWarning(warningCode);
        }
    }

    /**
     * 该回调用于告知用户一些严重性错误
     *
     * @param errCode 错误码
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        //未映射的错误码保持默认值111
        int ret = 111;
        // Logged unconditionally, before the platform check that guards forwarding.
        AsyncBaseLogs.makeLog(getClass(), "tencent-onError:" + errCode + "errMsg:" + errMsg);
        // Maps room-enter failure to 17, camera start failure to 1003, camera authorization to
        // 1501, both stop failures to 1010, invalid app id to 101, invalid room id to 102 and 0 to
        // 0. The live-stream disconnect, mic start and speaker start codes break without
        // assignment and keep 111, and any other code becomes 1; for example -1320 yields 1010 and
        // -9999 yields 1.
        switch (errCode) {
            case ERR_NULL:
                ret = ERR_NULL;
                break;
            case ERR_ROOM_ENTER_FAIL:
                ret = 17;
                break;
            case ERR_CAMERA_START_FAIL:
                ret = 1003;
                break;
            case ERR_CAMERA_NOT_AUTHORIZED:
                ret = 1501;
                break;
            case ERR_PLAY_LIVE_STREAM_NET_DISCONNECT:
            case ERR_MIC_START_FAIL:
            case ERR_SPEAKER_START_FAIL:
                break;
            case ERR_MIC_STOP_FAIL:
            case ERR_SPEAKER_STOP_FAIL:
                ret = 1010;
                break;
            case ERR_SDK_APPID_INVALID:
                ret = 101;
                break;
            case ERR_ROOM_ID_INVALID:
                ret = 102;
                break;
            default:
                ret = 1;
                break;
        }

        // Forwarded even when the mapped value is ERR_NULL.
        if (engineListener != null && mediaPlatform() == 1) {
            engineListener.onError(ret);
        }
    }

    /**
     * Empty override, so camera readiness is not forwarded.
     */
    @Override
    public void onCameraDidReady() {
        //没有回调
    }

    /**
     * 远端用户视频可用状态回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onUserVideoAvailable(String uid, boolean available) {
        AsyncBaseLogs.makeELog("tencent-onUserVideoAvailable:" + uid + " available:" + available);
        Integer remoteVideoCnt;
        try {
            // Nothing is counted or forwarded while the shared manager instance is null.
            if (null != TRTCEngineManager.sInstance) {
                // Counts callbacks per uid so that the parity of the count decides what is
                // forwarded: odd counts announce the stream, even counts report it stopped. Trace:
                // true gives count 1 and the decoded and state 1, 2 events; false gives count 2
                // and state 0; true again gives count 3 and announces it again.
                remoteVideoCnt = remoteVideoAvaibleCnt.get(uid);
                remoteVideoCnt = null == remoteVideoCnt ? 0 : remoteVideoCnt;
                remoteVideoCnt += 1;
                //先删除，再插入
                remoteVideoAvaibleCnt.remove(uid);
                remoteVideoAvaibleCnt.put(uid, remoteVideoCnt.intValue());
                //奇数次回调
                if (remoteVideoCnt.intValue() % 2 != 0) {
                    if (available) {
                        if (null != engineListener && mediaPlatform() == 1) {
                            engineListener.onFirstRemoteVideoDecoded(CallIdUtils.transfromVideoId(uid), 0, 0, 0);
                            // After the first-decoded event with zero size and elapsed, two state
                            // changes are sent in a row, 1 then 2, both with reason 6.
                            engineListener.onRemoteVideoStateChanged(CallIdUtils.transfromVideoId(uid), 1, 6, 0);
                            engineListener.onRemoteVideoStateChanged(CallIdUtils.transfromVideoId(uid), 2, 6, 0);
                        }
                    } else {
                        // An odd-count false callback forwards nothing and deletes the entry, so
                        // the next callback for this uid counts as 1 again; a first false followed
                        // by true still announces the stream.
                        remoteVideoAvaibleCnt.remove(uid);
                    }
                } else {
                    if (null != engineListener && mediaPlatform() == 1) {
                        // Sent on every even count whatever the available flag says, with state 0
                        // and reason 5.
                        engineListener.onRemoteVideoStateChanged(CallIdUtils.transfromVideoId(uid), 0, 5, 0);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException raised in the block is only logged; counter updates made
            // before it stay in the map.
            Log.e(TAG, "1 uid is not Integer type uid:" + uid);
        }
    }

    @Override
    public void onFirstVideoFrame(String uid, int streamType, int width, int height) {
        AsyncBaseLogs.makeELog("tencent-onFirstVideoFrame:" + uid);
        // Milliseconds since onEnterRoom, truncated to int.
        int elapsed = (int) (System.currentTimeMillis() - joinRoomTime);
        try {
            // A null uid is treated as the local stream; any other uid, including an empty one,
            // takes the remote path.
            if (uid != null) {
                if (null != engineListener && mediaPlatform() == 1)
                    engineListener.onFirstRemoteVideoFrame(CallIdUtils.transfromVideoId(uid), width, height, elapsed);
            } else {
                if (null != engineListener && mediaPlatform() == 1)
                    engineListener.onFirstLocalVideoFrame(width, height, elapsed);
                // The local-render flag is set even when forwarding is skipped by the gate.
                isFirstLocalVideoRender = true;
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "2 uid is not Integer type uid:" + uid);
        }
    }

    @Override
    public void onFirstAudioFrame(String uid) {
        AsyncBaseLogs.makeELog("tencent-onFirstAudioFrame:" + uid);
        int elapsed = (int) (System.currentTimeMillis() - joinRoomTime);
        // Callbacks with a null uid are ignored, so only remote audio is reported.
        if (uid != null) {
            try {
                if (null != engineListener && mediaPlatform() == 1) {
                    engineListener.onFirstRemoteAudioFrame(CallIdUtils.transfromVideoId(uid), elapsed);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "3 uid is not Integer type uid:" + uid);
            }
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String uid) {
        AsyncBaseLogs.makeELog("tencent-onRemoteUserEnterRoom:" + uid);
        int elapsed = (int) (System.currentTimeMillis() - joinRoomTime);
        if (null != TRTCEngineManager.sInstance) {
            try {
                // The uid joins the shared users list before conversion, so it stays there even if
                // conversion throws and the method returns.
                TRTCEngineManager.sInstance.users.add(uid);
                if (null != engineListener && mediaPlatform() == 1) {
                    engineListener.onUserJoined(CallIdUtils.transfromVideoId(uid), elapsed);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "4 uid is not Integer type uid:" + uid);
                // Returning here skips the default mute settings below for a uid that could not be
                // converted.
                return;
            }
            // Every entering user gets an explicit mute or unmute call matching the current
            // default flags, so a rejoining user is set to the current default rather than keeping
            // an earlier state.
            if (bDefaultMuteAllRemoteAudioStreams) {
                TRTCEngineManager.sInstance.getTrtcCloud().muteRemoteAudio(uid, true);
            } else {
                TRTCEngineManager.sInstance.getTrtcCloud().muteRemoteAudio(uid, false);
            }

            if (bDefaultMuteAllRemoteVideoStreams) {
                TRTCEngineManager.sInstance.getTrtcCloud().muteRemoteVideoStream(uid, true);
            } else {
                TRTCEngineManager.sInstance.getTrtcCloud().muteRemoteVideoStream(uid, false);
            }
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String uid, int reason) {
        AsyncBaseLogs.makeELog("tencent-onRemoteUserLeaveRoom:" + uid + "reason:" + reason);
        try {
            if (null != TRTCEngineManager.sInstance) {
                if (null != engineListener && mediaPlatform() == 1) {
                    // The listener hears of the departure before the user is dropped from the
                    // shared list and the parity counters.
                    engineListener.onUserOffline(CallIdUtils.transfromVideoId(uid), reason);
                }
                TRTCEngineManager.sInstance.users.remove(uid);

                // Clearing both counters makes this uid's next availability callbacks start again
                // at count 1 if it rejoins.
                remoteVideoAvaibleCnt.remove(uid);
                remoteAudioAvaibleCnt.remove(uid);
            }
        } catch (NumberFormatException e) {
            // If conversion throws, the removals above are skipped and the users list and counters
            // keep this uid's entries.
            Log.e(TAG, "5 uid is not Integer type uid:" + uid);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        if (null != engineListener && mediaPlatform() == 1) {
            // lastStats is the RtcStats from the most recent onStatistics call, or the
            // default-constructed one if none arrived.
            engineListener.onLeaveChannel(lastStats, reason);
            AsyncBaseLogs.makeLog(getClass(), "tencent-onExitRoom:" + reason);
        }
    }

    @Override
    public void onEnterRoom(long result) {
        AsyncBaseLogs.makeELog("tencent-onEnterRoom:" + result);
        // Recorded before any parsing, so later elapsed values are measured from the moment this
        // callback ran.
        joinRoomTime = System.currentTimeMillis();
        try {
            if (null != TRTCEngineManager.sInstance) {
                TRTCCloudDef.TRTCParams join_param = TRTCEngineManager.sInstance.getTRTCParams();
                String channelName = "";
                // A roomId of -1 with non-empty businessInfo makes the channel name come from the
                // strGroupId field of that JSON; a parse error or a missing field is logged and
                // leaves the name empty.
                if (-1 == join_param.roomId && !TextUtils.isEmpty(join_param.businessInfo)) {
                    //读取json中的strGroupId值
                    try {
                        JSONObject json = new JSONObject(join_param.businessInfo);
                        channelName = json.getString("strGroupId");
                    } catch (JSONException e) {
                        Log.e(TAG, "onEnterRoom parse json error: " + join_param.businessInfo);
                        e.printStackTrace();
                    }
                }

                // Falls back to the room id as text, e.g. roomId 8801 gives "8801", and roomId -1
                // with unparseable businessInfo gives "-1".
                if (TextUtils.isEmpty(channelName)) {
                    channelName = String.valueOf(join_param.roomId);
                }
                if (null != engineListener && mediaPlatform() == 1) {//字符串转换成整数
                    // result is narrowed from long to int.
                    engineListener.onJoinChannelSuccess(channelName, CallIdUtils.transfromVideoId(join_param.userId), (int) result);
                }
                //进房后开启本地音频
                TRTCEngineManager.sInstance.getTrtcCloud().startLocalAudio();
            }
        } catch (NumberFormatException e) {
            // If the join user id cannot be converted, the exception also skips startLocalAudio,
            // not only the listener call.
            if (null != TRTCEngineManager.sInstance) {
                Log.e(TAG, "6 uid is not Integer type uid:" + TRTCEngineManager.sInstance.getTRTCParams().userId);
            }
        }
    }

    /**
     * 上报说话用户的音量列表，并累积各用户的音量；
     * 每累计MAX_USER_VOLUME_CONUT次回调后，若最大累积音量超过次大者的2倍，则回调onActiveSpeaker
     */
    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> trtcAudioVolumeInfos, int ret) {
        // 上报说话的用户的音量列表
        int length = trtcAudioVolumeInfos.size();

        // An empty volume list changes nothing: no indication, no accumulation and no increment of
        // the callback count.
        if (length > 0) {
            //至少有一人的情况下才回调onAudioVolumeIndication
            int userNum = 0;
            // The array is sized to the whole list and filled by index, so slots for entries with
            // an empty userId stay null in the array handed to the listener.
            IRtcEngineEventHandler.AudioVolumeInfo[] volume_info = new IRtcEngineEventHandler.AudioVolumeInfo[length];
            for (int i = 0; i < length; i++) {
                String localUid = trtcAudioVolumeInfos.get(i).userId;
                if (TextUtils.isEmpty(localUid)) {//localUid为null或空字符串跳过
                    continue;
                }
                userNum++;
                volume_info[i] = new IRtcEngineEventHandler.AudioVolumeInfo();
                volume_info[i].uid = (CallIdUtils.transfromVideoId(localUid));
                volume_info[i].volume = (trtcAudioVolumeInfos.get(i).volume);

                //详细说明如上
                Integer uid = volume_info[i].uid;
                Integer voiceVolume = volume_info[i].volume;
                // Volumes are summed per converted uid across callbacks until an active speaker is
                // chosen; e.g. volumes 30, 40 and 50 for one uid over three callbacks sum to 120.
                if (userVoiceVolumeSum.containsKey(uid)) {
                    Integer val = userVoiceVolumeSum.get(uid) + voiceVolume;
                    userVoiceVolumeSum.put(uid, val);
                } else {
                    userVoiceVolumeSum.put(uid, voiceVolume);
                }
            }

            if (0 != userNum) {//至少有一人的情况下才回调onAudioVolumeIndication
                if (null != engineListener && mediaPlatform() == 1) {
                    engineListener.onAudioVolumeIndication(volume_info, ret);
                }
            }

            // Counts non-empty callbacks. It is reset only when a speaker is chosen or
            // leaveChannel runs, so once it reaches 10 the check below repeats on every later
            // non-empty callback.
            userVoiceVolumeCnt++;
            if (userVoiceVolumeCnt >= MAX_USER_VOLUME_CONUT) {
                // The first loop finds the largest sum and its uid, keeping the first one met in
                // HashMap order on ties; the second finds the largest sum among the other uids,
                // which stays 0 when only one user has a sum.
                Integer max = 0;
                Integer next = 0;

                Integer maxId = 0;
                //得到最大的uid，和次大uid的比率
                for (Map.Entry<Integer, Integer> volumeSum : userVoiceVolumeSum.entrySet()) {
                    Integer val = volumeSum.getValue();
                    if (val > max) {
                        max = volumeSum.getValue();
                        maxId = volumeSum.getKey();
                    }
                }

                for (Map.Entry volumeSum : userVoiceVolumeSum.entrySet()) {
                    Integer key = (Integer) volumeSum.getKey();
                    Integer val = (Integer) volumeSum.getValue();
                    if (key != maxId) {
                        if (val > next) {
                            next = (Integer) volumeSum.getValue();
                        }
                    }
                }

                //超过2倍,表示声音最大的用户
                if (max > (next * 2)) {
                    // Trace: sums A=500 and B=200 give 500 > 400, so A is reported and the totals
                    // reset; A=500 and B=300 fail 500 > 600, so summing continues. If every sum is
                    // 0, max stays 0 and nothing fires.
                    if (null != engineListener && mediaPlatform() == 1) {
                        engineListener.onActiveSpeaker(maxId);
                    }
                    // Totals are cleared only after a speaker is reported, so a close race keeps
                    // accumulating.
                    userVoiceVolumeCnt = 0;//清空记录
                    userVoiceVolumeSum.clear();
                }
            }
        }
    }

    /**
     * 远端用户音频可用状态回调
     *
     * @param available false表示远端静音
     */
    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.d("ICallEngineListener", "tencent-onUserAudioAvailable:" + userId + "===" + available);
        AsyncBaseLogs.makeELog("tencent-onUserAudioAvailable:" + userId + " available:" + available);

        Integer remoteAudioCnt;
        //计算是奇数偶数次进入该方法
        try {
            // Same per-user parity count as onUserVideoAvailable, but without the manager check
            // and without removal on odd false callbacks. Odd counts also report first audio
            // decoded, and every count reports mute as the inverse of available.
            remoteAudioCnt = remoteAudioAvaibleCnt.get(userId);
            remoteAudioCnt = null == remoteAudioCnt ? 0 : remoteAudioCnt;
            remoteAudioCnt += 1;
            remoteAudioAvaibleCnt.remove(userId);
            remoteAudioAvaibleCnt.put(userId, remoteAudioCnt);
            //奇数次回调
            if (remoteAudioCnt.intValue() % 2 != 0) {
                int elapsed = (int) (System.currentTimeMillis() - joinRoomTime);
                Log.d("ICallEngineListener", "onUserMuteAudio 1,其他用户静音设置回调:" + userId + "===" + available);
                if (null != engineListener && mediaPlatform() == 1) {
                    Log.d("ICallEngineListener", "onUserMuteAudio 2,其他用户静音设置回调:" + userId + "===" + available);
                    engineListener.onFirstRemoteAudioDecoded(CallIdUtils.transfromVideoId(userId), elapsed);
                    engineListener.onUserMuteAudio(CallIdUtils.transfromVideoId(userId), !available);
                }
            } else {
                if (null != engineListener && mediaPlatform() == 1) {
                    Log.d("ICallEngineListener", "onUserMuteAudio 3,其他用户静音设置回调:" + userId + "===" + available);
                    engineListener.onUserMuteAudio(CallIdUtils.transfromVideoId(userId), !available);
                }
            }
        } catch (NumberFormatException e) {
            // The incremented count was already stored before conversion, so a failure here still
            // advances the parity.
            Log.e(TAG, "7 uid is not Integer type uid:" + userId);
        }
    }

    /**
     * Not an override; it forwards its arguments unchanged under the same gate.
     */
    public void onApiCallExecuted(int error, String api, String json) {
        if (null != engineListener && mediaPlatform() == 1) {
            engineListener.onApiCallExecuted(error, api, json);
        }
    }

    /**
     * 网络质量
     * LocalQuality 自己的网络质量
     * remoteQuality 其他用户网络质量
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        // Each remote entry produces one callback carrying the local quality next to that user's
        // quality; an empty remote list forwards nothing, not even the local quality.
        for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {//usrId:String 整型uid
            try {
                if (null != engineListener && mediaPlatform() == 1) {//字符串转换成整数
                    engineListener.onNetworkQuality(CallIdUtils.transfromVideoId(quality.userId), localQuality.quality, quality.quality);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "8 uid is not Integer type uid:" + quality.userId);
                // A failed conversion stops the loop, so remaining remote users get no report this
                // round.
                return;
            }
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statics) {
        //统计本地上行信息
        int txAudioBytes = 0;
        int txVideoBytes = 0;

        //可能有多路上行,采用累积上行码率
        int localArrayNum = statics.localArray.size();
        // Bitrates of every local stream are summed, e.g. two streams with video 40 and 60 give
        // txVideoBytes 100.
        for (int i = 0; i < localArrayNum; i++) {
            txAudioBytes += statics.localArray.get(i).audioBitrate;//音频上行码率
            txVideoBytes += statics.localArray.get(i).videoBitrate;//视频上行码率
        }

        int rxAudioBytes = 0;
        int rxVideoBytes = 0;
        int remoteArrayNum = statics.remoteArray.size();
        // Remote bitrates are summed the same way across all remote entries.
        for (int i = 0; i < remoteArrayNum; i++) {
            rxAudioBytes += statics.remoteArray.get(i).audioBitrate;
            rxVideoBytes += statics.remoteArray.get(i).videoBitrate;
        }

        //回调通话统计值
        final IRtcEngineEventHandler.RtcStats engineStats = new IRtcEngineEventHandler.RtcStats();
        IRtcEngineEventHandler.LocalVideoStats localVideoStats = new IRtcEngineEventHandler.LocalVideoStats();
        IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats = new IRtcEngineEventHandler.RemoteVideoStats();

        engineStats.cpuAppUsage = statics.appCpu;//当前应用程序的 CPU 使用率
        engineStats.cpuTotalUsage = statics.systemCpu;//当前系统的 总CPU 使用率
        engineStats.lastmileDelay = statics.rtt;//往返延迟

        engineStats.rxAudioKBitRate = rxAudioBytes;//音频接收码率(kbps)
        engineStats.txAudioKBitRate = txAudioBytes;//音频发送码率(kbps)

        engineStats.rxVideoKBitRate = rxVideoBytes;//视频接收码率(kbps)
        engineStats.txVideoKBitRate = txVideoBytes;//视频发送码率(kbps)
        // Totals add audio and video, e.g. audio 32 and video 100 give 132.
        engineStats.txKBitRate = txVideoBytes + txAudioBytes;
        engineStats.rxKBitRate = rxVideoBytes + rxAudioBytes;

        engineStats.rxBytes = (int) statics.receiveBytes;//音视频数据实际接收总字节数
        engineStats.txBytes = (int) statics.sendBytes;//音视频数据实际发送总字节数
        // The cast applies to the millisecond difference before division, so 65,400 ms gives 65.
        engineStats.totalDuration = (int) (System.currentTimeMillis() - joinRoomTime) / 1000;//进入房间时长

        // One per remote entry plus the local user, so two remote entries give 3.
        engineStats.users = remoteArrayNum + 1;//包括自己参与通话的所有用户数
        localVideoStats.sentBitrate = txVideoBytes;//视频发送码率(Kbps)
        // Frame rate comes from the first local stream only, and is 0 when there are no local
        // streams.
        localVideoStats.sentFrameRate = localArrayNum > 0 ? statics.localArray.get(0).frameRate : 0;

        lastStats = engineStats;//保存最近一次的统计值,退房时回调

        //发送到RTC引擎
        if (null != engineListener && mediaPlatform() == 1) {
            engineListener.onRtcStats(engineStats);
            engineListener.onLocalVideoStats(localVideoStats);//用户本地发布的音视频 状态
        }

        //远端的统计数据
        for (int i = 0; i < remoteArrayNum; i++) {
            try {
                // A fresh object per remote entry, so each listener call receives its own
                // instance.
                remoteVideoStats = new IRtcEngineEventHandler.RemoteVideoStats();
                remoteVideoStats.uid = CallIdUtils.transfromVideoId(statics.remoteArray.get(i).userId);
                remoteVideoStats.width = statics.remoteArray.get(i).width;// 远程视频流宽度
                remoteVideoStats.height = statics.remoteArray.get(i).height;// 远程视频流高度
                remoteVideoStats.receivedBitrate = statics.remoteArray.get(i).videoBitrate;//收到的视频码率(Kbps)
                remoteVideoStats.rendererOutputFrameRate = statics.remoteArray.get(i).frameRate;
                //获取远端视频流类型
                switch (statics.remoteArray.get(i).streamType) {
                    // Stream types 0 and 1 pass through; any other value is reported as 0.
                    case 0:
                        remoteVideoStats.rxStreamType = 0;
                        break;
                    case 1:
                        remoteVideoStats.rxStreamType = 1;
                        break;
                    default:
                        remoteVideoStats.rxStreamType = 0;
                        break;
                }

                if (null != engineListener && mediaPlatform() == 1) {
                    engineListener.onRemoteVideoStats(remoteVideoStats);//用户远端接收的音视频统计信息(发送到RTC引擎)
                }

            } catch (NumberFormatException e) {
                Log.e(TAG, "9 uid is not Integer type uid:");
                // A failed conversion ends the method, so later remote entries go unreported this
                // round; the overall and local stats were already sent.
                return;
            }
        }
    }

    //自定义消息回调
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        AsyncBaseLogs.makeELog("tencent-onRecvCustomCmdMsg:" + userId + " cmdID:" + cmdID + " seq:" + seq);
        try {
            if (null != engineListener && mediaPlatform() == 1) {
                // The command id and message bytes pass through unchanged; seq is only logged.
                engineListener.onStreamMessage(CallIdUtils.transfromVideoId(userId), cmdID, message);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "10 uid is not Integer type uid:" + userId);
        }
    }

    //丢失自定义消息回调
    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        AsyncBaseLogs.makeELog("tencent-onMissCustomCmdMsg:" + userId + " cmdID:" + cmdID + " errCode:" + errCode + " missed:" + missed);
        try {
            if (null != engineListener && mediaPlatform() == 1) {
                // The final argument is always 0.
                engineListener.onStreamMessageError(CallIdUtils.transfromVideoId(userId), cmdID, errCode, missed, 0);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "11 uid is not Integer type uid:" + userId);
        }
    }

    @Override
    public void onStartPublishCDNStream(int err, String errMsg) {
        if (null != engineListener && mediaPlatform() == 1) {
            // The first argument is an empty string and errMsg is dropped.
            engineListener.onStreamPublished("", err);
        }
    }

    //音频通道切换
    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        AsyncBaseLogs.makeELog("tencent-onRecvCustomCmdMsg: newRoute:" + newRoute + " oldRoute:" + oldRoute);
        //将腾讯的路由值映射为引擎的路由值
        int route = -1;
        // Route 0 maps to 3, route 1 maps to 1, and any other route is sent as -1.
        if (newRoute == 0) {
            route = 3;
        } else if (newRoute == 1) {
            route = 1;
        }
        if (null != engineListener && mediaPlatform() == 1) {
            engineListener.onAudioRouteChanged(route);
        }
    }

    //网络连接丢失
    @Override
    public void onConnectionLost() {
        AsyncBaseLogs.makeELog("tencent-onConnectionLost");
        if (null != engineListener && mediaPlatform() == 1) {
            // Connection loss is reported twice, first as error 112 and then as onConnectionLost.
            engineListener.onError(112);
            engineListener.onConnectionLost();
        }
    }

    //sdk 尝试重连房间
    @Override
    public void onTryToReconnect() {
        // Only logged; reconnection attempts are not forwarded.
        AsyncBaseLogs.makeELog("tencent-onTryToReconnect");
    }

    //网络连接 恢复提示
    @Override
    public void onConnectionRecovery() {
        AsyncBaseLogs.makeELog("tencent-onConnectionRecovery");
        if (null != engineListener) {
            // The one forwarding call without the platform check. It passes the join businessInfo,
            // or an empty string when the manager or its parameters are null, followed by two
            // zeros.
            engineListener.onRejoinChannelSuccess(null != TRTCEngineManager.sInstance && null != TRTCEngineManager.sInstance.getTRTCParams() ? TRTCEngineManager.sInstance.getTRTCParams().businessInfo : "", 0, 0);

        }
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        AsyncBaseLogs.makeELog("tencent-onConnectOtherRoom userID:" + userId + " err:" + errCode + " errMsg:" + errMsg);
        try {
            if (null != engineListener && mediaPlatform() == 1) {
                engineListener.onConnectOtherRoom(CallIdUtils.transfromVideoId(userId), errCode, errMsg);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "12 uid is not Integer type uid:" + userId);
        }
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        AsyncBaseLogs.makeELog("tencent-onConnectOtherRoom err:" + errCode + " errMsg:" + errMsg);
        if (null != engineListener && mediaPlatform() == 1) {
            engineListener.onDisConnectOtherRoom(errCode, errMsg);
        }
    }

    //离开频道时重置状态
    public void leaveChannel() {
        // Resets the speaker accumulation, both parity counters and both default mute flags so the
        // next call starts fresh; joinRoomTime, lastStats and the local-render flag keep their
        // values.
        userVoiceVolumeSum.clear();
        userVoiceVolumeCnt = 0;

        remoteVideoAvaibleCnt.clear();
        remoteAudioAvaibleCnt.clear();

        bDefaultMuteAllRemoteVideoStreams = false;
        bDefaultMuteAllRemoteAudioStreams = false;

    }
}
