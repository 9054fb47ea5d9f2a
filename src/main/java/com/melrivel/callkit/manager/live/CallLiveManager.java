/*
 * Wraps CallWorkService in a lazily created singleton that drives one-to-one audio and video
 * calls. Callers use it to start, accept, refuse and hang up calls, send JSON command messages to
 * the current session's channel, and toggle camera, microphone, speaker and remote audio. Channel
 * types and call extras are set here, then serialized with Gson for the service. It also caches
 * one local and one remote SurfaceView: the create methods bind them to the service's video setup
 * using the session's target mid, and the remove methods detach them. The session, the channel
 * name and the destroyed flag all come from CallWorkService at call time.
 */
package com.melrivel.callkit.manager.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class CallLiveManager {
    private static CallLiveManager mInstance;
    /**
     * Synchronized lazy creation, so concurrent first callers share one instance that lives for
     * the rest of the process.
     */
    public static synchronized CallLiveManager getInstance(){
        if (null == mInstance){
            mInstance = new CallLiveManager();
        }
        return mInstance;
    }

    /**
     * 开始预览
     */
    public int startPreview(){
        // Returns the service's own result code unchanged.
        return CallWorkService.getInstance().startPreview();
    }

    /**
     * 结束预览
     */
    public int stopPreview(){
        // Once the service reports it is destroyed, this returns -1 and does not call stopPreview.
        if (CallWorkService.getInstance().isDestroy()) return -1;
        return CallWorkService.getInstance().stopPreview();
    }

    /**
     * 接受通话
     * @param targetId
     * @param extra
     */
    public void acceptCall(String targetId,CallExtraBean extra){
        // A null or empty targetId is logged and dropped; the service is never asked to accept.
        if (TextUtils.isEmpty(targetId)){
            AsyncBaseLogs.makeLog(getClass(),"acceptCall : Illegal Argument.");
            return;
        }
        // The local RongYun user id from UserStorage is sent along as the accepting user.
        CallWorkService.getInstance().acceptCall(targetId, UserStorage.getInstance().getRongYunUserId(),extra);
    }


    /**
     * 挂断
     * @param callId
     */
    public void hangUpCall(String callId,int cause){
        // A null or empty callId is logged to both loggers, and the service is not called.
        if (TextUtils.isEmpty(callId)){
            AsyncBaseLogs.makeLog(getClass(),"hangUpCall : Illegal Argument.");
            RLog.e("sleep","hangUpCall : Illegal Argument.");
            return;
        }
        CallWorkService.getInstance().hangUpCall(callId,cause);
    }



    /**
     *  随机通话挂断
     * @param callId
     */
    public void randomHangUpCall(String callId) {
        // Empty ids return silently, with no log.
        if (TextUtils.isEmpty(callId)){
            return;
        }
        CallWorkService.getInstance().randomHangUpCall(callId);
    }


    /**
     * 拒绝
     * @param callId
     */
    public void refusedCall(String callId, int cause){
        // A null or empty callId returns before the service is contacted.
        if (TextUtils.isEmpty(callId)){
            RLog.e("sleep","hangUpCall : Illegal Argument.");
            return;
        }
        CallWorkService.getInstance().refusedCall(callId,cause);
    }


    /**
     * 被叫端 无权限 拒绝当前通话
     */
    public void refusedPermissionCall(String callId,int cause) {
        // A null or empty callId returns without contacting the service.
        if (TextUtils.isEmpty(callId)){
            return;
        }
        CallWorkService.getInstance().refusedPermissionCall(callId,cause);
    }


    //------------------------------------- 1v1视频相关start -----------------------------------

    /**
     * 发起单人 视频通话
     * @param channelName
     */
    public void startSingleIncomeCall(String channelName, CallEnums.CallMediaType callMediaType,String icChannel){
        // Extras for this path: the peer need not be online (0), the timeout value is 30, and the
        // income flag is 1. The caller-side path sets the flag to 0.
        CallExtraBean mExtra = new CallExtraBean();
        mExtra.set_require_peer_online(0);
        mExtra.set_timeout(30);
        mExtra.setGirlIncome(1);
        // Only the exact string "random" selects the random channel variants; null or any other
        // value gives the plain ones. Any media type other than AUDIO counts as video. Example:
        // "random" with VIDEO gives CHANNEL_RANDOM_VIDEO, and null with AUDIO gives CHANNEL_AUDIO.
        if (null != icChannel){
            if (icChannel.equals("random")){
                if (callMediaType == CallEnums.CallMediaType.AUDIO){
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_RANDOM_AUDIO.getType());
                }else{
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_RANDOM_VIDEO.getType());
                }
            }else{
                if (callMediaType == CallEnums.CallMediaType.AUDIO){
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_AUDIO.getType());
                }else{
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_VIDEO.getType());
                }
            }
        }else{
            if (callMediaType == CallEnums.CallMediaType.AUDIO){
                mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_AUDIO.getType());
            }else{
                mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_VIDEO.getType());
            }
        }
        // The whole extras bean becomes a JSON string, which the service receives as the call
        // media payload.
        String callMedia = new Gson().toJson(mExtra);
        AsyncBaseLogs.makeLog(getClass(),"发起单人通话ref_4");

        // The channel type enum is rebuilt with typeOf from the int stored a few lines above, so
        // both always agree.
        CallWorkService.getInstance().startSingleCall(channelName, CallEnums.CallChannelType.typeOf(mExtra.getChannelType()),callMedia);
    }


    /**
     * 发起单人 通话
     * @param channelName
     */
    public void startSingleCall(String channelName,boolean isCallBack,CallEnums.CallMediaType callMediaType,String icChannel) {
        CallExtraBean mExtra = new CallExtraBean();
        mExtra.set_require_peer_online(0);
        mExtra.set_timeout(30);
        // Same as startSingleIncomeCall, except that the call-back flag is recorded and the income
        // flag is 0.
        mExtra.setCallBack(isCallBack);
        mExtra.setGirlIncome(0);
        if (null != icChannel){
            if (icChannel.equals("random")){
                if (callMediaType == CallEnums.CallMediaType.AUDIO){
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_RANDOM_AUDIO.getType());
                }else{
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_RANDOM_VIDEO.getType());
                }
            }else{
                if (callMediaType == CallEnums.CallMediaType.AUDIO){
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_AUDIO.getType());
                }else{
                    mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_VIDEO.getType());
                }
            }
        }else{
            if (callMediaType == CallEnums.CallMediaType.AUDIO){
                mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_AUDIO.getType());
            }else{
                mExtra.setChannelType(CallEnums.CallChannelType.CHANNEL_VIDEO.getType());
            }
        }

        String callMedia = new Gson().toJson(mExtra);

       // Only the log depends on channelName; a null name is still passed on to startSingleCall.
       if (channelName!=null) {
           AsyncBaseLogs.makeLog(getClass(), "发起单人通话ref_5+"+channelName);
       }

        CallWorkService.getInstance().startSingleCall(channelName, CallEnums.CallChannelType.typeOf(mExtra.getChannelType()),callMedia);
    }


    /**
     * 开启 1v1视频模式
     * @param targetId
     */
    public void startVideoProCall(String targetId,boolean isInteractive){
        CallWorkService.getInstance().startVideoProCall(targetId,isInteractive);
    }

    /**
     * 设置角色动态改变
     * @param role
     */
    public void setClientRole(int role){
        // The role is forwarded as a raw int; leaveSingleVideoProMode uses 2 for the audience
        // role.
        CallWorkService.getInstance().setClientRole(role);
    }

    /**
     * 离开 1v1视频模式
     */
    public void leaveSingleVideoProMode(boolean isDuration) {
        /**
         * 结束取消音视频视讯请求
         */
        CallWorkService.getInstance().onCancelCallRequest();
        // The media channel is left only while the service is still alive, and the role switch
        // must come before leaving it.
        if (!CallWorkService.getInstance().isDestroy()) {
            // On media platform 1 the role is not switched before leaving.
            if (CallWorkService.getInstance().mediaPlatForm() != 1) {
                // 切换为观众角色
                setClientRole(2);
            }
            CallWorkService.getInstance().leaveMediaChannel();
        }
        // The signalling channel is left and the session cleared even when the service is
        // destroyed. They come after the media steps, which still read session state.
        CallWorkService.getInstance().leaveSingalChannel(false,isDuration);
        CallWorkService.getInstance().clearSession();
        // Leaving the mode always ends by undoing do-not-disturb, pairing with openDisturb.
        closeDisturb();
    }

    /**
     * 对方音频静音
     * @param isMute
     */
    public void muteAllRemoteAudioStreams(boolean isMute){
        CallWorkService.getInstance().muteAllRemoteAudioStreams(isMute);
    }

    /**
     * 离开 1v1视频通道
     */
    public void leaveSingleVideoProChannel(boolean isDuration){
        // Unlike leaveSingleVideoProMode, this only leaves the channels. It does not cancel the
        // pending request, clear the session or call closeDisturb.
        CallWorkService.getInstance().leaveAllChannel(false,isDuration);
    }

    /**
     * 设置 视频对方推流 id
     */
    public void setVideoProVideoId(int videoId){
        // The target mid stored here is read later by setupSingleRemoteVideo and
        // setSingleRemoteRenderMode. Set it before creating the remote view, or the view binds to
        // the session's previous mid.
        getCallSession().setTargetMid(videoId);
    }

    /**
     * 发送通话内容
     */
    public void sendCallMessage(String channelName){
        // Type 200 carries the channel name in the body. The accept (201), refuse (202) and
        // hang-up (204) messages carry a targetId instead.
        CallMsgCmdBean<String> bean = new CallMsgCmdBean<>();
        bean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        bean.setType(200);
        bean.setUserId(UserStorage.getInstance().getRongYunUserId());
        bean.setUserName(UserStorage.getInstance().getNickName());
        bean.setUserHead(UserStorage.getInstance().getHeaderImg());
        bean.setCallChannel(channelName);
        String json = new Gson().toJson(bean);
        // The message goes to the session's current channel, not to the channelName argument, with
        // message type 1.
        CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(),json,1);
    }

    /**
     * 发送 同意通话
     */
    public void sendAceptCallMessage(String targetId){
        CallMsgCmdBean<String> bean = new CallMsgCmdBean<>();
        bean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // Type 201 marks an accept.
        bean.setType(201);
        bean.setTargetId(targetId);
        bean.setUserId(UserStorage.getInstance().getRongYunUserId());
        bean.setUserName(UserStorage.getInstance().getNickName());
        bean.setUserHead(UserStorage.getInstance().getHeaderImg());
        String json = new Gson().toJson(bean);
        CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(),json,1);
    }


    /**
     * 发送 拒绝通话
     */
    public void sendRefuseCallMessage(String targetId){
        CallMsgCmdBean<String> bean = new CallMsgCmdBean<>();
        bean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // Type 202 marks a refusal.
        bean.setType(202);
        bean.setTargetId(targetId);
        bean.setUserId(UserStorage.getInstance().getRongYunUserId());
        bean.setUserName(UserStorage.getInstance().getNickName());
        bean.setUserHead(UserStorage.getInstance().getHeaderImg());
        String json = new Gson().toJson(bean);
        CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(),json,1);
    }

    /**
     * 发送 挂断通话
     */
    public void sendHangupCallMessage(String targetId){
        CallMsgCmdBean<String> bean = new CallMsgCmdBean<>();
        bean.setVersionCode(BaseApplication.getInstance().getAppVersionCode());
        // Type 204 marks a hang-up.
        bean.setType(204);
        bean.setTargetId(targetId);
        bean.setUserId(UserStorage.getInstance().getRongYunUserId());
        bean.setUserName(UserStorage.getInstance().getNickName());
        bean.setUserHead(UserStorage.getInstance().getHeaderImg());
        String json = new Gson().toJson(bean);
        CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(),json,1);
    }

    /**
     * 设置是否视频通话
     */
    public void setSingleEnableLocalVideo(boolean isStopLocal){
        // The flag is passed through unchanged.
        CallWorkService.getInstance().setEnableLocalVideo(isStopLocal);
    }

    /**
     * 设置是否静音
     */
    public void setSingleEnableMuteLocalAudio(boolean isStopLocal) {
        // The flag is inverted before it is forwarded: true is sent as false, and false as true.
        CallWorkService.getInstance().setEnableMuteLocalAudio(!isStopLocal);
    }

    /**
     * 设置对方是否静音对方
     */
    public void setEnableRemoteAudio(boolean muted) {
        /**
         * 存在对方时设置对方是否静音
         */
        if (StringUtils.isNotEmpty(getCallSession().getTargetTid())) {
            // Without a target tid in the session nothing happens, and no error is reported.
            CallWorkService.getInstance().setEnableRemoteAudio(getCallSession().getTargetTid(), muted);
        }
    }

    /**
     * 设置是否免提
     */
    public void setEnableSpeakerphone(boolean isOpenSpeak) {
        CallWorkService.getInstance().setEnableSpeakerphone(isOpenSpeak);
    }

    /**
     * 发送状态改变
     */
    public void messageChannelSend(CallMsgCmdBean bean, int msgType){
        /**
         * 打开关闭视频 开关麦克风 交换视频位置 发送频道消息通知类型
         */
        if (bean.getType() == CallBaseMessageCmd.CALL_MSG_SEND_CMD) {
            // All three accepted command types are serialized and sent the same way, to the
            // session's channel with the caller's msgType. Beans of any other type are dropped
            // without sending.
            String json = new Gson().toJson(bean);
            CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(), json,msgType);
        }
        /**
         * 开关 静音本地用户 发送频道消息通知类型
         */
        else if (bean.getType() == CallBaseMessageCmd.CALL_1V1_OPEN_OR_CLOSE_CMD) {
            String json = new Gson().toJson(bean);
            CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(), json,msgType);
        }
        /**
         * 随机待机改变状态
         */
        else if (bean.getType() == CallBaseMessageCmd.CALL_MSG_GIFT_CMD){
            String json = new Gson().toJson(bean);
            CallWorkService.getInstance().messageChannelSend(CallWorkService.getInstance().getCallSession().getChannelName(), json,msgType);
        }
    }
    /**
     * 开启免打扰
     */
    public void openDisturb(){
        // RongIM takes a start time and a span in minutes. 1439 minutes from midnight covers the
        // whole day except its last minute. Both callbacks are empty, so success or failure is
        // ignored.
        RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {


            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
    /**
     * 关闭免打扰
     */
    public void closeDisturb(){
        // Delegates to UserStorage; this class keeps no do-not-disturb state of its own.
        UserStorage.getInstance().notificationQuiet();
    }






    //------------------------------------- 本地渲染 拉流操作 --- start ------------------------------


    private SurfaceView localAdapterView;
    /**
     * The two cached views are shared by every create and remove method. Both getters return null
     * until a view has been created, and again after removeRenderView.
     */
    private SurfaceView remoteAdapterView;

    public SurfaceView getLocalAdapterView() {
        return localAdapterView;
    }
    public SurfaceView getRemoteAdapterView() {
        return remoteAdapterView;
    }


    /**
     * 创建一个用于渲染 视频轨道的视图，视频来自单个远端用户 .
     *
     * @param context 上下文.
     * @param useExist 是否使用已存在的SurfaceView视图
     */
    public SurfaceView createVideoProRemoteRendererView(Context context, boolean useExist) {
        // A null context returns null and leaves the cache untouched.
        if (null == context) return null;
        // With useExist true a cached view is reused. With false a new view is always created, and
        // it replaces the cached reference without detaching the old one from its parent.
        if (useExist) {
            if (null != remoteAdapterView) return remoteAdapterView;
            remoteAdapterView = CallWorkService.getInstance().CreateRemoteRendererView(context);
            // A view is bound to video only if the service returned one. A null result is cached
            // as null, so the next call tries again.
            if (null != remoteAdapterView) {
                setupSingleRemoteVideo(remoteAdapterView);
            }
            return remoteAdapterView;
        } else {
            remoteAdapterView = CallWorkService.getInstance().CreateRemoteRendererView(context);
            if (null != remoteAdapterView) {
                setupSingleRemoteVideo(remoteAdapterView);
            }
            return remoteAdapterView;
        }
    }



    /**
     * 创建Local渲染视图
     * @param context
     */
    public SurfaceView createLocalRendererView(Context context) {
        if (null == context) return null;
        // Once created, the local view is returned on every later call; only removeRenderView lets
        // a new one be built.
        if (null != localAdapterView) return localAdapterView;
        localAdapterView = CallWorkService.getInstance().CreateLocalRendererView(context);
        if (null != localAdapterView){
            setupLocalVideo(localAdapterView);
        }
        return localAdapterView;
    }


    /**
     * 创建单人Remote渲染视图
     * @param context
     */
    public SurfaceView createSingleRemoteRendererView(Context context) {
        if (null == context) return null;
        // Behaves the same as createVideoProRemoteRendererView with useExist true.
        if (null != remoteAdapterView) return remoteAdapterView;
        remoteAdapterView = CallWorkService.getInstance().CreateRemoteRendererView(context);
        if (null != remoteAdapterView) {
            setupSingleRemoteVideo(remoteAdapterView);
        }
        return remoteAdapterView;
    }


    /**
     * 渲染MID 远端推流并适用屏幕的模式
     */
    public void setSingleRemoteRenderMode() {
        // Applies render mode 1 to the remote stream whose id is the session's current target mid.
        CallWorkService.getInstance().setRemoteRenderMode(getCallSession().getTargetMid(), 1);
    }



    /**
     * 推流  1v1 视频模式
     * @param remoteAdapterView
     */
    private void setupSingleRemoteVideo(SurfaceView remoteAdapterView) {
        // Binds the view to whatever target mid the session holds right now.
        CallWorkService.getInstance().setupRemoteVideo(remoteAdapterView, getCallSession().getTargetMid());
    }

    /**
     * 推流
     * @param localAdapterView
     */
    private void setupLocalVideo(SurfaceView localAdapterView) {
        CallWorkService.getInstance().setupLocalVideo(localAdapterView);
    }



    /**
     * 移除 渲染View
     */
    public void removeRenderViewNotNull(){
        // Detaches both views but keeps the cached references, so the next create call returns the
        // same views, ready to be added to a layout again.
        if (null != localAdapterView && null != localAdapterView.getParent()){
            ((ViewGroup)localAdapterView.getParent()).removeView(localAdapterView);
        }
        if (null != remoteAdapterView && null != remoteAdapterView.getParent()){
            ((ViewGroup)remoteAdapterView.getParent()).removeView(remoteAdapterView);
        }
    }

    /**
     * 移除 渲染View
     */
    public void removeRenderView(){
        // Detaches both views, then drops the references below, so the next create call builds and
        // binds fresh views.
        if (null != localAdapterView && null != localAdapterView.getParent()){
            ((ViewGroup)localAdapterView.getParent()).removeView(localAdapterView);
        }
        if (null != remoteAdapterView && null != remoteAdapterView.getParent()){
            ((ViewGroup)remoteAdapterView.getParent()).removeView(remoteAdapterView);
        }

        localAdapterView = null;
        remoteAdapterView = null;
    }






    //------------------------------------- 1v1视频相关 end ------------------------------------





    /**
     * 获取PAAS SESSION
     */
    public CallSession getCallSession()  {
        // The session is read from the service on every call, so after clearSession callers get
        // whatever the service holds at that point.
        return CallWorkService.getInstance().getCallSession();
    }


}
