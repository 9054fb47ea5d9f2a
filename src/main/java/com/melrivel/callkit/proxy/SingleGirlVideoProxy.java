/*
 * Receives video-call events for the anchor side, records call state in fields that other code
 * reads through getters, and forwards most events to one strongly held ISingleGirlVideoProxy.
 * Channel messages are parsed as JSON. Type 200 link requests are settled here by
 * sendChannelWheatMessage, which checks the call mode, any existing linked user and the channel
 * name before accepting or refusing through CallLiveManager; other messages reach the listener as
 * parsed beans. The class also owns the FURenderer beauty filter: setVideoSkin creates it and
 * feeds captured frames to it, and removeFURender or onRecycle destroy it. reInit resets the
 * per-call remote flags between calls.
 */
package com.melrivel.callkit.proxy;

import android.content.Context;
import android.util.Log;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.faceunity.beautycontrolview.FURenderer;
import com.google.gson.Gson;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.bussiness.listener.IVideoFrameListener;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 女生端视频监听代理
 */
public class SingleGirlVideoProxy implements ISingleCallProListener {
    private static SingleGirlVideoProxy mInstance;
    private ISingleGirlVideoProxy iSingleGirlVideoProxy;
    private FURenderer mFURenderer;

    private boolean isGirlJoinChannel = false;//女生是否加入了频道

    /**
     * Three-state flag: -1 until onRemoteVideoStateChanged fires after construction or reInit,
     * then 1 when remote video is enabled and 0 when it is disabled.
     */
    private int isRemoteOpenVideo = -1;

    /**
     * Set only when the user in mWheatUserId leaves; departures of other users never change it.
     * Cleared by reInit.
     */
    private boolean isRemoteHangUp = false;


    /**
     * Becomes true on the first onRanderRomoteUserVideo and stays true until reInit.
     */
    private boolean isReceiveFirstVideo = false;

    private boolean isCloseed = true;

    private String currentChannelName = "";//当前频道名字，以此区分新旧频道


    private boolean isLink = false;//是否正在视频链接中

    /**
     * User id of the accepted link partner. It is null at start, set when a request is accepted,
     * and reset to an empty string by clearWheatUserId.
     */
    private String mWheatUserId;
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public boolean isGirlJoinChannel() {
        return isGirlJoinChannel;
    }

    public String getWheatUserId() {
        return mWheatUserId;
    }

    /**
     * Should hold the current channel before link requests arrive, because sendChannelWheatMessage
     * refuses any request whose channel does not equal this value.
     */
    public void setCurrentChannelName(String channelName){
        currentChannelName = channelName;
    }

    public String getCurrentChannelName(){
        return currentChannelName;
    }

    public void setCloseed(boolean isCloseed) {
        this.isCloseed = isCloseed;
    }

    public boolean isCloseed() {
        return isCloseed;
    }

    public boolean isReceiveFirstVideo() {
        return isReceiveFirstVideo;
    }

    public boolean isRemoteHangUp() {
        return isRemoteHangUp;
    }

    public int getIsRemoteOpenVideo(){
        return isRemoteOpenVideo;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public FURenderer getFURenderer() {
        return mFURenderer;
    }

    /**
     * Held strongly, so the listener stays reachable until it is replaced; setting null turns off
     * all forwarding.
     */
    public void setCallListener(ISingleGirlVideoProxy listener) {
        iSingleGirlVideoProxy = listener;

    }

    /**
     * Lazy, synchronized creation keeps one shared instance, so every flag and the renderer are
     * common to all callers.
     */
    public static synchronized SingleGirlVideoProxy getInstance() {
        if (mInstance == null) {
            mInstance = new SingleGirlVideoProxy();
        }
        return mInstance;
    }

    /**
     * Resets only the remote-side flags; join state, link state, the linked user id, the channel
     * name and the renderer keep their values.
     */
    public void reInit(){
        isRemoteOpenVideo = -1;
        isRemoteHangUp = false;
        isReceiveFirstVideo = false;
    }


    @Override
    public void onSigalConnected() {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onSigalConnected();
        }
    }

