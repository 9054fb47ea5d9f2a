/*
 * Adapts the call library's engine interface onto the Tencent TRTC SDK, turning its Agora-style
 * calls and types into TRTCCloud calls. create must run first: it gets the shared TRTCCloud,
 * attaches the event handler and the local frame-process listener, and registers this object in
 * the static sInstance that destroy later tears down. The enableAudioFlag and enableVideoFlag
 * fields gate most audio and video methods, which return -1 while a flag is off. setChannelProfile
 * and setClientRole feed joinChannel through appScene and userRole. setVideoEncoderConfiguration
 * and enableDualStreamMode share encoder state, so the small stream is derived from the big stream
 * whichever of the two is called first.
 */
package com.melrivel.calllib.adapter.iengine.tencent;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.melrivel.calllib.adapter.iengine.CallAdapterEngineImpl;
import com.melrivel.calllib.adapter.iengine.ICallAdapterEngine;
import com.melrivel.calllib.adapter.iengine.ICallEngineAdapterListener;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.config.CallConfig;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in instance fields that leaveChannel resets; lastVideoBitrate and
 * videoEncoderConfiguration are left alone, so they carry over into the next channel.
 */
public class TRTCEngineManager extends CallAdapterEngineImpl
{

    /**
     * Shared SDK handle set in create and set to null by unInit; most methods use it without a
     * null check, so they need create to have run since the last destroy.
     */
    private TRTCCloud                               trtcCloud;
    private TRTCEngineEventHandler                  trtcEventHandler;
    private TRTCVideoLocalRenderListener trtcVideoLocalRenderListener;
    /**
     * Read once in create and copied by joinChannel into the room parameters as sdkAppId.
     */
    private int                                     trtcAppId;

    /**
     * Passed to enterRoom by joinChannel; only profiles 0 and 1 change it, and any other profile
     * keeps the previous value (0 until set).
     */
    private int                                     appScene ;//场景值
    private String                                  sUid;//当前用户uid
    /**
     * Keyed by the raw int uid; setupRemoteVideo adds an entry, a null view removes it, and
     * leaveChannel clears the map.
     */
    private Map<Integer, TXCloudVideoView>          remoteVideoMap = new HashMap<>();//远程视频绑定对象对应
    /**
     * Stays null until setupLocalVideo gets a non-null view, so a startPreview call before that
     * passes a null view to the SDK.
     */
    private TXCloudVideoView                          localVideoView = null;       //本地视频绑定对象
    private TRTCCloudDef.TRTCParams                   mTRTCParams;
    /**
     * Read by joinChannel as the entry role, so setClientRole must come before joining for it to
     * apply at entry; later calls switch the role live.
     */
    private int                                     userRole = TRTCCloudDef.TRTCRoleAudience;
    /**
     * This flag and enableVideoFlag start true but are set false by leaveChannel, so enableAudio
     * and enableVideo must be called again before gated methods work in the next channel.
     */
    private boolean                                 enableAudioFlag = true;
    private boolean                                 enableVideoFlag = true;
    /**
     * Set by setupLocalVideo and cleared by stopPreview and leaveChannel; switchCamera reads it
     * only for a log line.
     */
    private boolean                                 isStartPreview = false;
    private boolean                                 mUseFontCamera = true;

    /**
     * Holds the first constructed instance until create replaces it with the creating object;
     * destroy clears it.
     */
    public static TRTCEngineManager                 sInstance;

    // remote render media io
    private Map<Integer, IVideoSink>                remoteVideoRenders = new HashMap<>();
    // 是否设置过大流视频质量参数
    private boolean bBigVideoParamSet = false;
    // 是否需要设置小流视频质量参数
    private boolean bShouldSetSmallVideo = false;
    // 是否使用小流
    private boolean bEnableDualMode = false;
    // 视频编码配置
    private VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();
    // 上次设置的非零视频码率
    private int lastVideoBitrate = 0;

    public TRTCCloudDef.TRTCParams getTRTCParams() {
        return mTRTCParams;
    }
    public TRTCCloud getTrtcCloud() {
        return trtcCloud;
    }

