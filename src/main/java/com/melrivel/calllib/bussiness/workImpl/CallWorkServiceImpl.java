/*
 * Puts one front over the call library. It passes login, logout, media, camera, messaging and
 * channel-attribute calls to the CallAdapterEventManager singleton, and it runs each kind of call
 * start, accept, hang-up and refusal itself. Start and accept methods hand a listener and an
 * ICallInitiateCallBack to a lazily created CallInitiateManager. When that manager reports a
 * channel and token through onSuccessToJoin, the callback sets up the media engine for the call
 * type, sets the channel profile and client role, joins the media channel and creates the matching
 * IM channel. Shared state lives outside this class: the adapter context holds the call session,
 * the destroying flag, the platform values and the camera-facing flag, while CallSingleManager
 * holds the inviter flag and the disconnect reason. initCallSDK binds the IM and engine listeners
 * to the same adapter context and creates the engine that the media methods here use.
 */
package com.melrivel.calllib.bussiness.workImpl;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.faceunity.beautycontrolview.FURenderer;
import com.google.gson.Gson;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.tencent.trtc.TRTCCloudListener;
import com.melrivel.calllib.adapter.CallAdapterEventManager;
import com.melrivel.calllib.adapter.context.CallAdapterContext;
import com.melrivel.calllib.adapter.context.manager.CallSingleManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.adapter.context.session.CallUserProfile;
import com.melrivel.calllib.adapter.iengine.ICallAdapterEngine;
import com.melrivel.calllib.adapter.iim.IAdapterIMLoginListener;
import com.melrivel.calllib.adapter.iim.ICallAdapterIM;
import com.melrivel.calllib.adapter.iim.IGroupAttributesListener;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.netapi.CallServiceApi;
import com.melrivel.calllib.adapter.netapi.CallServiceCallBack;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bean.CallRefuseBean;
import com.melrivel.calllib.bussiness.listener.IAudioCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCallListener;
import com.melrivel.calllib.bussiness.listener.IMatchCrossCallListener;
import com.melrivel.calllib.bussiness.listener.IReceivedCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.bussiness.utils.CallIdUtils;
import com.melrivel.calllib.bussiness.workImpl.listener.CallWorkEngineListener;
import com.melrivel.calllib.bussiness.workImpl.listener.CallWorkRtmListener;
import com.melrivel.calllib.bussiness.workImpl.manager.CallInitiateManager;
import com.melrivel.calllib.bussiness.workImpl.manager.ICallInitiateCallBack;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.Constants;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Holds no call state of its own apart from the listener slots and the initiate manager. Session,
 * flags and engine are fetched from the singleton on every call, so two instances act on the same
 * call.
 */
public class CallWorkServiceImpl {

    /**
     * Passed into CallInitiateManager when a single call starts, restarts or is accepted. It is
     * also notified directly on accept, hang-up, refusal and network loss; it may be null, and
     * each direct notification in this class checks for null first.
     */
    private ISingleCallListener mISingleCallListener;
    private IReceivedCallListener mIReceivedCallListener;
    /**
     * Shared by the match, exclusive and party room starts, which also use it to report
     * onFirstStartServiceError when the destroying flag is set.
     */
    private IMatchCallListener mIMatchCallListener;
    private IMatchCrossCallListener mIMatchCrossCallListener;
    /**
     * Handed only to startAudioRoomCall here.
     */
    private IAudioCallListener mIAudioCallListener;
    /**
     * Receives the ENGINE_ERROR report from startVideoProCall when the adapter context is
     * destroying, and is passed on to CallInitiateManager otherwise.
     */
    private ISingleCallProListener mISingleCallProListener;
    /**
     * Set either lazily by getCallInitiateManager or eagerly by initCallSDK; both bind it to the
     * adapter context current at that moment.
     */
    private CallInitiateManager mCallInitiateManager;

    /**
     * Creates the manager on first use if initCallSDK has not already done so. After that, the
     * same instance serves every start, accept and service request until initCallSDK replaces it.
     */
    private CallInitiateManager getCallInitiateManager(){
        if(mCallInitiateManager == null){
            mCallInitiateManager = new CallInitiateManager().bindWorkContext(
                    CallAdapterEventManager.getInstance().getAdapterContext());
        }
        return mCallInitiateManager;
    }

    /**
     * 获取请求服务
     * @return
     */
    public CallServiceApi getCallService() {
        // Going through getCallInitiateManager means asking for the service also creates the
        // manager if it does not exist yet.
        return getCallInitiateManager().getCallService();
    }

    /**
     * 获取通用配置信息
     * @return
     */
    private CallAdapterContext getAdapterContext() {
        // Looked up anew on each call rather than cached, so a context swapped inside
        // CallAdapterEventManager is picked up at once by every method here.
        return CallAdapterEventManager.getInstance().getAdapterContext();
    }

    /**
     * 获取当前通话
     * @return
     */
    public CallSession getCallSession(){
        return getAdapterContext().getCallSession();
    }

    /**
     * 初始化 im 与媒体引擎
     */
    public void initCallSDK(){
        // The IM listener is bound and IM initialised before the engine is created, and both
        // listeners get the same adapter context, so IM and engine events update one shared
        // session.
        CallWorkRtmListener mWorkRtmListener = new CallWorkRtmListener().bindWorkContext(
                CallAdapterEventManager.getInstance().getAdapterContext());
        CallAdapterEventManager.getInstance().initIM(mWorkRtmListener);

        CallWorkEngineListener mWorkEngineListener = new CallWorkEngineListener().bindWorkContext(
                CallAdapterEventManager.getInstance().getAdapterContext());
        CallAdapterEventManager.getInstance().createEngine(mWorkEngineListener);
        // Replaces any manager created lazily before this point, so a manager fetched earlier is
        // no longer the one later calls use.
        mCallInitiateManager = new CallInitiateManager().bindWorkContext(
                CallAdapterEventManager.getInstance().getAdapterContext());
    }

    public ICallAdapterEngine getAdapterEngine(){
        return CallAdapterEventManager.getInstance().getAdapterEngine();
    }

    private ICallAdapterIM getAdapterIM(){
        return CallAdapterEventManager.getInstance().getAdapterIM();
    }