    @Override
    public void onSigalConnectedFailed() {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onSigalConnectedFailed();
        }
    }

    @Override
    public void onMediaConnected() {
        // The flag changes before forwarding, so a listener that calls isGirlJoinChannel already
        // sees the new state; onMediaDisconnected does the same.
        isGirlJoinChannel = true;
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onMediaConnected();
        }
    }

    @Override
    public void onMediaDisconnected(int reason) {
        isGirlJoinChannel = false;
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onMediaDisconnected(reason);
        }
    }

    @Override
    public void onUserJoin(String userId) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onUserJoin(userId);
        }
    }

    @Override
    public void onUserLeft(String userId) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onUserLeft(userId);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId,int uid) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onRemoteUserJoined(userId,uid);
        }
    }

    @Override
    public void onFirstShowRomoteUserVideo(String userId, int uid) {

    }

    @Override
    public void onRanderRomoteUserVideo(String userId, int uid) {
        // Marks that remote video has arrived and stores the uid as the target mid on
        // CallWorkService's session before notifying the listener.
        isReceiveFirstVideo = true;
        CallWorkService.getInstance().getCallSession().setTargetMid(uid);
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onRanderRomoteUserVideo(userId,uid);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason) {
        Log.e("onRemoteUserLeft==","已经离开1");
        // Only the linked user's departure counts; any other userId, or a departure while no user
        // is linked, is ignored and not forwarded. Example: if 'u1' is linked and 'u2' leaves,
        // nothing happens.
        if(mWheatUserId!=null&&mWheatUserId.equals(userId)){
            isRemoteHangUp = true;//连麦用户离开
            Log.e("onRemoteUserLeft==","已经离开2");
            if (iSingleGirlVideoProxy != null) {
                iSingleGirlVideoProxy.onRemoteUserLeft(userId,reason);
            }
        }

    }

    @Override
    public void onRemoteVideoStateChanged(String userId, boolean enabled) {
        if(enabled) {
            isRemoteOpenVideo = 1;
        }else{
            isRemoteOpenVideo = 0;
        }

        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onRemoteVideoStateChanged(userId,enabled);
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onClientRoleChanged(oldRole,newRole);
        }
    }

    @Override
    public void onMessageChannelReceive(String channel, String message) {
        // Gson parses the JSON into CallMsgCmdBean and a null result drops the message; malformed
        // JSON throws out of this method, since nothing here catches it.
        CallMsgCmdBean msgCmdBean = new Gson().fromJson(message, CallMsgCmdBean.class);
        if(msgCmdBean==null) return;
        // Type 200 is a link request that is handled here and not forwarded; every other type goes
        // to the listener as the parsed bean, not as the raw string.
        if(msgCmdBean.getType() == 200) {//主动连麦
            AsyncBaseLogs.makeLog(getClass(),"接收到视频聊申请："+msgCmdBean.getCallChannel());
            sendChannelWheatMessage(msgCmdBean.getUserId(), msgCmdBean.getUserName(),
                    msgCmdBean.getUserHead(),msgCmdBean.getCallChannel());
        }else {
            if(iSingleGirlVideoProxy!=null){
                iSingleGirlVideoProxy.onMessageChannelReceive(msgCmdBean);
            }
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int msg) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onError(errorCode,msg);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onNetworkQuality(uid,txQuality,rxQuality);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        if (iSingleGirlVideoProxy != null) {
            iSingleGirlVideoProxy.onRtcStats(rtcStats);
        }
    }


    /**
     * 设置美颜,女生端也在频道里加入美颜。
     */
    public void setVideoSkin(Context context) {
        // The renderer is built once and reused on later calls until removeFURender or onRecycle
        // clears it.
        if (mFURenderer == null) {
            mFURenderer = new FURenderer.Builder(BaseApplication.getInstance())
                    .setPlatform(CallWorkService.getInstance().mediaPlatForm())//渲染平台
                    .setInputTextureType(1)
                    .setCameraType(1)//前后摄像头类型标识
                    .setCreateEglContext(true)
                    .setInputLog(true)//开启日志
                    .build();
        }
        // Registers a capture listener with CallWorkService and passes the renderer along with it;
        // the returned flag is later handed to onSurfaceCreated.
        boolean registered = CallWorkService.getInstance().registerPreViewVideoFrameListener(new IVideoFrameListener() {
            @Override
            public void onCaptureVideoFrame(byte[] ydata, byte[] udata, byte[] vdata,
                                            int width, int height,
                                            int ystride, int ustride, int vstride,
                                            int rotation) {
                // Reads the field once, so a removeFURender on another thread between the check
                // and the draw call cannot cause a null dereference; frames that arrive after
                // removal pass through untouched.
                FURenderer renderer = mFURenderer;
                if(renderer!=null)
                    renderer.onDrawFrame(ydata, udata, vdata,
                        ystride, ustride, vstride, width, height, rotation);
            }

            @Override
            public void onRenderVideoFrame(int uid,
                                           int type,
                                           int ystride,
                                           int ustride, int vstride,
                                           int rotation,
                                           int width,
                                           int height,
                                           int format, long timestamp,
                                           byte[] videoData) {
            }
        }, mFURenderer);

        // onSurfaceCreated runs only when the media platform is 0, and only after registration, so
        // it receives the registration result.
        if (CallWorkService.getInstance().mediaPlatForm() == 0) {
            mFURenderer.onSurfaceCreated(registered);
        }
    }

    private void sendChannelWheatMessage(String userId, String userName, String iamge, String callChannel) {
        // A wrong call mode, an existing linked user or a foreign channel each leads to a refusal;
        // only a request that passes all three checks is accepted. Example: with user 'a' linked,
        // a request from 'b' is refused even on the current channel.
        if(CallLiveManager.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.SINGLE_PRO_MODEL){//在视频聊模式里
            if(StringUtils.isNotEmpty(mWheatUserId)){//已有连麦用户
                CallLiveManager.getInstance().sendRefuseCallMessage(userId);
            }else{

                if(!callChannel.equals(getCurrentChannelName())) {//当前频道不是我的频道，别的频道发来上麦消息
                    AsyncBaseLogs.makeLog(getClass(),"主动拒绝，接收到旧频道消息："+getCurrentChannelName()+","+callChannel);
                    CallLiveManager.getInstance().sendRefuseCallMessage(userId);
                }else{

                    // Recording the user id first means any later request sees an existing link
                    // and is refused.
                    mWheatUserId = userId;
                    AsyncBaseLogs.makeLog(getClass(),"女生进入视频聊:"+mWheatUserId);
                    SingleGirlVideoProxy.getInstance().setLink(true);
                    // Acceptance marks the session as linked, answers the requester and sets it as
                    // the target, then swaps the recommendation box for the live page.
                    CallLiveManager.getInstance().getCallSession().setWheat(true);//已经连麦
                    CallLiveManager.getInstance().sendAceptCallMessage(userId);
                    CallLiveManager.getInstance().getCallSession().setTargetTid(userId);
                    SingleVideoProEntrance.getInstance().hiddenVideoProBox();//隐藏推荐主播框
                    SingleVideoProEntrance.getInstance().girlPushSingleVideoProLivePage(userId, userName, iamge);
                }
            }

        }else{
            CallLiveManager.getInstance().sendRefuseCallMessage(userId);
        }
    }


    /**
     * 清除连麦人id
     */
    public void clearWheatUserId(){
        // Sets an empty string rather than null; isLink and the session's link flag are not reset
        // here.
        mWheatUserId = "";
    }

    /**
     * 释放FURender并清除连麦人id
     */
    public void onRecycle(){
        // Destroys the renderer surface before dropping the renderer, so a later setVideoSkin
        // builds a fresh one; unlike removeFURender, this also clears the linked user.
        if(mFURenderer!=null) {
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        clearWheatUserId();
    }

    /**
     * 移除render
     */
    public void removeFURender() {
        if(mFURenderer!=null) {
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
    }

    /**
     * 设置美颜摄像头的朝向
     */
    public void changeCamera(boolean isFront) {
        if(mFURenderer!=null) {
            // Front maps to camera type 1, the value setVideoSkin builds with, and back maps to 0;
            // without a renderer the call does nothing.
            if(isFront){
                mFURenderer.changeCameraType(1);
            }else{
                mFURenderer.changeCameraType(0);
            }

        }
    }
}