    /**
     * Each joinChannel appends the uid as a string, so joining twice without leaving stores it
     * twice; leaveChannel empties it.
     */
    public ArrayList<String> users = new ArrayList();
    public TRTCEngineManager()
    {
        // Registers only if no instance exists yet, whereas create registers unconditionally.
        if(TRTCEngineManager.sInstance == null) {
            TRTCEngineManager.sInstance = this;
        }
    }

    @Override
    public ICallAdapterEngine create(Context context, String appid, ICallEngineAdapterListener iCallEngineAdapterListener)
    {
        AsyncBaseLogs.makeELog("tencent-create");
        // The numeric TRTC SDKAppID comes from the setting lanvelor.trtc.appid (0 when unset).
        trtcAppId = Integer.parseInt(System.getProperty("lanvelor.trtc.appid", "0"));
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcEventHandler = new TRTCEngineEventHandler(iCallEngineAdapterListener);
        trtcCloud.setListener(trtcEventHandler);
        trtcVideoLocalRenderListener = new TRTCVideoLocalRenderListener();

        // Installed once with no consumer attached; frames reach application code only after
        // registerCustomCapture gives the render listener an IVideoFrameListener.
        trtcCloud.setLocalVideoProcessListener(4, 2, trtcVideoLocalRenderListener);
        TRTCEngineManager.sInstance = this;
        AsyncBaseLogs.makeELog("tencent-version:"+TRTCCloud.getSDKVersion());
        return TRTCEngineManager.sInstance;
    }



    @Override
    public int setParameters(String s) {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {


        AsyncBaseLogs.makeELog("tencent-setChannelProfile:"+profile);
        if (profile == 0)
        {
            this.appScene = 0;
        }
        else if (profile == 1)
        {
            this.appScene = 1;
        }
        return 0;
    }

    @Override
    public int setClientRole(int role) {

        // Reports (old, new) to the engine listener only when mediaPlatform() is 1, with old being
        // 1 for a current anchor and 0 otherwise; an audience member calling setClientRole(1)
        // sends onClientRoleChanged(0, 1).
        AsyncBaseLogs.makeELog(getClass(),"tencent-setClientRole:"+role);
        if (userRole == TRTCCloudDef.TRTCRoleAnchor){
            if(trtcEventHandler!= null && trtcEventHandler.mediaPlatform() == 1)
            {
                trtcEventHandler.getEngineListener().onClientRoleChanged(1,role);
            }
        }
        else{
            if(trtcEventHandler!= null && trtcEventHandler.mediaPlatform() == 1)
            {
                trtcEventHandler.getEngineListener().onClientRoleChanged(0,role);
            }
        }
        // Any role other than 1 maps to audience.
        userRole = TRTCCloudDef.TRTCRoleAudience;
        if (role == 1)
        {
            userRole = TRTCCloudDef.TRTCRoleAnchor;
        }
        trtcCloud.switchRole(userRole);
        return 0;
    }

    @Override
    public int startPreview() {
        // Returns -1 with no SDK call while video is disabled, like stopPreview and
        // enableLocalVideo.
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog(getClass(),"tencent-startPreview");
        // Uses the camera-facing flag and whatever view setupLocalVideo stored last.
        trtcCloud.startLocalPreview(mUseFontCamera, localVideoView);
        return 0;
    }
    @Override
    public int stopPreview(){
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog(getClass(),"tencent-stopPreview");
        trtcCloud.stopLocalPreview();
        isStartPreview = false;
        return 0;
    }
    @Override
    public int enableLocalVideo(boolean enable){
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog(getClass(),"tencent-enableLocalVideo:"+enable);
        trtcCloud.muteLocalVideo(!enable);
        return 0;
    }

    @Override
    public void enableVideoEncMirror(boolean enable){
        trtcCloud.setVideoEncoderMirror(enable);
    }

    @Override
    public void setLocalViewMirror(int type){
        trtcCloud.setLocalViewMirror(type);
    }

    @Override
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener){
        trtcCloud.snapshotVideo(userId,streamType,listener);
    }


    @Override
    public SurfaceView createRendererView(Context context) {
        AsyncBaseLogs.makeELog("tencent-createRendererView");
        return  new SurfaceView(context);
    }

    @Override
    public int enableVideo() {
        AsyncBaseLogs.makeELog("tencent-enableVideo");
        this.enableVideoFlag = true;
        return 0;
    }