    /**
     * 查询会话状态后，重置 通话 配置
     * @param type
     */
    public void resetSingleModeMediaProperty(CallEnums.CallChannelType type){
       // Applies the same audio/video setup as the single-call branches of setMediaProperty. Any
       // type other than the four listed cases, such as CHANNEL_MATCH_VIDEO, matches no case and
       // leaves the engine as it was. accept() calls it with the type decoded from the caller's
       // extra bean.
       switch (type){
           case CHANNEL_AUDIO:
           case CHANNEL_RANDOM_AUDIO:
               //设置仅音频
               getAdapterEngine().disableVideo();
               getAdapterEngine().enableAudio();
               getAdapterEngine().setAudioProfile(Constants.AUDIO_PROFILE_SPEECH_STANDARD,
                       Constants.AUDIO_SCENARIO_DEFAULT);
               break;
           case CHANNEL_VIDEO:
           case CHANNEL_RANDOM_VIDEO:
               //设置视频接口
               getAdapterEngine().enableVideo();
               // The encoder profile is set after video is enabled and before dual-stream mode is
               // switched on.
               setVideoProfile();
               getAdapterEngine().enableAudio();
               getAdapterEngine().enableDualStreamMode(true);
               getAdapterEngine().setAudioProfile(Constants.AUDIO_PROFILE_SPEECH_STANDARD,
                       Constants.AUDIO_SCENARIO_DEFAULT);
               break;
       }
    }

    /**
     * 查询会话状态后，重置当前通话mediaType状态 停止发信令 后，需重设媒体类型
     * @param type
     */
    public void resetSingleSessionMediaType(CallEnums.CallChannelType type){
        getCallInitiateManager().resetSingleSessionMediaType(type);
    }

    /**
     * 查询会话状态后，重设当前通话信息、tid对应关系、agora videoId对应关系等信息
     */
    public void reSetSessionUserProflieAndChannel(){
        getAdapterContext().reSetSessionUserProflieAndChannel();
    }