    @Override
    public int disableVideo() {
        AsyncBaseLogs.makeELog("tencent-disableVideo");
        this.enableVideoFlag = false;
        return 0;
    }

    @Override
    public void setupLocalVideo(SurfaceView surfaceView) {
        if(!enableVideoFlag){
            return;
        }
        AsyncBaseLogs.makeELog("tencent-setupLocalVideo");
        if(surfaceView == null)
        {
            // A null view is reported as error 8, only when mediaPlatform() is 1, and no preview
            // starts.
            if(trtcEventHandler!= null && trtcEventHandler.mediaPlatform() == 1){
                trtcEventHandler.getEngineListener().onError(8);
            }
            return;
        }

        //存储视频绑定对象对应
        localVideoView = new TXCloudVideoView(surfaceView);
        // The wrapped view was just stored, so the startPreview below renders into it.
        isStartPreview = true;
        startPreview();
    }

    @Override
    public void registerCustomCapture(IVideoFrameListener iVideoFrameListener) {
        // The render listener exists once create has run; only its consumer is swapped, and the
        // SDK registration made in create stays as it is.
        if(trtcVideoLocalRenderListener != null){
            AsyncBaseLogs.makeELog("tencent-registerCustomCapture-1");
            this.trtcVideoLocalRenderListener.setVideoFrameListener(iVideoFrameListener);
        }
        else{
            // Reached only when no render listener was built; it clears the SDK's frame-process
            // listener instead.
            if(trtcCloud != null){
                AsyncBaseLogs.makeELog("tencent-registerCustomCapture-2");
                trtcCloud.setLocalVideoProcessListener(4, 2, null);
            }
        }
    }

    @Override
    public void unRegisterCustomCapture() {
        if(trtcVideoLocalRenderListener != null){
            AsyncBaseLogs.makeELog("tencent-unRegisterCustomCapture");
            this.trtcVideoLocalRenderListener.removeVideoFrameListener();
        }
    }

    @Override
    public void setupRemoteVideo(SurfaceView surfaceView, int uid) {
        if(!enableVideoFlag){
            return;
        }
        AsyncBaseLogs.makeELog("tencent-setupRemoteVideo:"+uid);

        if(surfaceView == null)
        {
            // A null view stops every remote view in the SDK, not only this uid's, and forgets the
            // uid's stored wrapper.
            trtcCloud.stopAllRemoteView();
            remoteVideoMap.remove(uid);
            return;
        }
        // The map keeps the raw uid while the SDK gets the id converted by
        // CallIdUtils.transfromUserId.
        remoteVideoMap.put(uid,new TXCloudVideoView(surfaceView));
        trtcCloud.startRemoteView(CallIdUtils.transfromUserId(uid),new TXCloudVideoView(surfaceView));
    }

    @Override
    public int enableAudio() {
        AsyncBaseLogs.makeELog("tencent-enableAudio");
        this.enableAudioFlag = true;
        return 0;
    }
    @Override
    public int disableAudio() {
        AsyncBaseLogs.makeELog("tencent-disableAudio");
        this.enableAudioFlag = false;
        return 0;
    }