    //设置视频画质（分辨率）
    private void setVideoProfile() {
        // Picks encoder dimensions from the exact screen size in pixels. Both width and height
        // must match a listed pair, otherwise the default VD_640x360 is kept.
        int screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance());
        int screenHeight = ScreenUtils.getScreenHeight(BaseApplication.getInstance());
        VideoEncoderConfiguration.VideoDimensions videoDimensions = VideoEncoderConfiguration.VD_640x360;
        // Example: a 360 wide by 640 high screen skips this pair and takes the next branch,
        // VD_320x180. A 1080 by 1920 screen matches none and keeps VD_640x360. A width of 640 with
        // a height of 360 also matches nothing, because every pair lists the height as the larger
        // value.
        if(screenHeight == 480 && screenWidth == 360){
            videoDimensions = VideoEncoderConfiguration.VD_240x180;
        }else if(screenHeight == 640 && screenWidth == 360){
            videoDimensions = VideoEncoderConfiguration.VD_320x180;
        }else if(screenHeight == 640 && screenWidth == 480){
            videoDimensions = VideoEncoderConfiguration.VD_320x240;
        }else if(screenHeight == 848 && screenWidth == 480){
            videoDimensions = VideoEncoderConfiguration.VD_424x240;
        }else if(screenHeight == 1280 && screenWidth == 720){
            videoDimensions = VideoEncoderConfiguration.VD_640x360;
        }else{
            videoDimensions = VideoEncoderConfiguration.VD_640x360;
        }
        // Every size choice shares the same 15 fps frame rate, the 0 passed as the third argument
        // and adaptive orientation; only the dimensions vary.
        getAdapterEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(videoDimensions,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    //设置匹配视频画质
    private void setMatchVideoProfile() {
        // A fixed square 240x240 size that does not depend on the screen. setMediaProperty uses it
        // for both CHANNEL_MATCH_VIDEO and CHANNEL_EXCLUSIVE_VIDEO.
        getAdapterEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_240x240,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    //设置派对视频画质
    private void setPartyVideoProfile() {
        // A fixed 180x180 size, used only for CHANNEL_PARTY_VIDEO.
        getAdapterEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_180x180,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    /**
     * 初始登录  释放agora，释放其他im用户认证信息
     * 登录 im，不管渠道 直接认证，确保绝对联通
     * @param tid
     * @param token
     */
    public void forceLoginTencent(String tid, String token, UserType userType) {
        // Goes only to the Tencent IM and leaves the Agora IM untouched, unlike login, which calls
        // both.
        CallAdapterEventManager.getInstance().getTencentIM().forceLoginTencentServer(tid,token, userType,false);
    }

    /**
     * 认证登录 进入相应渠道后 ，动态认证agora
     * @param tid
     * @param token
     * @param userType
     */
    public void login(String tid, String token, UserType userType) {
        // Logs in to the Agora IM first and then the Tencent IM with the same tid, token and user
        // type, each with the trailing flag false.
        CallAdapterEventManager.getInstance().getAgoraIM().loginServer(tid, token, userType,false);
        CallAdapterEventManager.getInstance().getTencentIM().loginServer(tid, token, userType,false);
    }

    /**
     * 免登  销毁sdk后，释放accessToken
     * 登录 im，不管渠道 直接认证，确保绝对联通
     */
    public void automaticLogin() {
        //校验登录
        if (!UserStorage.getInstance().isLogin()) {
            // When UserStorage reports no login, neither IM's automaticLogin runs.
            return;
        }
        CallAdapterEventManager.getInstance().getAgoraIM().automaticLogin();
        CallAdapterEventManager.getInstance().getTencentIM().automaticLogin();
    }

    /**
     * 开始登录 系统杀掉情况
     */
    public void sysKillByLogin(){
        // Both IMs get the same recovery call, Agora first and then Tencent.
        CallAdapterEventManager.getInstance().getAgoraIM().sysKillByLogin();
        CallAdapterEventManager.getInstance().getTencentIM().sysKillByLogin();
    }

    /**
     * 校验间频状态
     */
    public void checkRtmUpdateAndTimerTask() {
        // Only the Agora IM has this check; the Tencent IM is not consulted.
        CallAdapterEventManager.getInstance().getAgoraIM().checkRtmUpdateAndTimerTask();
    }

    /**
     * im（间频）登出、释放srs存储token
     */
    public void logout() {
        // Both IMs are logged out before the session is cleared, so anything they read from the
        // session during logout still sees the current call.
        CallAdapterEventManager.getInstance().getAgoraIM().imLoginOut();
        CallAdapterEventManager.getInstance().getTencentIM().imLoginOut();
        clearSession();
    }

    /**
     * 校验 channnel 内用户数量
     */
    public void checkChannelMemberCountBySingle(String channel, String target, long start, CallServiceCallBack callback) {
        // Always goes through the Tencent IM, whatever platform the current call uses; the outcome
        // arrives through the given callback.
        CallAdapterEventManager.getInstance().getTencentIM().checkChannelMemberCountBySingle(channel,target, start, callback);
    }

    public ISingleCallListener getISingleCallListener() {
        return mISingleCallListener;
    }

    /**
     * The listener setters take effect for later calls only. Callbacks already handed to
     * CallInitiateManager keep the listener they were given, while the anonymous callbacks in this
     * class read the field again when they fire.
     */
    public void setISingleCallListener(ISingleCallListener ISingleCallListener) {
        mISingleCallListener = ISingleCallListener;
    }

    public IReceivedCallListener getIReceivedCallListener() {
        return mIReceivedCallListener;
    }

    public void setIReceivedCallListener(IReceivedCallListener IReceivedCallListener) {
        mIReceivedCallListener = IReceivedCallListener;
    }

    public IMatchCallListener getIMatchCallListener() {
        return mIMatchCallListener;
    }

    public void setIMatchCallListener(IMatchCallListener IMatchCallListener) {
        mIMatchCallListener = IMatchCallListener;
    }

    public IMatchCrossCallListener getIMatchCrossCallListener() {
        return mIMatchCrossCallListener;
    }

    public void setIMatchCrossCallListener(IMatchCrossCallListener IMatchCrossCallListener) {
        mIMatchCrossCallListener = IMatchCrossCallListener;
    }

    public IAudioCallListener getIAudioCallListener() {
        return mIAudioCallListener;
    }

    public void setIAudioCallListener(IAudioCallListener IAudioCallListener) {
        mIAudioCallListener = IAudioCallListener;
    }

    public ISingleCallProListener getISingleCallProListener() {
        return mISingleCallProListener;
    }

    public void setISingleCallProListener(ISingleCallProListener ISingleCallProListener) {
        mISingleCallProListener = ISingleCallProListener;
    }

    /**
     * 开始单人通话
     * @param targetId
     * @param callChannelType
     * @param extra
     */
    public void startSingleCall(final String targetId, final CallEnums.CallChannelType callChannelType, final String extra){
        // The manager reports the assigned channel and token through onSuccessToJoin. The steps
        // after that run in order: query the target's online status, create the IM channel, set
        // the media mode, switch to the communication profile, raise the recording volume to 300,
        // take the broadcaster role and join. Only then is the invitation sent.
        getCallInitiateManager().startSingleCall(targetId, callChannelType, extra, getISingleCallListener()
                , new ICallInitiateCallBack() {
                    @Override
                    public void onSuccessToJoin(String channid, String token) {
                        //查询目标用户状态是否在线
                        getAdapterIM().queryUserStatus(targetId);
                        //创建channel
                        getAdapterIM().createChannel(channid, false,true);
                        // 设置主播模式 是否进行视频通话
                        setMediaProperty(callChannelType);
                        //设置服务场景 通信场景
                        getAdapterEngine().setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
                        getAdapterEngine().adjustRecordingSignalVolume(300);  //增加录制音量
                        // 设置 分配身份
                        getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                        // Joins under this user's own Agora id, converted by
                        // CallIdUtils.transfromVideoId; the empty string is passed as the third
                        // argument.
                        getAdapterEngine().joinChannel(token,channid, "", CallIdUtils.transfromVideoId(
                                AgoraLoginManager.getInstance().getMyAgoraId()));
                        // extra must be a JSON string that Gson can parse into CallExtraBean. Gson
                        // returns null for a null input string, and setCallTag on the next lines
                        // would then throw.
                        CallExtraBean extraBean = new Gson().fromJson(extra, CallExtraBean.class);
                        // The call tag is the current time in milliseconds as a decimal string. It
                        // is stored both in the session and in the outgoing extra, so the callee
                        // can copy the same tag in accept().
                        String callTag = String.valueOf(System.currentTimeMillis());
                        extraBean.setCallTag(callTag);
                        getCallSession().setCallTag(callTag);
                        extraBean.setPlatform(getAdapterContext().getImPlatForm());
                        String newExtra = new Gson().toJson(extraBean);
                        // The invitation carries the rewritten extra, with the new call tag and
                        // the IM platform from the adapter context. It is sent only after the
                        // media join was issued.
                        getAdapterIM().sendLocalInvitation(targetId, newExtra);
                    }
                });
    }

    /**
     * 重连场景启动
     *
     * @param targetId
     * @param channel
     */
    public void onReStartSingleCall(String targetId, String channel) {
        // No media setup happens here; reconnecting is left to CallInitiateManager with the
        // current single-call listener.
        getCallInitiateManager().onReStartSingleCall(targetId, channel, getISingleCallListener());
    }

    /**
     * 开始视频连线
     * @param target
     * @param isInviter
     */
    public void startVideoProCall(final String target, final boolean isInviter){
        //是否被销毁了
        if(getAdapterContext().isDestroying()){
            // When the context is destroying, reports ENGINE_ERROR with code -1001 to the pro
            // listener if one is set. It returns before the engine or the manager is touched.
            if(getISingleCallProListener() != null){
                getISingleCallProListener().onError(CallEnums.CallErrorCode.ENGINE_ERROR,
                        -1001);
            }
            return;
        }
        // Only a media platform value of 1 enables audio before the request; any other value
        // leaves audio as it is until setMediaProperty runs in the callback.
        if(getAdapterContext().getMediaPlatForm() == 1){
            //开启音频模块
            getAdapterEngine().enableAudio();
        }
        // On success, the pending outgoing-call request is cancelled first, both in the IM and in
        // the service, and only then is the engine set up for CHANNEL_SINGLE_PRO in
        // live-broadcasting mode.
        getCallInitiateManager().startVideoProCall(target, isInviter, getISingleCallProListener(),
                new ICallInitiateCallBack() {
                    @Override
                    public void onSuccessToJoin(String channid, String token) {
                        //取消主动呼叫上报接口
                        onCancelCallRequest();
                        //设置模式
                        setMediaProperty(CallEnums.CallChannelType.CHANNEL_SINGLE_PRO);
                        //设置服务场景
                        getAdapterEngine().setChannelProfile(
                                Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                        // The inviter publishes as broadcaster and the other side joins as
                        // audience. The same isInviter value is later passed to createChannel
                        // after the media join.
                        if (isInviter){
                            // 设置主播模式 进行视频通话
                            getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                        }else {
                            // 设置观众模式 进行视频通话
                            getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                        }
                        //加入视频通话
                        getAdapterEngine()
                                .joinChannel(token, channid, "", CallIdUtils.transfromVideoId(
                                        AgoraLoginManager.getInstance().getMyAgoraId()));
                        //创建channel
                        getAdapterIM().createChannel(channid, isInviter,false);
                    }
                });
    }

    /**
     * 开始主播间通话
     * @param roomId
     * @param isMaster
     */
    public void startMatchRoomCall(final String roomId, final boolean isMaster){
        //是否被销毁了
        if(getAdapterContext().isDestroying()){
            if(getIMatchCallListener() != null){
                getIMatchCallListener().onFirstStartServiceError();
            }
            return;
        }
        // Uses the match profile (240x240 video) and the live-broadcasting channel profile. The
        // master joins as broadcaster and everyone else as audience, then the IM channel is
        // created with isMaster.
        getCallInitiateManager().startMatchRoomCall(roomId, isMaster, getIMatchCallListener(), new ICallInitiateCallBack() {
            @Override
            public void onSuccessToJoin(String channel, String token) {
                //设置模式
                setMediaProperty(CallEnums.CallChannelType.CHANNEL_MATCH_VIDEO);
                //设置服务场景
                getAdapterEngine().setChannelProfile(
                        Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                // The role must be set before joinChannel so the user enters the channel with the
                // right role.
                if (isMaster) {
                    // 设置主播模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                } else {
                    // 设置观众模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                }
                getAdapterEngine().joinChannel(token, channel, "", CallIdUtils
                        .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()));
                //创建channel
                getAdapterIM().createChannel(channel, isMaster,false);
            }
        });
    }

    /**
     * 开始伴音通话
     * @param roomId
     * @param isMaster
     */
    public void startAudioRoomCall(final String roomId, final boolean isMaster){
        // Unlike the video room starts, this one does not check the destroying flag and goes
        // straight to the manager with the audio listener.
        getCallInitiateManager().startAudioRoomCall(roomId, isMaster, getIAudioCallListener(),
                new ICallInitiateCallBack() {
                    @Override
                    public void onSuccessToJoin(String channel, String token) {
                        //设置模式
                        setMediaProperty(CallEnums.CallChannelType.CHANNEL_MATCH_AUDIO);
                        //设置服务场景
                        getAdapterEngine().setChannelProfile(
                                Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                        //启用说话者音量提示
                        getAdapterEngine().enableAudioVolumeIndication(
                                600,
                                3);
                        // Audio volume indication is switched on before the role and the join.
                        // Only this room type enables it here.
                        if (isMaster) {
                            // 设置主播模式 进行视频通话
                            getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                        } else {
                            // 设置观众模式 进行视频通话
                            getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                        }
                        getAdapterEngine().joinChannel(token, channel, "",
                                CallIdUtils.transfromVideoId(
                                AgoraLoginManager.getInstance().getMyAgoraId()));
                        //创建channel
                        getAdapterIM().createChannel(channel, isMaster,false);
                    }
                });
    }

    /**
     * 开始专属间通话
     * @param roomId
     * @param isMaster
     */
    public void startExclusiveRoomCall(final String roomId, final boolean isMaster){
        //是否被销毁了
        if(isDestroy()){
            if(getIMatchCallListener() != null){
                getIMatchCallListener().onFirstStartServiceError();
            }
            return;
        }
        // isDestroy() reads the same adapter-context flag that the other start methods read
        // directly.
        getCallInitiateManager().startExclusiveRoomCall(roomId, isMaster, getIMatchCallListener(), new ICallInitiateCallBack() {
            @Override
            public void onSuccessToJoin(String channel, String token) {
                //设置模式
                setMediaProperty(CallEnums.CallChannelType.CHANNEL_EXCLUSIVE_VIDEO);
                //设置服务场景
                getAdapterEngine().setChannelProfile(
                        Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                if (isMaster) {
                    // 设置主播模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                } else {
                    // 设置观众模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                }
                getAdapterEngine().joinChannel(token, channel, "", CallIdUtils
                        .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()));
                //创建channel
                getAdapterIM().createChannel(channel, isMaster,false);
            }
        });
    }

    /**
     * 开始派对间通话
     * @param roomId
     * @param isMaster
     */
    public void startPartyRoomCall(final String roomId, final boolean isMaster){
        //是否被销毁了
        if(getAdapterContext().isDestroying()){
            if(getIMatchCallListener() != null){
                getIMatchCallListener().onFirstStartServiceError();
            }
            return;
        }
        // Same order as the match room, but setMediaProperty picks the smaller 180x180 party
        // profile.
        getCallInitiateManager().startPartyRoomCall(roomId, isMaster, getIMatchCallListener(), new ICallInitiateCallBack() {
            @Override
            public void onSuccessToJoin(String channel, String token) {
                //设置模式
                setMediaProperty(CallEnums.CallChannelType.CHANNEL_PARTY_VIDEO);
                //设置服务场景
                getAdapterEngine().setChannelProfile(
                        Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                if (isMaster) {
                    // 设置主播模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                } else {
                    // 设置观众模式 进行视频通话
                    getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                }
                getAdapterEngine().joinChannel(token, channel, "", CallIdUtils
                        .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()));
                //创建channel
                getAdapterIM().createChannel(channel, isMaster,false);
            }
        });
    }

    /**
     * 重连匹配、专属间 信令行频道
     * @param isMaster
     * @param channelName
     */
    public void reConnectLiveSigalChannel(boolean isMaster, String channelName) {
        // When channelName is empty by StringUtils' test, the IM channel is rebuilt from the name
        // stored in the session; otherwise the given name is used. Either way the trailing flag is
        // false.
        if(StringUtils.isEmpty(channelName)){
            getAdapterIM().createChannel(getCallSession().getChannelName(),
                    isMaster,false);
        }else{
            getAdapterIM().createChannel(channelName,
                    isMaster,false);
        }
    }

    /**
     * 重连匹配、专属、派对间 媒体行频道
     * @param channelName
     */
    public void reConnectLiveMediaChannel(final String channelName) {
        // Leaves the current media channel first and stores the new name in the session before
        // fetching a token. The session therefore already names the new channel even if the fetch
        // fails.
        getAdapterEngine().leaveChannel();
        getCallSession().setChannelName(channelName);
        // A media platform value of 0 asks fetchAttendeePrivileges for a token for this channel
        // and this user's converted id. Any other value asks fetchIMSig with the stored user token
        // and type. Both rejoin the same channel with the token they receive.
        if(getAdapterContext().getMediaPlatForm() == 0){
            getCallService().fetchAttendeePrivileges(channelName, CallIdUtils
                    .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()), new CallServiceCallBack() {
                @Override
                public void onSuccess(String token, long appid) {
                    getAdapterEngine().joinChannel(token, channelName, "", CallIdUtils
                            .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()));
                }

                @Override
                public void onFailed(int code) {
                    // On failure only a log line is written; the engine stays out of any channel
                    // until another reconnect is made.
                    AsyncBaseLogs.makeLog(getClass(), "重连直播间媒体sdk网络失败");
                }
            });
        }else{
            getCallService().fetchIMSig(UserStorage.getInstance().getToken(),
                    UserStorage.getInstance().getUserType(),
                    new CallServiceCallBack() {
                        @Override
                        public void onSuccess(String token, long uid) {
                            getAdapterEngine().joinChannel(token, channelName, "", CallIdUtils
                                    .transfromVideoId(AgoraLoginManager.getInstance().getMyAgoraId()));
                        }
                        @Override
                        public void onFailed(int code) {
                            AsyncBaseLogs.makeLog(getClass(), "重连直播间媒体sdk网络失败");
                        }
                    });
        }
    }

    /**
     * 设置 播放媒体
     * @param dualStream
     */
    private void setMediaProperty(CallEnums.CallChannelType dualStream){
        // Each case sets video on or off, the encoder size and the audio profile for one channel
        // type. A type not listed leaves the engine unchanged. The room types pass 2 as the audio
        // profile, while the single-call types pass AUDIO_PROFILE_SPEECH_STANDARD.
        switch (dualStream){
            case CHANNEL_AUDIO:
            case CHANNEL_RANDOM_AUDIO: //暂定
                //设置仅音频
                getAdapterEngine().disableVideo();
                getAdapterEngine().enableAudio();
                getAdapterEngine().setAudioProfile(Constants.AUDIO_PROFILE_SPEECH_STANDARD,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
            case CHANNEL_VIDEO:
            case CHANNEL_RANDOM_VIDEO: //暂定
                //设置视频接口
                getAdapterEngine().enableVideo();
                setVideoProfile();
                getAdapterEngine().enableAudio();
                getAdapterEngine().enableDualStreamMode(true);
                getAdapterEngine().setAudioProfile(Constants.AUDIO_PROFILE_SPEECH_STANDARD,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
            // Match and exclusive video are set up identically: audio, then video, then the
            // 240x240 match profile.
            case CHANNEL_MATCH_VIDEO:
                getAdapterEngine().enableAudio();
                getAdapterEngine().enableVideo();
                setMatchVideoProfile();
                getAdapterEngine().setAudioProfile(2,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
            case CHANNEL_EXCLUSIVE_VIDEO:
                getAdapterEngine().enableAudio();
                getAdapterEngine().enableVideo();
                setMatchVideoProfile();
                getAdapterEngine().setAudioProfile(2,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
            case CHANNEL_PARTY_VIDEO:
                getAdapterEngine().enableAudio();
                getAdapterEngine().enableVideo();
                setPartyVideoProfile();
                getAdapterEngine().setAudioProfile(2,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
            // The only case that selects the GAME_STREAMING audio scenario. Video is disabled, as
            // in the single audio cases.
            case CHANNEL_MATCH_AUDIO:
                //设置仅音频
                getAdapterEngine().disableVideo();
                getAdapterEngine().enableAudio();
                getAdapterEngine().setAudioProfile(2,
                        Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING));
                break;
            // Uses the screen-size profile like the single video case, but does not turn on
            // dual-stream mode.
            case CHANNEL_SINGLE_PRO:
                getAdapterEngine().enableAudio();
                getAdapterEngine().enableVideo();
                setVideoProfile();
                getAdapterEngine().setAudioProfile(2,
                        Constants.AUDIO_SCENARIO_DEFAULT);
                break;
        }

    }

    //切换身份 广播者(1)或 观众(2)
    public void setClientRole(int role){
        getAdapterEngine().setClientRole(role);
    }

    //创建本地视图
    public SurfaceView CreateLocalRendererView(Context context){
       // Local and remote views come from the same engine call; which role a view plays depends
       // only on whether it is passed to setupLocalVideo or to setupRemoteVideo.
       return  getAdapterEngine().createRendererView(context);
    }

    //创建远端视图
    public SurfaceView CreateRemoteRendererView(Context context){
        return  getAdapterEngine().createRendererView(context);
    }

    //设置本地视频信息
    public void setupLocalVideo(SurfaceView videoView){
        getAdapterEngine().setupLocalVideo(videoView);
    }

    //设置远端视频信息
    public void setupRemoteVideo(SurfaceView videoView, int uid){
        getAdapterEngine().setupRemoteVideo(videoView, uid);
    }

    /**
     * Passes the level to the engine unchanged; the call setup paths pass 300.
     */
    public void adjustRecordingSignalVolume(int volume){
        getAdapterEngine().adjustRecordingSignalVolume(volume);
    }

    //预览界面
    public int startPreview(){
        // Returns the engine's result code unchanged.
        return getAdapterEngine().startPreview();
    }

    //停止预览
    public int stopPreview(){
        return getAdapterEngine().stopPreview();
    }

    //是否采集、推流本地视频     false，关闭本地视频采集以及渲染。
    public void setEnableLocalVideo(boolean enable){
        // Calls enableLocalVideo on the engine with the flag as given.
        getAdapterEngine().enableLocalVideo(enable);
    }

    //是否静默所有远端音频  true 停止 接收，false 允许接收远端音频。
    public void muteAllRemoteAudioStreams(boolean mute){
        // The flag goes straight through: true mutes all remote audio, false receives it.
        getAdapterEngine().muteAllRemoteAudioStreams(mute);
    }

    //关闭本地音频
    public int setEnableMuteLocalAudio(boolean enable){
        //停止/恢复推送本地音频流
        return getAdapterEngine().muteLocalAudioStream(enable);
    }

    //是否停止推流  false 停止 接收远端音频。
    public void setEnableRemoteAudio(String tid, boolean enable){
        AsyncBaseLogs.makeLog(getClass(),"设置对方静音：" + tid);
        // Inverts the flag for the engine: enable true sends mute false, so the remote user is
        // heard; enable false mutes them.
        getAdapterEngine().muteRemoteAudioStream(tid, !enable);
    }

    //设置切换扬声 器播放
    public void setEnableSpeakerphone(boolean enable){
        // Passes the flag to the engine without recording it in the adapter context.
        getAdapterEngine().setEnableSpeakerphone(enable);
    }

    //设置远端视图渲染渲染模式
    public void setRemoteRenderMode(int uid, int mode){
        // Both the uid and the mode go to the engine unchanged.
        getAdapterEngine().setRemoteRenderMode(uid,mode);
    }

    //处理前后置 切换
    public void setDefalutFontCamera(){
        // The front/back state is a flag kept in the adapter context, not read from the camera. A
        // switch happens only when the flag says back-facing, and the flag is then flipped so it
        // ends up true.
        if(!getAdapterContext().isCameraFont()){
            getAdapterEngine().switchCamera();
            //设置默认前置摄像头
            getAdapterContext().setCameraFont(!getAdapterContext().isCameraFont());
        }
    }

    //切换前置还是 后置
    public void switchCamera(){
        // Every switch flips the stored flag. A switch made through the engine directly, without
        // this method, would leave the flag out of step with the camera.
        getAdapterEngine().switchCamera();
        //设置切换前后置
        getAdapterContext().setCameraFont(!getAdapterContext().isCameraFont());
    }

    public boolean cameraFront() {
        // Returns the stored flag, which is right only as long as every switch went through this
        // class.
        return getAdapterContext().isCameraFont();
    }

    /*
    * 美颜监听回调
    * */
    public boolean registerPreViewVideoFrameListener(IVideoFrameListener iVideoFrameListener, FURenderer furRenderer) {

        // Returns whatever CallAdapterEventManager reports for the registration.
        return CallAdapterEventManager.getInstance().registerPreViewVideoFrameListener(iVideoFrameListener,furRenderer);
    }

    /**
     * 取消美颜监听回调
     */
    public synchronized void unregisterPreViewVideoFrameObserver() {
        // Synchronized on this instance, so it cannot interleave with isSnapshot on the same
        // object.
        CallAdapterEventManager.getInstance().unregisterPreViewVideoFrameObserver();
    }


    /**
     * 截图
     */
    public synchronized void isSnapshot(boolean is) {
        // Shares this instance's lock with unregisterPreViewVideoFrameObserver.
        CallAdapterEventManager.getInstance().isSnapshot(is);
    }


    /**
     * 做为接听者
     * accept call
     */
    public void acceptCall(final String channel, final String receiverId, final CallExtraBean callExtraBean){
        //重置发起用户
        CallSingleManager.getInstance().setInviter(false);
        // The listener hears about the accept before any channel join: this user's Agora id is
        // marked ACCEPT in the session with the session's current media type.
        if(getISingleCallListener() != null){
            getCallSession().updateUserProfile(
                    AgoraLoginManager.getInstance().getMyAgoraId(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.ACCEPT);
            getISingleCallListener().onAcceptOutgoing(getCallSession());
        }
        // If the RTM login is active the accept goes ahead at once. Otherwise the IM login is
        // restarted and accept runs only from onLoginSuccess.
        if(AgoraLoginManager.getInstance().isRTMLogin()){
            accept(channel, receiverId, callExtraBean);
        }else {
            getAdapterIM().restartLogin(new IAdapterIMLoginListener() {
                @Override
                public void onLoginSuccess() {
                    accept(channel, receiverId, callExtraBean);
                }

                @Override
                public void onLoginFailed(int errocode) {
                    // A failed login or a token error both report NETWORK_ERROR and clear the
                    // session. Both are done only when a listener is set, so without a listener
                    // the session is kept.
                    if(getISingleCallListener() != null){
                        getISingleCallListener().onCallDisconnected(getCallSession(),
                                CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                        getAdapterContext().clearSession();
                    }
                }

                @Override
                public void onTokenError(int errcode) {
                    if(getISingleCallListener() != null){
                        getISingleCallListener().onCallDisconnected(getCallSession(),
                                CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                        getAdapterContext().clearSession();
                    }
                }
            });
        }
    }

    private void accept(final String channel, final String receiverId, final CallExtraBean callExtraBean){
        // In onSuccessToJoin, the media mode comes from the channel type in the caller's extra
        // bean, not from the session. The IM channel is created and the remote invitation accepted
        // before the media join.
        getCallInitiateManager().onSingleAccept(channel, receiverId, getISingleCallListener(),
                new ICallInitiateCallBack() {
                    @Override
                    public void onSuccessToJoin(String channid, String token) {
                        //设置接听模式  通话类型
                        resetSingleModeMediaProperty(CallEnums.CallChannelType.typeOf(callExtraBean.getChannelType()));
                        //设置信令通道
                        getAdapterIM().createChannel(channel, false,true);
                        //接受远端邀请
                        getAdapterIM().acceptRemoteinvitation();
                        //设置服务场景
                        getAdapterEngine().setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
                        // Matches the caller's setup in startSingleCall: communication profile,
                        // recording volume 300 and the broadcaster role.
                        getAdapterEngine().adjustRecordingSignalVolume(300);  //增加录制音量
                        // 设置主播模式 进行视频通话
                        getAdapterEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                        // 同步发起方的通话标识
                        if(callExtraBean.getCallTag() != null && callExtraBean.getCallTag() != null){
                            // The tag is copied only when the caller sent one, so both sides of
                            // the call share the tag set in startSingleCall.
                            getCallSession().setCallTag(callExtraBean.getCallTag());
                        }
                        // Joins under receiverId converted by CallIdUtils rather than this user's
                        // own Agora id, which startSingleCall uses.
                        getAdapterEngine().joinChannel(token, channel, "", CallIdUtils.transfromVideoId(receiverId));
                    }
                });
    }

    /**
     * 挂断电话
     * @param targetId
     * @param platform
     */
    public void hangUpCall(final String targetId, int platform){
        // The outcome depends on this user's profile in the session. If it is CONNECTED the call
        // is hung up. If it is not, a normal user cancels the invitation and any other user type
        // refuses. With no profile, a normal user cancels and leaves the channels, while other
        // users refuse.
        CallUserProfile profile = getCallSession().getUserProfile(
                getCallSession().getSelfUserTid());
        if(profile != null){
            // Example: a normal user still ringing out has a non-CONNECTED profile, so the reason
            // becomes CANCEL and only the local invitation is cancelled; no channel is left here.
            if(profile.getCallStatus() == CallEnums.CallStatus.CONNECTED){
                //挂断电话
                ToastUtil.showLongToast("已挂断");
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已挂断");
                // The toast shows at once. The HANGUP reason and leaving all channels run 100 ms
                // later on a Handler tied to the calling thread's Looper, so this method must be
                // called from a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallSingleManager.getInstance().setDisconnectedReason(
                                CallEnums.CallDisconnectedReason.HANGUP);
                        leaveAllChannel(true, true);
                    }
                }, 100);
            }else{
                // The user type comes from UserStorage, not from the session: NOMAL_USER is
                // treated as the side that sent the invitation.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已取消");
                    ToastUtil.showLongToast("已取消");
                    //发起用户，取消 对应通话状态处理（取消）
                    CallSingleManager.getInstance().setDisconnectedReason(
                            CallEnums.CallDisconnectedReason.CANCEL);
                    getAdapterIM().cancelLocalInvitation();
                }else{
                    AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 拒接");
                    // The platform argument picks which IM sends the refusal in refusedCall.
                    refusedCall(targetId,platform);
                }
            }
        }else{
            // With no profile, a normal user leaves all channels before cancelling the invitation;
            // the non-CONNECTED branch above cancels without leaving.
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已取消2");
                //发起用户，取消 对应通话状态处理（取消）
                CallSingleManager.getInstance().setDisconnectedReason(
                        CallEnums.CallDisconnectedReason.CANCEL);
                leaveAllChannel(true, true);
                getAdapterIM().cancelLocalInvitation();
            }else{
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 拒接");
                refusedCall(targetId,platform);
            }
        }
        //状态刷新
        if(!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
            // Runs after any branch whenever the device reports no network. Both users are set to
            // IDLE, NETWORK_ERROR is reported and the session is cleared. An offline refusal
            // therefore reports REJECT and then NETWORK_ERROR.
            getCallSession().updateUserProfile(getCallSession().getTargetTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            getCallSession().updateUserProfile(getCallSession().getSelfUserTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            if(getISingleCallListener() != null){
                getISingleCallListener().onCallDisconnected(getCallSession(),
                        CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                getAdapterContext().clearSession();
            }
        }
    }

    /**
     * 挂断电话
     * @param targetId
     * 渠道未选择 支持方式
     */
    public void hangUpCallByNoPlatform(final String targetId){
        // Same steps as hangUpCall, except the refusal platform is read from the adapter context's
        // IM platform instead of a parameter.
        CallUserProfile profile = getCallSession().getUserProfile(
                getCallSession().getSelfUserTid());
        if(profile != null){
            if(profile.getCallStatus() == CallEnums.CallStatus.CONNECTED){
                //挂断电话
                ToastUtil.showLongToast("已挂断");
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已挂断");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallSingleManager.getInstance().setDisconnectedReason(
                                CallEnums.CallDisconnectedReason.HANGUP);
                        leaveAllChannel(true, true);
                    }
                }, 100);
            }else{
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已取消");
                    ToastUtil.showLongToast("已取消");
                    //发起用户，取消 对应通话状态处理（取消）
                    CallSingleManager.getInstance().setDisconnectedReason(
                            CallEnums.CallDisconnectedReason.CANCEL);
                    getAdapterIM().cancelLocalInvitation();
                }else{
                    AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 拒接");
                    // The IM platform stored in the context decides whether Agora or Tencent sends
                    // the refusal.
                    refusedCall(targetId,getAdapterContext().getImPlatForm());
                }
            }
        }else{
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 已取消2");
                //发起用户，取消 对应通话状态处理（取消）
                CallSingleManager.getInstance().setDisconnectedReason(
                        CallEnums.CallDisconnectedReason.CANCEL);
                leaveAllChannel(true, true);
                getAdapterIM().cancelLocalInvitation();
            }else{
                AsyncBaseLogs.makeLog(getClass(),"hangUpCall - 拒接");
                refusedCall(targetId,getAdapterContext().getImPlatForm());
            }
        }
        //状态刷新
        if(!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
            getCallSession().updateUserProfile(getCallSession().getTargetTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            getCallSession().updateUserProfile(getCallSession().getSelfUserTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            if(getISingleCallListener() != null){
                getISingleCallListener().onCallDisconnected(getCallSession(),
                        CallEnums.CallDisconnectedReason.NETWORK_ERROR);
                getAdapterContext().clearSession();
            }
        }
    }

    /**
     * 随机匹配场合 取消本轮发起通话
     * @param targetId
     */
    public void randomHangUpCall(final String targetId) {
        // The random-match reason is set before cancelling so that whatever handles the
        // cancellation sees CALL_RANDOM_CANCEL. No channel is left here.
        CallSingleManager.getInstance().setDisconnectedReason(
                CallEnums.CallDisconnectedReason.CALL_RANDOM_CANCEL);
        // Cancels the outgoing invitation through the current adapter IM.
        getAdapterIM().cancelLocalInvitation();
        //状态刷新
        if(!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())){
            // Offline, both users are set to IDLE and the listener gets the stored reason,
            // normally CALL_RANDOM_CANCEL, rather than NETWORK_ERROR.
            getCallSession().updateUserProfile(getCallSession().getTargetTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            getCallSession().updateUserProfile(getCallSession().getSelfUserTid(),
                    getCallSession().getMediaType(), CallEnums.CallStatus.IDLE);
            if(getISingleCallListener() != null){
                getISingleCallListener().onCallDisconnected(getCallSession(),
                        CallSingleManager.getInstance().getDisconnectedReason());
                getAdapterContext().clearSession();
            }
        }
    }

    /**
     * 拒绝接听
     * refused Call imid 发起呼叫者id
     * @param targetId
     * @param platform
     */
    public void refusedCall(final String targetId, int platform) {
        // The refusal payload is a CallRefuseBean with reason "REFUSE", serialized by Gson and
        // sent through the IM chosen by platform.
        CallRefuseBean callRefuseBean = new CallRefuseBean();
        callRefuseBean.setReason("REFUSE");
        // Platform 0 sends through the Agora IM; any other value sends through the Tencent IM.
        if(platform == 0){
            CallAdapterEventManager.getInstance().getAgoraIM().refuseRemoteInvitation(
                    new Gson().toJson(callRefuseBean), true);
        }else{
            CallAdapterEventManager.getInstance().getTencentIM().refuseRemoteInvitation(
                    new Gson().toJson(callRefuseBean), true);
        }
        //状态更新为 拒绝 ，断开连接
        CallSingleManager.getInstance().setDisconnectedReason(
                CallEnums.CallDisconnectedReason.REJECT);
        // REJECT is stored in CallSingleManager first, so the listener reads the same reason that
        // other code later gets from getDisconnectedReason.
        if(getISingleCallListener() != null){
            getISingleCallListener().onCallDisconnected(getCallSession(),
                    CallSingleManager.getInstance().getDisconnectedReason());
            // The session is kept when getIsContainOtherMode is true, so a refusal does not wipe a
            // session still used by another mode.
            if(!getCallSession().getIsContainOtherMode()){
                getAdapterContext().clearSession();
            }
        }
    }

    /**
     * 拒绝接听  权限问题
     * refused Call imid 发起呼叫者id
     * @param targetId
     * @param platform
     */
    public void refusedPermissionCall(final String targetId, int platform) {
        // Same routing as refusedCall, but the payload reason is "PERMISSON_REFUSE" and the stored
        // reason is ENGINE_UNSUPPORTED.
        CallRefuseBean callRefuseBean = new CallRefuseBean();
        callRefuseBean.setReason("PERMISSON_REFUSE");
        if(platform == 0){
            CallAdapterEventManager.getInstance().getAgoraIM().refuseRemoteInvitation(
                    new Gson().toJson(callRefuseBean), true);
        }else{
            CallAdapterEventManager.getInstance().getTencentIM().refuseRemoteInvitation(
                    new Gson().toJson(callRefuseBean), true);
        }
        //状态更新为 拒绝 ，断开连接
        CallSingleManager.getInstance().setDisconnectedReason(
                CallEnums.CallDisconnectedReason.ENGINE_UNSUPPORTED);
        // Unlike refusedCall, the session is cleared whenever a listener is set, whether or not
        // another mode is active.
        if(getISingleCallListener() != null){
            getISingleCallListener().onCallDisconnected(getCallSession(),
                    CallSingleManager.getInstance().getDisconnectedReason());
            getAdapterContext().clearSession();
        }
    }

    /**
     * 更新session用户状态
     * @param tid
     * @param type
     * @param status
     */
    public void updateSessionUserProfile(String tid, CallEnums.CallMediaType type,
                                         CallEnums.CallStatus status){
        // Writes straight into the current session; the same updateUserProfile call is used by the
        // accept and hang-up paths.
        getCallSession().updateUserProfile(tid, type, status);
    }

    /**
     * 开启跨频道转播
     */
    public void startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        // The relay configuration goes to the engine unchanged; the update and stop methods below
        // act on the same relay.
        getAdapterEngine().startChannelMediaRelay(config);
    }

    /**
     * 更新跨频道转播到新的频道
     * @param config
     */
    public void updateChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        getAdapterEngine().updateChannelMediaRelay(config);
    }

    /**
     * 停止跨频道转播
     */
    public void stopChannelMediaRelay() {
        getAdapterEngine().stopChannelMediaRelay();
    }

    /**
     * Passes id, content and message type to the current adapter IM.
     */
    public void messageInstantSend(String id, String content, int messageType) {
        getAdapterIM().messageInstantSend(id, content, messageType);
    }

    public void messageChannelSend(String content, int messageType) {
        getAdapterIM().messageChannelSend(content, messageType);
    }

    /**
     * 清除session 缓存、信息
     */
    public void clearSession(){
        getAdapterContext().clearSession();
    }

    /*
     * 取消 主动上报请求接口
     */
    public void onCancelCallRequest() {
        // The IM-side request is cancelled before the service request. startVideoProCall relies on
        // this once its join succeeds.
        getAdapterIM().onCancelCallRequest();
        getCallService().cancelCallRequest();
    }

    /**
     * 取消请求，并清除当前会话信息、tid对应关系
     */
    public void onCancelCallRequestAndClearSession(){
        // Same two cancellations as onCancelCallRequest, followed by clearing the session.
        getAdapterIM().onCancelCallRequest();
        getCallService().cancelCallRequest();
        clearSession();
    }

    /**
     * 删除记录 delete what needed
     */
    public void clearRemoteInvitation() {
        // Passes through to the current adapter IM.
        getAdapterIM().clearRemoteInvitation();
    }

    /**
     * 离开im、agora 所有间频
     * @param destroy
     * @param release
     */
    public void leaveAllChannel(boolean destroy, boolean release) {
        // The hang-up paths always pass true for both flags.
        CallAdapterEventManager.getInstance().leaveAllChannel(destroy, release);
    }

    /**
     * 离开信令频道
     */
    public void leaveSingalChannel(boolean destroy, boolean release) {
        // Leaves only the IM signaling channel; the media engine stays in its channel.
        getAdapterIM().leaveChannel(destroy,release);
    }

    /**
     * sync agora  normal user 销毁并标记正在销毁中状态
     */
    public void asynAgoraOnDestroy() {
        // Only forwards to CallAdapterEventManager; isDestroy reads the destroying flag this class
        // checks before starting calls.
        CallAdapterEventManager.getInstance().asynAgoraOnDestroy();
    }

    /**
     * 主播匹配等 屏蔽掉不必要现实与loading 的销毁
     */
    public void syncAgoraOnDestroyByMatch() {
        CallAdapterEventManager.getInstance().syncAgoraOnDestroyByMatch();
    }

    /**
     * 确保不会中断正在通话的agora
     */
    public void asynClearAgora(){
        CallAdapterEventManager.getInstance().asyncClearAgora();
    }

    /**
     * 销毁状态  不确保是否能调起通话
     * @return
     */
    public boolean isDestroy(){
        // startVideoProCall and the match, exclusive and party room starts read this flag and bail
        // out while it is true.
        return getAdapterContext().isDestroying();
    }

    /**
     * 强制标记销毁
     * @param destroy
     */
    public void forceSetDestroy(boolean destroy){
        // Writing true blocks those call starts until false is written again, whatever the
        // engine's real state.
        getAdapterContext().setDestroying(destroy);
    }

    //清除 rtm listener 以确保logout 销毁 监听
    public void clearRtmLoginListener(){
        // Removes the login listener from the current adapter IM.
        getAdapterIM().removeLoginListener();
    }

    /**
     * Reads the IM from CallAdapterEventManager directly, the same object getAdapterIM returns.
     */
    public void setRtmChannelAttribute(String channelId, String key, String desc){
        CallAdapterEventManager.getInstance().getAdapterIM().setRtmChannelAttribute(channelId,
                key, desc);
    }

    /**
     * The value is delivered through attributesListener; nothing is returned here.
     */
    public void getRtmChannelAttribute(String channelId, String key, IGroupAttributesListener
            attributesListener){
        CallAdapterEventManager.getInstance().getAdapterIM().getRtmChannelAttribute(channelId,
                key, attributesListener);
    }

    public void clearRtmChannelAttribute(String channelId){
        CallAdapterEventManager.getInstance().getAdapterIM().clearRtmChannelAttribute(channelId);
    }

    /**
     * 截 屏
     */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        // The engine call takes a TRTC snapshot listener, which receives the result.
        CallAdapterEventManager.getInstance().getAdapterEngine().snapshotVideo(userId, streamType, listener);
    }

    public void getChannelMembers(){
        // Returns nothing to the caller; the request goes to the current adapter IM.
        CallAdapterEventManager.getInstance().getAdapterIM().getChannelMembers();
    }
}