    @Override
    public int setAudioProfile(int profile,int scenario ) {
        AsyncBaseLogs.makeELog("tencent-setAudioProfile: profile:"+profile+" scenario:"+scenario);
        if(!enableAudioFlag){
            return -1;
        }

        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        AsyncBaseLogs.makeELog("tencent-adjustRecordingSignalVolume:"+volume);
        if(!enableAudioFlag){
            return -1;
        }
        return 0;
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        return 0;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean speakerOn) {
        if(!enableAudioFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog("tencent-setEnableSpeakerphone:"+speakerOn);
        // true routes audio to the speaker and false to the earpiece; while audio is disabled the
        // route is left unchanged and -1 is returned.
        if(speakerOn) {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        }
        else {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        AsyncBaseLogs.makeELog("tencent-muteLocalAudioStream:"+muted);
        if(!enableAudioFlag){
            return -1;
        }
        trtcCloud.muteLocalAudio(muted);
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        AsyncBaseLogs.makeELog("tencent-muteAllRemoteAudioStreams:"+muted);

        // Records the mute state on the event handler as its default; unlike the other audio
        // methods, this one is not gated by enableAudioFlag.
        if(trtcEventHandler != null)
        {
            trtcEventHandler.setbDefaultMuteAllRemoteAudioStreams(muted);
        }
        if(trtcEventHandler != null)
        {
            trtcEventHandler.setbDefaultMuteAllRemoteAudioStreams(muted);
        }

        trtcCloud.muteAllRemoteAudio(muted);
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String user, boolean muted) {
        AsyncBaseLogs.makeELog("tencent-muteRemoteAudioStream:"+muted);
        if (!enableAudioFlag) {
            return -1;
        }
        trtcCloud.muteRemoteAudio(user, muted);
        return 0;
    }


    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (!enableAudioFlag) {
            return -1;
        }
        // smooth is only logged; the SDK evaluation call takes just the interval.
        AsyncBaseLogs.makeELog("tencent-enableAudioVolumeIndication:" + interval + " smooth" + smooth);
        // interval <=0 means disable audio evaluation.
        trtcCloud.enableAudioVolumeEvaluation(interval);
        return 0;
    }

    @Override
    public int setVideoProfile(int videoProfile) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration video_enc_config) {
        if(!enableVideoFlag){
            return -1;
        }
        // Also refuses while no instance is registered, e.g. after destroy.
        if(TRTCEngineManager.sInstance == null)
        {
            return -1;
        }
        AsyncBaseLogs.makeELog("tencent-setVideoEncoderConfiguration");

        // Start as requested and may be swapped below to match a fixed orientation.
        int videoWidth = video_enc_config.dimensions.width;
        int videoHeight = video_enc_config.dimensions.height;
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoBitrate = video_enc_config.bitrate;
        encParam.videoFps = video_enc_config.frameRate;
        switch (video_enc_config.orientationMode) {
            case ORIENTATION_MODE_FIXED_LANDSCAPE:
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
                break;
            case ORIENTATION_MODE_FIXED_PORTRAIT:
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                break;
        }


        JSONObject api = new JSONObject();
        JSONObject params = new JSONObject();
        // A zero bitrate reuses the last non-zero one: calls with 800 and then 0 both send 800,
        // and lastVideoBitrate stays 800, also across leaveChannel.
        int value = video_enc_config.bitrate;
        if(value == 0)
        {
            value = lastVideoBitrate;
        }
        if(value != 0)
        {
            lastVideoBitrate = value;
        }
        // Fixed portrait forces width <= height, so a 1280x720 request is sent as 720x1280; fixed
        // landscape does the reverse, and any other mode sends the dimensions as given.
        if (video_enc_config.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT) {
            if (video_enc_config.dimensions.width > video_enc_config.dimensions.height) {
                videoWidth = video_enc_config.dimensions.height;
                videoHeight = video_enc_config.dimensions.width;
            }
        }

        if (video_enc_config.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE) {
            if (video_enc_config.dimensions.width < video_enc_config.dimensions.height) {
                videoWidth = video_enc_config.dimensions.height;
                videoHeight = video_enc_config.dimensions.width;
            }
        }

        // Goes through the experimental setVideoEncodeParamEx call with streamType 0 for the big
        // stream; on JSONException nothing is stored or sent and -1 is returned.
        try {
            params.put("videoWidth", videoWidth);
            params.put("videoHeight", videoHeight);
            params.put("videoFps", video_enc_config.frameRate);
            params.put("videoBitrate",value);
            params.put("streamType", 0);
            params.put("mode", 1);
            api.put("api", "setVideoEncodeParamEx");
            api.put("params", params);
        } catch (JSONException e) {
            Log.e("TRTCEngineManager", "setVideoEncoderConfiguration err :JSONException");
            return -1;
        }

        // Keeps the possibly swapped dimensions and the requested bitrate, not the fallback value,
        // for enableDualStreamMode to halve.
        videoEncoderConfiguration.orientationMode = video_enc_config.orientationMode;
        videoEncoderConfiguration.dimensions.width = videoWidth;
        videoEncoderConfiguration.dimensions.height = videoHeight;
        videoEncoderConfiguration.frameRate = video_enc_config.frameRate;
        videoEncoderConfiguration.bitrate = video_enc_config.bitrate;

        trtcCloud.callExperimentalAPI(api.toString());
        // Replays a deferred small-stream request; bShouldSetSmallVideo stays true until
        // leaveChannel, so every later encoder change also recomputes the small stream.
        bBigVideoParamSet = true;
        if (true == bShouldSetSmallVideo) {
            enableDualStreamMode(bEnableDualMode);
        }
        return 0;
    }

    /**
     * Maps the local render mode (1: hidden, 2: fit) to a TRTC fill mode.
     * @param renderMode
     * @return
     */
    @Override
    public int setLocalRenderMode(int renderMode){
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog("tencent-setLocalRenderMode:" + renderMode);

        // Values other than 1 and 2 fall back to fill.
        switch (renderMode) {
            case 1:
                trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                break;
            case 2:
                trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                break;
            default:
                trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                break;
        }

        return 0;
    }

    /**
     * Maps the remote render mode (1: hidden, 2: fit) of the given user to a TRTC fill mode.
     * @param uid
     * @param renderMode
     * @return
     */
    @Override
    public int setRemoteRenderMode(int uid, int renderMode)
    {
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog("tencent-setRemoteRenderMode:" + uid + " mode:"+renderMode);
        // The remote user is addressed by the decimal uid string; values other than 1 and 2 fall
        // back to fill.
        switch (renderMode) {
            case 1:
                trtcCloud.setRemoteViewFillMode(String.valueOf(uid),TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);

                break;
            case 2:
                trtcCloud.setRemoteViewFillMode(String.valueOf(uid),TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                break;
            default:
                trtcCloud.setRemoteViewFillMode(String.valueOf(uid),TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                break;
        }
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        AsyncBaseLogs.makeELog("tencent-enableDualStreamMode:"+enabled);
        // The SDK small-stream switch is applied with these fixed parameters on every call,
        // enabling or not; when enabling and the big stream is known, half its settings are sent
        // after it.
        TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        smallVideoEncParam.videoResolution = 56;
        smallVideoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;//LANDSCAPE(横屏)
        smallVideoEncParam.videoFps = 20;
        smallVideoEncParam.videoBitrate = 250;
        trtcCloud.enableEncSmallVideoStream(enabled,smallVideoEncParam);
        // Stored so setVideoEncoderConfiguration can replay the call; disabling does not clear
        // bShouldSetSmallVideo, so a later encoder change replays it with false.
        bEnableDualMode = enabled;
        // 开启双流模式时，小流参数取大流视频参数的一半
        if (enabled)
        {
            if (bBigVideoParamSet)
            {
                JSONObject api = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    // Integer halves: a 1280x720, 1000 kbps big stream gives a 640x360, 500 kbps
                    // small stream at the same frame rate, and odd sizes round down (721 gives
                    // 360).
                    params.put("videoWidth", videoEncoderConfiguration.dimensions.width / 2);
                    params.put("videoHeight", videoEncoderConfiguration.dimensions.height / 2);
                    params.put("videoFps", videoEncoderConfiguration.frameRate);
                    params.put("videoBitrate", videoEncoderConfiguration.bitrate /2);
                    params.put("streamType", 1);
                    api.put("api", "setVideoEncodeParamEx");
                    api.put("params", params);
                } catch (JSONException e) {
                    Log.e("TRTCEngineManager", "enableDualStreamMode err :JSONException");
                    return  -1;
                }
                trtcCloud.callExperimentalAPI(api.toString());
            }
            else
            {
                // 若没设置过大流视频参数则等设置大流视频参数后再设置小流参数
                bShouldSetSmallVideo = true;
            }
        }

        return 0;
    }


    @Override
    public int switchCamera() {

        if(!enableVideoFlag && !isStartPreview){
            AsyncBaseLogs.makeELog("witchCamera error enableVideoFlag:"+enableVideoFlag+" isStartPreview:"+isStartPreview);

        }
        // The camera switches whatever the flags are; the check above only logs.
        trtcCloud.switchCamera();
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if(!enableVideoFlag){
            return -1;
        }

        AsyncBaseLogs.makeELog("tencent-muteAllRemoteVideoStreams:"+muted);
        trtcCloud.muteAllRemoteVideoStreams(muted);
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String user, boolean muted) {
        if(!enableVideoFlag){
            return -1;
        }
        AsyncBaseLogs.makeELog("tencent-muteRemoteVideoStream:"+user+ "muted"+muted);

        trtcCloud.muteRemoteVideoStream(user,muted);
        return 0;
    }

    @Override
    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {

        //uid 使用userid
        AsyncBaseLogs.makeLog(getClass(),"tencent-joinChannel channelName:"+channelId+" mediaId:"+uid);
        // Built fresh on each join, with the role taken from userRole and the scene from appScene
        // at enterRoom.
        mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.userSig = token;
        mTRTCParams.userId = CallIdUtils.transfromUserId(uid);
        mTRTCParams.sdkAppId = trtcAppId;

        mTRTCParams.role = userRole;

        // When TX_CHANNELNAME_INT is 0, roomId is -1 and the string channel name travels in
        // businessInfo under strGroupId; otherwise channelId must be a decimal integer or
        // Integer.parseInt throws.
        if(CallConfig.TX_CHANNELNAME_INT == 0)
        {
            mTRTCParams.roomId = -1;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("strGroupId",channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTRTCParams.businessInfo = jsonObject.toString();
        }
        else {
            mTRTCParams.roomId = Integer.parseInt(channelId);
        }



        sUid = String.valueOf(uid);
        users.add(sUid);
        // Gravity sensing is turned off before entering the room, and encoder mirroring is turned
        // on right after enterRoom.
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        trtcCloud.enterRoom(mTRTCParams, appScene);
        enableVideoEncMirror(true);
        return 0;
    }


    @Override
    public int leaveChannel() {
        // Runs while the video flag is still set; if video was already disabled it returns -1 and
        // the SDK preview is not stopped here.
        stopPreview();

        AsyncBaseLogs.makeLog(getClass(),"tencent-beginLeaveChannel");

        trtcCloud.exitRoom();
        sUid = "";
        remoteVideoMap.clear();
        localVideoView = null;
        enableAudioFlag = false;
        enableVideoFlag = false;
        remoteVideoRenders.clear();
        users.clear();
        isStartPreview = false;
        if(trtcEventHandler != null)
        {
            // Lets the event handler clear its channel state and resets its first-local-render
            // flag to false.
            trtcEventHandler.leaveChannel();
            trtcEventHandler.setFirstLocalVideoRender(false);
        }

        // Only the dual-stream bookkeeping is reset; the stored encoder configuration and bitrate
        // fallback are kept.
        bBigVideoParamSet = false;
        bShouldSetSmallVideo = false;
        bEnableDualMode = false;
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        AsyncBaseLogs.makeELog("tencent-setLogFile:"+filePath);
        TRTCCloud.setLogDirPath(filePath);
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        AsyncBaseLogs.makeELog("tencent-setRemoteVideoStreamType: uid:"+uid +" streamType:"+streamType
        );
        // The uid is sent as its decimal string, and streamType is passed through unchanged.
        trtcCloud.setRemoteVideoStreamType(String.valueOf(uid),streamType);
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        AsyncBaseLogs.makeELog("tencent-setRemoteDefaultVideoStreamType:"+streamType
        );
        trtcCloud.setPriorRemoteVideoStreamType(streamType);
        return 0;
    }

    @Override
    public int setLogFilter(int filterLevel)
    {
        AsyncBaseLogs.makeELog("tencent-setLogFilter:"+filterLevel
        );
        // Any filter value outside the listed cases keeps the debug level.
        int level = TRTCCloudDef.TRTC_LOG_LEVEL_DEBUG;
        switch (filterLevel)
        {
            case 12:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_ERROR;
                break;
            case 14:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_WARN;
                break;
            case 15:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_INFO;
                break;
            case 2063:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_DEBUG;
                break;
            case 8:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_FATAL;
                break;
            case 0:
                level = TRTCCloudDef.TRTC_LOG_LEVEL_NULL;
                break;
        }
        TRTCCloud.setLogLevel(level);
        return 0;
    }


    @Override
    public void destroy()
    {
        // Tears down whichever instance sInstance holds, which may not be this object, and then
        // clears it.
        if(TRTCEngineManager.sInstance != null)
        {
            TRTCEngineManager.sInstance.unInit();
        }
        TRTCEngineManager.sInstance = null;
    }

    private void unInit()
    {
        // Stops the preview and detaches the listener before releasing the shared SDK instance;
        // afterwards trtcCloud is null, so create must run again before other methods.
        AsyncBaseLogs.makeLog(getClass(),"tencent-unInit");
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
    }

}
