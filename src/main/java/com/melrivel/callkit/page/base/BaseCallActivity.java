/*
 * Runs a one-to-one audio or video call screen. onCreate builds SingleCallData from the launching
 * Intent, then creates the billing, record, user-info and permission managers and the UI modules,
 * and registers this activity as the call listener, event subscriber and callback for every
 * module. Call-engine callbacks such as accept, connect, disconnect, channel messages and network
 * stats arrive through ISingleCallListener and are handed to the modules. Module callbacks such as
 * hang up, gift, banner and keyboard come back here and drive CallLiveManager and CallWorkService.
 * Flags in SingleCallData and isEnded make accept, refuse and hang-up act once; onDestroy releases
 * the engine and session only when the session is not shared with another call mode.
 */
package com.melrivel.callkit.page.base;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ActivityHook;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastCompat;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.garsatix.mediator.centercall.MatchOutEvent;
import com.garsatix.mediator.centercall.MatchToSingleEvent;
import com.melrivel.callkit.R;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.base.event.CallGiftEvent;
import com.melrivel.callkit.base.event.CallJoinEvent;
import com.melrivel.callkit.base.event.CallNoBalanceEvent;
import com.melrivel.callkit.data.SingleCallData;
import com.melrivel.callkit.manager.deduction.CallDeductionManager;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.manager.permission.SinglePermissionManager;
import com.melrivel.callkit.manager.record.CallRecordManager;
import com.melrivel.callkit.manager.userinfo.CallUserInfoManager;
import com.melrivel.callkit.module.audio.ISingleAudioModule;
import com.melrivel.callkit.module.audio.SingleAudioModule;
import com.melrivel.callkit.module.banner.ISingleBannerModule;
import com.melrivel.callkit.module.banner.SingleBannerModule;
import com.melrivel.callkit.module.callwait.ISingleCallWaitModule;
import com.melrivel.callkit.module.callwait.SingleCallWaitModule;
import com.melrivel.callkit.module.gift.ISingleGiftModule;
import com.melrivel.callkit.module.gift.SingleGiftModule;
import com.melrivel.callkit.module.ingoing.SingleInGoingModule;
import com.melrivel.callkit.module.input.ISingleInputModule;
import com.melrivel.callkit.module.input.SingleInputModule;
import com.melrivel.callkit.module.ring.SingleRingModule;
import com.melrivel.callkit.module.skin.SingleSkinModule;
import com.melrivel.callkit.module.turntable.ISingleTurntableModule;
import com.melrivel.callkit.module.turntable.SingleTurntableModule;
import com.melrivel.callkit.module.video.ISingleVideoModule;
import com.melrivel.callkit.module.video.SingleVideoModule;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.page.income.ui.SingleGirlInComeView;
import com.melrivel.callkit.proxy.SingleCallProxy;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.CallExtraBean;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.ISingleCallListener;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.CoverWaitBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.message.GiftSendBean;

import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.imkit.RongContext;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.AudioRecordManager;
import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 一对一视频通话父-基类
 */

public abstract class BaseCallActivity extends BaseCallProxyActivity implements ISingleCallListener,
        CallDeductionManager.CallDeductionManagerLisenter, CallUserInfoManager.CallUserInfoManagerLisenter, ISingleInputModule, ISingleCallWaitModule, ISingleAudioModule, ISingleVideoModule, ISingleBannerModule, ISingleTurntableModule, ISingleGiftModule {

    /**
     * Managers and modules are assigned only when onCreate's data initialisation succeeds, so a
     * recreated or failed activity keeps them null and every use below checks for null first.
     */
    protected CallDeductionManager mCallDeductionManager; // 扣费管理
    protected CallRecordManager mCallRecordManager;   // 相关通话记录管理
    protected CallUserInfoManager mCallUserInfoManager;  // 详情管理
    protected SinglePermissionManager mSinglePermissionManager; // 通话权限管理
    private RelativeLayout mRootView;           // 根布局
    /**
     * Each module is built in initModule over the same root view and the call's media type, and
     * most report back through the ISingle*Module interfaces this class implements.
     */
    protected SingleInputModule mSingleInputModule;   // 聊聊纯文字输入模块
    protected SingleAudioModule mSingleAudioModule;     // 语音聊聊模块
    protected SingleVideoModule mSingleVideoModule;     // 视频聊聊模块
    protected SingleCallWaitModule mSingleCallWaitModule;   // 聊聊等待接听模块
    protected SingleBannerModule mSingleBannerModule;   // banner模块
    protected SingleInGoingModule mSingleInGoingModule; // 聊聊接通中模块
    protected SingleGiftModule mSingleGiftModule;       // 大小礼物动画
    protected SingleRingModule mSingleRingModule;       // 响铃模块
    protected SingleTurntableModule mSingleTurntableModule;  // 转盘模块

    /**
     * Not assigned in this class; a subclass may set it, and the user-info and cover callbacks
     * update it only when it is non-null.
     */
    protected SingleGirlInComeView mSingleGirlInComeView;

    private SingleSkinModule mSingleSkinModule;         // 美颜模块
    private SingleCallData mCallData;                    // 通话相关数据
    /**
     * Set by the first onHangupBtnClick that passes its guard, so the channel hang-up, toast and
     * finish run at most once however many buttons or callbacks request a hang-up.
     */
    private boolean isEnded = false;                        // 是否已处理挂断
    /**
     * Created lazily by getHandler, so it binds to the Looper of whichever thread calls getHandler
     * first.
     */
    private Handler mHandler;

    /**
     * Lazily creates the shared handler used for gift sticker posts and postRunnableDelay.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Never returns null; the first call creates the instance and every later call, including
     * those made before initAllData, returns that same object, so all flags and the session live
     * in one place.
     */
    public SingleCallData getCallData() {
        if (mCallData == null)
            mCallData = new SingleCallData();
        return mCallData;
    }

    // 获取通话权限管理
    public SinglePermissionManager getAndSetPermissionManager() {

        // Built once from the target id and score type present at the first call; later changes to
        // the call data do not reach an existing manager.
        if (mSinglePermissionManager == null)
            mSinglePermissionManager = new SinglePermissionManager(getCallData().getTargetId(), getCallData().getCallScoreType());
        return mSinglePermissionManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Runs before super.onCreate and before any window setup, including on the restore path
        // below.
        ActivityHook.hookOrientation(this);

        // 被系统回收后重建时直接结束通话
        if (savedInstanceState != null) {
            // super.onCreate must still be called before returning; no layout, manager or module
            // is created here, so onHangupBtnClick runs with only fresh call data and finishes
            // through its null-channel branch.
            super.onCreate(savedInstanceState);
            AsyncBaseLogs.makeLog(getClass(), "系统kill");
            ToastUtil.showLongToast("通话已结束");
            CallWorkService.getInstance().leaveAllChannel(true, true);
            onHangupBtnClick(null);
            return;
        }

        // 忽略标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏，保持屏幕常亮，锁屏时显示并点亮屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets an incoming call appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AsyncBaseLogs.makeLog(getClass(), "设置屏幕常亮");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_call);
        // Registers this screen in the activity stack; onDestroy removes it again.
        ActivityStackManager.getAppManager().addSingleCallActivity(this);
        mRootView = findViewById(R.id.single_root_view);
        // Registration happens before posting CallJoinEvent, and onDestroy unregisters it.
        EventBusUtil.registerEvent(this);
        EventBusUtil.postEventByEventBus(new CallJoinEvent(), "CallJoinEvent");


        // initAllData reads the call from the Intent; on false no manager or module exists, so the
        // failure path leaves all channels and hangs up.
        if (getCallData().initAllData(getIntent(), false)) {

            // Managers come first, then modules; the call listener is attached only after modules
            // exist so engine callbacks find them, and initUiAndListener runs last so a subclass
            // can use every module.
            initManager();
            initModule();
            // Registers with the Rong IM event bus as well; onDestroy unregisters from both buses.
            RongContext.getInstance().getEventBus().register(this);

            // 恢复通讯业务监听
            SingleCallProxy.getInstance().setCallListener(this);
            initUiAndListener(null);

            // Pushes the price already held in call data into the wait, audio and video modules.
            updatePriceView();
        } else {
            AsyncBaseLogs.makeLog(getClass(), "房间初始化失败");
            ToastUtil.showToast("房间初始化失败");
            CallWorkService.getInstance().leaveAllChannel(true, true);
            onHangupBtnClick(null);
        }
    }

    // 根布局
    protected ViewGroup rootView() {
        // Lazily resolves the root layout so modules built before or after onCreate's lookup get
        // the same view.
        if (mRootView == null) {
            mRootView = findViewById(R.id.single_root_view);
        }
        return mRootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCallDisconnected and finish clear the proxy's listener; resuming attaches this
        // activity again.
        SingleCallProxy.getInstance().setCallListener(this);
        if (mSingleRingModule != null) {
            // Pick-up detection is registered only while the screen is in the foreground and
            // removed in onPause.
            mSingleRingModule.registerPickUp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSingleRingModule != null) {
            mSingleRingModule.unRegisterPickUp();
        }
    }

    /**
     * 初始化Manager
     */
    private void initManager() {

        // 计费管理
        mCallDeductionManager = new CallDeductionManager(this, getCallData().getTargetId(), getCallData().getCallScoreType());
        // Billing events such as elapsed time, free status and no-balance hang-up come back
        // through the deduction callbacks in this class.
        mCallDeductionManager.setCallDeductionManagerLisenter(this);

        // 移除渲染视图并开启勿扰
        CallLiveManager.getInstance().removeRenderView();
        // Do-not-disturb is turned on for the call and turned off again in onDestroy when the
        // session is released.
        CallLiveManager.getInstance().openDisturb();

        // 埋点记录和上传管理
        mCallRecordManager = new CallRecordManager(getCallData().getTargetId(), getCallData().getCallScoreType());
        // The first record upload is skipped when the call is an incoming call on the girl side.
        if (!getCallData().isInComeForGirl()) {
            mCallRecordManager.userFirstUpload();
        }
        // Creates the permission manager now so later callers share this instance.
        getAndSetPermissionManager();

        // 详情管理
        mCallUserInfoManager = new CallUserInfoManager(getCallData().getTargetId(), getCallData().getCallScoreType());
        mCallUserInfoManager.setCallUserInfoManagerLisenter(this);
    }


    /**
     * 初始化各自界面Module
     */
    private void initModule() {

        // 铃声模块
        mSingleRingModule = new SingleRingModule(this, rootView(), getCallData().getMediaType());
        // The power manager and pick-up detector are created once here; registration happens in
        // onResume and onPause.
        mSingleRingModule.createPowerManager();
        mSingleRingModule.createPickupDetector();

        // 等待模块
        mSingleCallWaitModule = new SingleCallWaitModule(this, rootView(), getCallData().getMediaType());
        // The wait module calls back onWaitModuleCancelCall, which hangs up.
        mSingleCallWaitModule.setISingleCallWaitModule(this);
        // 接通中模块
        mSingleInGoingModule = new SingleInGoingModule(this, rootView(), getCallData().getMediaType());

        // 语音聊聊模块
        mSingleAudioModule = new SingleAudioModule(this, rootView(), getCallData().getMediaType());
        mSingleAudioModule.setISingleAudioModule(this);

        // 视频展示模块
        mSingleVideoModule = new SingleVideoModule(this, rootView(), getCallData().getMediaType(), false);
        mSingleVideoModule.setISingleVideoModule(this);

        // 输入模块
        mSingleInputModule = new SingleInputModule(this, rootView(), getCallData().getMediaType());
        mSingleInputModule.setISingleInputModule(this);
        // 视频通话时给根布局设置监听
        if (getCallData().getMediaType() == CallEnums.CallMediaType.VIDEO) {
            mSingleInputModule.setListenerToRootView();
        }

        // 转盘模块
        mSingleTurntableModule = new SingleTurntableModule(this, rootView(), getCallData().getMediaType());
        // The turntable module reports through sendTurnGift, showTurnGiftView and dismiss in this
        // class.
        mSingleTurntableModule.setIMatchTurntableModule(this);

        //  礼物模块
        mSingleGiftModule = new SingleGiftModule(this, rootView(), getCallData().getMediaType());
        mSingleGiftModule.setISingleGiftModule(this);


        // 美颜模块
        mSingleSkinModule = new SingleSkinModule(this, rootView(), getCallData().getMediaType());

        // banner模块
        mSingleBannerModule = new SingleBannerModule(this, rootView(), getCallData().getMediaType());
        mSingleBannerModule.setISingleBannerModule(this);
    }

    /**
     * Marks the session as a plain one-to-one call, then starts billing with an initial value of
     * 0; without the manager nothing is billed.
     */
    public void startDeductionLisenter() {
        getCallData().getCallSession().setIsContainOtherMode(false);
        if (mCallDeductionManager != null) {
            mCallDeductionManager.startDeductionLisenter(0);
        }
    }

    @Override
    public void onAcceptOutgoing(CallSession session) {

        // Puts the device audio into communication mode and Rong's player into VoIP mode, drops
        // any IM voice recording, then stops the ringtone once the outgoing call is accepted.
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        AudioPlayManager.getInstance().setInVoipMode(true);
        AudioRecordManager.getInstance().destroyRecord();

        if (mSingleRingModule != null) {
            mSingleRingModule.stopRing();
        }

    }

    @Override
    public void onCallOutgoing() {

    }

    @Override
    public void onCallConnected(CallSession session) {

        // Turns local video on and marks the session as not shared with another mode before any
        // user-type check.
        CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
        session.setIsContainOtherMode(false);

        // Only normal users switch audio to communication mode and drop the ring receiver here;
        // other user types keep their current audio setup.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioPlayManager.getInstance().setInVoipMode(true);
            AudioRecordManager.getInstance().destroyRecord();

            if (mSingleRingModule != null) {
                mSingleRingModule.unregisterReceiver();
            }
        }

    }

    /**
     * Normal users get setSkinCareWithView(false) and every other user type gets true.
     */
    protected void renderSkinModule() {
        if (mSingleSkinModule != null) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mSingleSkinModule.setSkinCareWithView(false);
            } else {
                mSingleSkinModule.setSkinCareWithView(true);
            }
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {

        if (mSingleVideoModule != null) {
            // Records that the first local frame was sent, then refreshes the banner with argument
            // 1.
            mSingleVideoModule.setSendFristVideo(true);
        }

        // 刷新banner
        if (mSingleBannerModule != null) {
            mSingleBannerModule.refreshBanner(1);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(String uid, boolean isOpen) {
        // Forwards the remote user's video on or off state to the video module.
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setRemoteVideoOpenOrClose(uid, isOpen);
        }
    }

    @Override
    public void onRemoteUserJoined(String uid, CallEnums.CallMediaType mediaType) {
        // 创建SurfaceView， 设置远端的播放视图
        CallLiveManager.getInstance().createSingleRemoteRendererView(getBaseContext());
        // 设置远端视图的显示方式
        CallLiveManager.getInstance().setSingleRemoteRenderMode();
    }

    @Override
    public void onCallDisconnected(CallSession session, CallEnums.CallDisconnectedReason reason) {

        // The disconnected flag makes channel cleanup happen once; the toast, ring stop and
        // listener removal below run on every disconnect callback.
        if (!getCallData().isDisConnectted()) {

            getCallData().setDisConnectted(true);

            // Mark users clean up only after they accepted: they leave the media channel on remote
            // cancel, no response, remote-cancel error or reject when the session is not shared,
            // and always cancel the request and clear the session.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                if (getCallData().isAccept()) {
                    if (reason == CallEnums.CallDisconnectedReason.REMOTE_CANCEL || reason == CallEnums.CallDisconnectedReason.NO_RESPONSE || reason == CallEnums.CallDisconnectedReason.REMOTE_CANCEL_ERROR) {
                        if (!session.getIsContainOtherMode()) {
                            CallWorkService.getInstance().leaveMediaChannel();
                            AsyncBaseLogs.makeLog(getClass(), "leaveChannel-two1");

                        }
                    } else if (reason == CallEnums.CallDisconnectedReason.REJECT) {
                        if (!session.getIsContainOtherMode()) {
                            CallWorkService.getInstance().leaveMediaChannel();
                            AsyncBaseLogs.makeLog(getClass(), "leaveChannel-two2");

                        }
                    }
                    CallWorkService.getInstance().onCancelCallRequestAndClearSession();
                }
            } else {
                // Other user types leave the media channel only when the reason is NO_RESPONSE.
                if (reason == CallEnums.CallDisconnectedReason.NO_RESPONSE) {
                    CallWorkService.getInstance().leaveMediaChannel();
                }
            }
        }

        // Maps each disconnect reason to a toast text; reasons not listed keep the empty string.
        String toastSt = "";
        switch (reason) {
            case CANCEL:
                toastSt = "已取消";
                break;
            case REJECT:
                toastSt = "已拒绝";
                break;
            case NO_RESPONSE:
                toastSt = "对方视频或语音失败";
                break;
            case BUSY_LINE:
                toastSt = "占线中";
                break;
            case REMOTE_BUSY_LINE:
                toastSt = "对方忙,请稍后再拨";
                break;
            case REMOTE_CANCEL:
                toastSt = "对方已取消";
                break;
            case REMOTE_REJECT:
                toastSt = "对方已拒绝";
                break;
            case REMOTE_NO_RESPONSE:
                toastSt = "对方未接听";
                break;
            case REMOTE_HANGUP:
                toastSt = "对方已挂断";
                break;
            case HANGUP:
                toastSt = "已挂断";
                break;
            case NETWORK_ERROR:
                toastSt = "通话网络连接失败";
                break;
            case INIT_VIDEO_ERROR:
                toastSt = "通话结束";
                break;
            case CALL_ERROR:
                toastSt = "无人接听";
                break;
            default:
                break;
        }

        // Own cancel and own hang-up show no toast even though they have text, and reasons without
        // text are skipped; for example REMOTE_HANGUP shows 对方已挂断.
        if (reason != CallEnums.CallDisconnectedReason.CANCEL
                && reason != CallEnums.CallDisconnectedReason.HANGUP
                && toastSt.length() > 0) {
            showShortToast(toastSt);
        }

        // 停止响铃
        if (mSingleRingModule != null) {
            // Stops the ringtone and unregisters its receiver on every disconnect.
            mSingleRingModule.stopRing();
            mSingleRingModule.unregisterReceiver();
        }

        AsyncBaseLogs.makeLog(getClass(), "移除一对一监听1");
        // Clears the call listener so later engine events do not reach this screen; onResume
        // attaches it again if the activity comes back.
        SingleCallProxy.getInstance().setCallListener(null);
        AudioPlayManager.getInstance().setInVoipMode(false);
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Returns the device audio to normal mode after leaving VoIP mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void onMessageChannelReceive(String channel, String msg) {

        // Checks that the text is JSON for CallMsgCmdBean before Gson parses it; other payloads
        // are ignored.
        if (StringUtils.isJSONValid3(msg, CallMsgCmdBean.class)) {
            final CallMsgCmdBean bean = new Gson().fromJson(msg, CallMsgCmdBean.class);
            // Only chat, join and gift commands are handled; any other type is dropped.
            switch (bean.getType()) {

                case CallBaseMessageCmd.CALL_MSG_SEND_CMD: // 聊天消息
                    if (mSingleVideoModule != null) {
                        mSingleVideoModule.addMessageToScreen(bean);
                    }
                    break;

                // The open-or-close command is treated as the peer joining, and the subclass is
                // told with VIDEO as the media type whatever the call's own type.
                case CallBaseMessageCmd.CALL_1V1_OPEN_OR_CLOSE_CMD: // 加入房间
                    onConnectedSuccess(bean.getUserId(), CallEnums.CallMediaType.VIDEO);
                    break;

                case CallBaseMessageCmd.CALL_MSG_GIFT_CMD: // 礼物
                    // The gift payload sits as JSON in the command's extra field and is parsed
                    // again into GiftSendBean.
                    final GiftSendBean sendBean = new Gson().fromJson(bean.getExtra(), GiftSendBean.class);
                    if (mSingleGiftModule != null) {
                        mSingleGiftModule.showSmallAndBigAnimation(sendBean);
                        if (mSingleSkinModule != null && mSingleSkinModule.getFURenderer() != null) {
                            // The sticker animation is posted to the shared handler and runs only
                            // when a skin renderer exists at the moment the message arrives.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mSingleGiftModule.startStickerAnimation(sendBean, mSingleSkinModule.getFURenderer());
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when the peer's join command arrives on the message channel; the subclass decides how
     * to show the connected state.
     */
    protected abstract void onConnectedSuccess(String uid, CallEnums.CallMediaType mediaType);

    @Override
    public void onError(CallEnums.CallErrorCode errorId, int subCode) {
        // Only ENGINE_ERROR with sub-code 4 ends the call; every other error code is ignored here.
        if (errorId == CallEnums.CallErrorCode.ENGINE_ERROR) {
            // 摄像头启动失败时错误码
            if (subCode == 4) {
                ToastUtil.showToast("摄像头启动失败");
                onHangupBtnClick(null);
            }
        }
    }

    /**
     * 取消，挂断
     */
    public void onHangupBtnClick(View view) {

        // Billing stops first, before any channel check, so a repeated hang-up still stops
        // deduction.
        if (mCallDeductionManager != null) {
            mCallDeductionManager.stopDefuctionLisenter();
        }

        // A non-null channel name means a call was set up; a null one means the request never got
        // a channel.
        if (getCallData().getCallSession().getChannelName() != null) {
            if (!isEnded) {
                isEnded = true;

                // When the media channel was joined, only the hang-up is sent and the ring
                // stopped; finish is not called in this branch.
                if (getCallData().getCallSession().isJoinMediaChannel()) {
                    AsyncBaseLogs.makeLog(getClass(), "base-主动挂断2");
                    CallLiveManager.getInstance().hangUpCall(getCallData().getCallSession().getChannelName(), getCallData().getImPlatForm());
                    if (mSingleRingModule != null) {
                        mSingleRingModule.stopRing();
                    }
                } else {
                    // When the media channel was not joined, the hang-up is sent and the screen
                    // closes at once.
                    CallLiveManager.getInstance().hangUpCall(getCallData().getCallSession().getChannelName(), getCallData().getImPlatForm());

                    // The toast shows only if the message channel was not joined either: normal
                    // users see 已取消 and other users see 已拒绝.
                    if (!getCallData().getCallSession().isJoinMessageChannel()) {
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            ToastUtil.showLongToast("已取消");
                            AsyncBaseLogs.makeLog(getClass(), "base-已取消");
                        } else {
                            ToastUtil.showLongToast("已拒绝");
                            AsyncBaseLogs.makeLog(getClass(), "base-已拒绝");
                        }
                    }
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        // Only normal users, who placed the call, cancel the outgoing request.
                        CallWorkService.getInstance().onCancelCallRequest();
                    }
                    AsyncBaseLogs.makeLog(getClass(), "异常挂断");
                    finish();
                    if (mSingleRingModule != null) {
                        mSingleRingModule.stopRing();
                    }
                }
            }

        } else {
            // This cancel runs outside the isEnded guard, so a normal user cancels and clears the
            // session on every tap while the channel name is null.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                CallWorkService.getInstance().onCancelCallRequestAndClearSession();
            }
            if (!isEnded) {
                isEnded = true;
                ToastUtil.showLongToast("已取消");
                AsyncBaseLogs.makeLog(getClass(), "base-channelName为空");
                finish();
                if (mSingleRingModule != null) {
                    mSingleRingModule.stopRing();
                }
            }
        }

    }


    /**
     * 接听
     */
    public void onReceiveBtnClick(View view) {

        // 是否引擎上组件正在释放中
        if (CallWorkService.getInstance().isDestroy()) {
            AsyncBaseLogs.makeLog(getClass(), "引擎在释放中...");
            return;
        }

        // Accept and refuse share these two flags, so only the first decision on this call acts.
        if (getCallData().isRefuse() || getCallData().isAccept()) {
            return;
        }

        // isFastDoubleClick(300) rejects a tap that follows another within 300 milliseconds.
        if (getCallData().isFinishing()
                || AppCommon.isFastDoubleClick(300)) {
            return;
        }

        // Accept is recorded only after the finishing and 300 ms double-click checks, so a tap
        // that returns there leaves the next accept or refuse tap free to act.
        getCallData().setAccept(true);

        // A plain one-to-one session needs both a channel name and a target tid; if either is
        // missing the caller has gone and the screen closes.
        if (!getCallData().getCallSession().getIsContainOtherMode()) {
            if (getCallData().getCallSession().getChannelName() == null || getCallData().getCallSession().getTargetTid() == null) {
                ToastUtil.showToast("对方已挂断");
                AsyncBaseLogs.makeLog(getClass(), "onReceiveBtnClick,对方已挂断");
                finish();
                return;
            }
            // The session's extra JSON is parsed into CallExtraBean and handed to acceptCall with
            // the channel name.
            CallExtraBean extra = new Gson().fromJson(getCallData().getCallSession().getExtra(), CallExtraBean.class);
            CallLiveManager.getInstance().acceptCall(getCallData().getCallSession().getChannelName(), extra);
            AsyncBaseLogs.makeLog(getClass(), "acceptCall");

        } else {

            // In a shared session no acceptCall is made here; the mode saved under CHANNEL_MODE,
            // default 0, decides whether MatchOutEvent is posted, and matchToSingleReceive accepts
            // when a MatchToSingleEvent arrives.
            String extraSeatId = String.valueOf(AppSPUtils.get("CHANNEL_MODE", "0"));
            // Nothing is posted while the session has no call mode type.
            if (null != getCallData().getCallSession().getCallModeType()) {
                // Match, exclusive, party and audio modes each ask the other room to exit; any
                // other saved value posts nothing.
                if (Integer.parseInt(extraSeatId) == CallEnums.CallModeType.MATCH_MODEL.getValue()
                        || Integer.parseInt(extraSeatId) == CallEnums.CallModeType.EXCLUSIVE_MODEL.getValue()
                        || Integer.parseInt(extraSeatId) == CallEnums.CallModeType.PARTY_MODE.getValue()
                        || Integer.parseInt(extraSeatId) == CallEnums.CallModeType.AUDIO_MODE.getValue()) {
                    AsyncBaseLogs.makeLog(getClass(), "通知退出房间");
                    EventBus.getDefault().post(new MatchOutEvent(), "MatchOutEvent");
                }
            }
        }
    }


    /**
     * 不接听
     */
    public void onRefusedCallBtnClick(View view) {

        // Blocks a refuse after an earlier accept or refuse.
        if (getCallData().isRefuse() || getCallData().isAccept()) {
            return;
        }

        getCallData().setRefuse(true);

        // A shared session refuses on the channel saved under CHANNEL_NAME, restores the saved
        // mode unless it is 0, removes both keys, then turns the camera preview back on for the
        // other mode.
        if (getCallData().getCallSession().getIsContainOtherMode()) {
            AsyncBaseLogs.makeLog(getClass(), "onRefusedCallBtnClick,1");
            String channelName = String.valueOf(AppSPUtils.get("CHANNEL_NAME", ""));
            CallLiveManager.getInstance().refusedCall(channelName, getCallData().getImPlatForm());

            //update mode type
            String extraSeatId = String.valueOf(AppSPUtils.get("CHANNEL_MODE", "0"));
            if (!extraSeatId.equals("0")) {
                getCallData().getCallSession().setCallModeType(CallEnums.CallModeType.valueOf(Integer.parseInt(extraSeatId)));
            }

            AppSPUtils.remove("CHANNEL_NAME");
            AppSPUtils.remove("CHANNEL_MODE");

            // Runs after the preferences are cleared, so the other mode resumes with its restored
            // mode type.
            onOtherModeRestartVideo();

        } else {
            AsyncBaseLogs.makeLog(getClass(), "onRefusedCallBtnClick,2");
            // The refusal uses the channel name from CallWorkService's session, while the
            // missing-data check below reads the call data's session.
            CallSession callSession = CallWorkService.getInstance().getCallSession();
            CallLiveManager.getInstance().refusedCall(callSession.getChannelName(), getCallData().getImPlatForm());

            // The screen closes here only when channel or target is missing; otherwise it stays
            // open after the refusal.
            if (getCallData().getCallSession().getChannelName() == null || getCallData().getCallSession().getTargetTid() == null) {
                AsyncBaseLogs.makeLog(getClass(), "onRefusedCallBtnClick,3");
                finish();
            } else {
                AsyncBaseLogs.makeLog(getClass(), "onRefusedCallBtnClick,4");
            }
        }
    }

    /**
     * Re-enables local video so the camera preview resumes in the other mode after a refusal.
     */
    public void onOtherModeRestartVideo() {
        // 开启摄像头预览
        CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
    }

    /**
     * 权限不分明被挂断
     */
    public void refusedPermissionCall() {
        // Only the refuse flag is checked, so this can still run after an accept.
        if (getCallData().isRefuse()) {
            return;
        }
        getCallData().setRefuse(true);

        AsyncBaseLogs.makeLog(getClass(), "refusedPermissionCall");
        if (CallWorkService.getInstance().getCallSession().getIsContainOtherMode()) {
            // The shared-session branch reads and clears CHANNEL_NAME and CHANNEL_MODE on the UI
            // thread; a saved mode of 0 leaves the mode type unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String channelName = String.valueOf(AppSPUtils.get("CHANNEL_NAME", ""));
                    CallLiveManager.getInstance().refusedPermissionCall(channelName, getCallData().getImPlatForm());
                    //update mode type
                    String extraSeatId = String.valueOf(AppSPUtils.get("CHANNEL_MODE", "0"));
                    if (!extraSeatId.equals("0")) {
                        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.valueOf(Integer.parseInt(extraSeatId)));
                    }

                    AppSPUtils.remove("CHANNEL_NAME");
                    AppSPUtils.remove("CHANNEL_MODE");
                }
            });
        } else {
            // A plain session refuses on the channel name from CallWorkService's session.
            CallSession callSession = CallWorkService.getInstance().getCallSession();
            CallLiveManager.getInstance().refusedPermissionCall(callSession.getChannelName(), getCallData().getImPlatForm());
        }

    }

    /**
     * toast
     */
    public void showShortToast(final String txt) {
        // The Handler binds to the calling thread's Looper; the toast uses the application
        // context, ToastCompat above API level N, and any exception is printed and dropped.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        ToastCompat.makeText(BaseApplication.getInstance(), txt, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), txt, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void postRunnableDelay(Runnable runnable) {
        // Delays the runnable by SingleCallData.DELAY_TIME on the shared handler.
        getHandler().postDelayed(runnable, SingleCallData.DELAY_TIME);
    }

    public CallSession getCallSession() {
        // Returns CallWorkService's session, which refusal and the billing hang-ups also read
        // directly.
        return CallWorkService.getInstance().getCallSession();
    }

    /********************一对一用户回调********************************/

    /**
     * 刷新男号信息
     */
    @Override
    public void onCallRefreshUserInfo(SingleUserInfo info) {
        // A null info changes nothing; otherwise the nickname and avatar go to every module that
        // exists.
        if (info != null) {
            if (mSingleCallWaitModule != null) {
                mSingleCallWaitModule.updateUserInfo(info.getData().getNickname(), info.getData().getHeadimgurl());
            }
            if (mSingleInGoingModule != null) {
                mSingleInGoingModule.updateUserInfo(info.getData().getNickname(), info.getData().getHeadimgurl());
            }
            if (mSingleTurntableModule != null) {
                // The turntable module also gets the user id, turned into a string by
                // concatenation.
                mSingleTurntableModule.updateUserInfo(info.getData().getId() + "", info.getData().getNickname(), info.getData().getHeadimgurl());
            }
            if (mSingleAudioModule != null) {
                mSingleAudioModule.updateUserInfo(info.getData().getNickname(), info.getData().getHeadimgurl());
            }
            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(info);
            }
            if (mSingleGirlInComeView != null) {
                mSingleGirlInComeView.setUserName(info.getData().getNickname());
                mSingleGirlInComeView.setImageUri(info.getData().getHeadimgurl());
            }
        }
    }

    /**
     * 刷新女号信息
     */
    @Override
    public void onCallRefreshGirlInfo(SingleGirlInfo info) {
        if (info != null) {
            // Same fan-out as for user info, using the girl's username and head image.
            if (mSingleCallWaitModule != null) {
                mSingleCallWaitModule.updateUserInfo(info.getData().getUsername(), info.getData().getHeadImg());
            }
            if (mSingleInGoingModule != null) {
                mSingleInGoingModule.updateUserInfo(info.getData().getUsername(), info.getData().getHeadImg());
            }
            if (mSingleAudioModule != null) {
                mSingleAudioModule.updateUserInfo(info.getData().getUsername(), info.getData().getHeadImg());
            }
            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateGirlInfo(info);
            }
            if (mSingleGirlInComeView != null) {
                mSingleGirlInComeView.setUserName(info.getData().getUsername());
                mSingleGirlInComeView.setImageUri(info.getData().getHeadImg());
            }
            if (mSingleTurntableModule != null) {
                mSingleTurntableModule.updateUserInfo(info.getData().getId() + "", info.getData().getUsername(), info.getData().getHeadImg());
            }

            // Video calls take the video price and audio calls take the voice price, then every
            // price label is refreshed.
            if (getCallData().isVideo()) {
                getCallData().setCallPrice(info.getData().getVideoPrice());
            } else {
                getCallData().setCallPrice(info.getData().getPrice());
            }
            updatePriceView();
        }
    }

    @Override
    public void onCallRefreshCallPrice(MineBean bean) {
        // Billing's own price data replaces the stored price, chosen by the same video or audio
        // rule.
        if (getCallData().isVideo()) {
            getCallData().setCallPrice(bean.getData().getVideo_price());
        } else {
            getCallData().setCallPrice(bean.getData().getVoice_price());
        }
        updatePriceView();
    }

    @Override
    public void onCallRefreshCoverView(CoverWaitBean bean) {
        // The cover video shows only while the call is not yet connecting.
        if (!getCallData().isConnectting()) {
            if (mSingleGirlInComeView != null) {
                mSingleGirlInComeView.showCoverVideo(bean);
            }
            if (mSingleCallWaitModule != null) {
                mSingleCallWaitModule.showCoverVideo(bean);
            }
        }
    }

    /**
     * 价格刷新
     */
    private void updatePriceView() {

        // Every module that shows a price gets the same value from call data.
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.updatePriceText(getCallData().getCallPrice());
        }
        if (mSingleAudioModule != null) {
            mSingleAudioModule.updatePriceText(getCallData().getCallPrice());
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.updatePriceText(getCallData().getCallPrice());
        }
    }


    /********************扣费用户回调********************************/
    @Override
    public void deductionTime(String time) {
        // Elapsed time from billing goes to both the audio and the video module.
        if (mSingleAudioModule != null) {
            mSingleAudioModule.updateTime(time);
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.updateTime(time);
        }
    }

    @Override
    public void deductionHangupByNoBalance() {
        // Marks the hang-up as automatic before the channel is closed.
        getCallData().setAutomaticHanup(true);

        // The no-balance record is sent only for normal users with a record manager.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mCallRecordManager != null) {

            mCallRecordManager.sendNoBalanceRecordByRongyun();
        }

        CallSession callSession = CallWorkService.getInstance().getCallSession();
        // Hangs up only when the session has a channel name; this method does not finish the
        // screen.
        if (callSession.getChannelName() != null) {
            CallLiveManager.getInstance().hangUpCall(callSession.getChannelName(), getCallData().getImPlatForm());
        }

        // 男性用户没有余额时，请求支付界面
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // Normal users get a CallNoBalanceEvent, which the comment below says should open a
            // payment page.
            EventBus.getDefault().post(new CallNoBalanceEvent(), "CallNoBalanceEvent");
        }
    }

    @Override
    public void deductionHangupByWebFailed() {
        // A billing request failure also ends the call automatically, with no record and no
        // payment event.
        getCallData().setAutomaticHanup(true);
        CallSession callSession = CallWorkService.getInstance().getCallSession();
        if (callSession.getChannelName() != null) {
            CallLiveManager.getInstance().hangUpCall(callSession.getChannelName(), getCallData().getImPlatForm());
        }
    }

    @Override
    public void deductionFree(boolean isFree) {
        if (mSingleVideoModule != null) {
            // Shows or hides the free tag in the video module.
            mSingleVideoModule.showFreeTag(isFree);
        }
    }

    /**
     * 2分钟内充值弹框提示
     */
    @Override
    public void deductionTwoMinutesToRecharge() {
        if (mSingleVideoModule != null) {
            // Shows the recharge tip in the video module.
            mSingleVideoModule.showRechargeTip();
        }
    }

    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        if (mSingleVideoModule != null && mSingleVideoModule.getNetWorkView() != null) {
            // Forwarded through runOnUiThread so the network view is updated on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoModule.getNetWorkView().onNetworkQuality(uid, txQuality, rxQuality);
                }
            });
        }
    }

    @Override
    public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
        if (mSingleVideoModule != null && mSingleVideoModule.getNetWorkView() != null) {
            // RTC statistics reach the same network view on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoModule.getNetWorkView().onRtcStats(stats);
                }
            });
        }
    }


    /********************输入模块********************************/

    @Override
    public void onInputModuleSendChannelChatMsg(CallMsgCmdBean bean) {
        // The message is sent on the channel with argument 0 and also added locally, since this
        // screen does not receive it back as a channel message.
        CallLiveManager.getInstance().messageChannelSend(bean, 0);
        if (mSingleVideoModule != null) {
            mSingleVideoModule.addMessageToScreen(bean);
        }
    }

    @Override
    public void onInputModuleObserveKeyBoard(boolean isShow, int diff) {
        if (mSingleVideoModule != null) {
            // Passes the keyboard state and the height difference so the chat view can move.
            mSingleVideoModule.updateChatViewState(isShow, diff);
        }
    }


    /********************等待模块********************************/

    @Override
    public void onWaitModuleCancelCall() {
        // Cancelling from the wait screen uses the same guarded hang-up as the buttons.
        onHangupBtnClick(null);
    }

    /********************语音Module********************************/
    @Override
    public void onAudioModuleChangeHandFree(View view) {
        // The speaker is set to the opposite of the current selection, then the selection flips
        // and is saved; for example, unselected turns the speaker on and hand-free becomes true.
        CallLiveManager.getInstance().setEnableSpeakerphone(view.isSelected() ? false : true);
        view.setSelected(view.isSelected() ? false : true);
        getCallData().setHandFree(view.isSelected());
    }

    @Override
    public void onAudioModuleHangUp() {
        // The audio module's hang-up goes through the shared guarded path.
        onHangupBtnClick(null);
    }

    @Override
    public void onAudioModuleShowGiftView() {
        // Opens the gift panel on the main thread if the gift module exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSingleGiftModule != null) {
                    mSingleGiftModule.show();
                }
            }
        });
    }

    /********************视频Module********************************/
    @Override
    public boolean onVideoModuleConnected() {
        // Lets the video module ask whether the call is connected.
        return getCallData().isConnectted();
    }

    @Override
    public void onVideoModuleSingleOnHangup() {
        AsyncBaseLogs.makeLog(getClass(), "singleOnHangup");
        // Logs, then uses the shared guarded hang-up.
        onHangupBtnClick(null);
    }

    @Override
    public void onVideoModuleSingleShowGift() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSingleGiftModule != null) {
                    // Opens the gift panel on the main thread.
                    mSingleGiftModule.show();
                }
            }
        });
    }

    @Override
    public void onVideoModuleVideoChat() {
        if (mSingleInputModule != null) {
            // The chat button opens the input module's keyboard.
            mSingleInputModule.openKeyboard();
        }
    }

    @Override
    public void onVideoModuleOpenSkin(int index) {
        if (mSingleSkinModule != null) {
            // The index chooses which skin or filter panel opens.
            mSingleSkinModule.openSkinOrLvjing(index);
        }
    }

    @Override
    public void onVideoModuleChangeCamera() {
        if (mSingleSkinModule != null) {
            // Passes the engine's current front-camera state so the skin module can follow a
            // camera switch.
            mSingleSkinModule.changeCamera(CallWorkService.getInstance().cameraFront());
        }
    }


    /********************Banner********************************/

    /***
     * 点击banner
     */
    @Override
    public void onBannerClick(MatchBannerInfo bean) {

        // Closes the keyboard before any page or panel opens.
        if (mSingleInputModule != null) {
            mSingleInputModule.closeKeyboard();
        }

        // Type 0 opens a web page; normal users get url and other users get girl_url.
        if (bean.getType() == 0) {
            //打开H5页面
            Bundle bundle = new Bundle();
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                bundle.putString("KEY_INTENT_ACTIVITY", bean.getUrl());
            } else {
                bundle.putString("KEY_INTENT_ACTIVITY", bean.getGirl_url());
            }
            // Extras for the web page: type 1 and the cache-clear flag.
            bundle.putInt("KEY_TYPE_ACTIVITY", 1);
            bundle.putBoolean("CLEAR_CHACHE_KEY", true);
            Intent intent = new Intent(this, HelpWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Other types are routed by URL: a turntable link opens the turntable panel, an event
            // link is handled as an event, anything else opens an activity.
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if (RouterUtil.checkTurnTable(bean.getUrl())) {
                    if (mSingleTurntableModule != null) {
                        mSingleTurntableModule.showTurnView();
                    }
                } else if (RouterUtil.checkByEvent(bean.getUrl())) {
                    RouterEvent.routerOperationByEvent(bean.getUrl());
                } else {
                    RouterUtil.openActivityByRouter(this, bean.getUrl());
                }
            } else {
                if (RouterUtil.checkTurnTable(bean.getGirl_url())) {
                    if (mSingleTurntableModule != null) {
                        mSingleTurntableModule.showTurnView();
                    }
                } else if (RouterUtil.checkByEvent(bean.getGirl_url())) {
                    RouterEvent.routerOperationByEvent(bean.getGirl_url());
                } else {
                    RouterUtil.openActivityByRouter(this, bean.getGirl_url());
                }
            }
        }
    }

    /********************接收事件********************************/

    /**
     * 匹配模块切换
     */
    @Subscriber(tag = "MatchToSingleEvent")
    private void matchToSingleReceive(MatchToSingleEvent event) {
        // Waits 500 milliseconds, then stops if the call has disconnected by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCallData().isDisConnectted()) {
                    return;
                }
                // Turns the shared session back into a plain single-mode call with an empty
                // participant list before accepting.
                CallWorkService.getInstance().getCallSession().setIsContainOtherMode(false);
                CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_MODE);

                CallWorkService.getInstance().getCallSession().setParticipantUserList(new ArrayList<>());

                // The extra is parsed before the channel name is replaced with the one saved in
                // preferences.
                CallExtraBean extra = new Gson().fromJson(getCallData().getCallSession().getExtra(), CallExtraBean.class);

                String channelName = String.valueOf(AppSPUtils.get("CHANNEL_NAME", ""));
                getCallData().getCallSession().setChannelName(channelName);

                // Both saved keys are removed after use, so a later refusal or accept does not
                // read stale values.
                AppSPUtils.remove("CHANNEL_NAME");
                AppSPUtils.remove("CHANNEL_MODE");

                //设置acceptCall前、后session变化
                CallWorkService.getInstance().updateSessionUserProfile(getCallData().getCallSession().getSelfUserTid(), getCallData().getCallSession().getMediaType(), CallEnums.CallStatus.OUTGOING);
                CallWorkService.getInstance().updateSessionUserProfile(getCallData().getCallSession().getTargetTid(), getCallData().getCallSession().getMediaType(), CallEnums.CallStatus.INCOMING);
                CallLiveManager.getInstance().acceptCall(getCallData().getCallSession().getChannelName(), extra);
                CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
            }
        }, 500);

    }

    /**
     * 礼物Event
     */
    @Subscriber(tag = "GiftEvent")
    private void refreshUI(final CallGiftEvent event) {

        // Gifts whose numeric code is 122 or more are ignored; for example code 130 is dropped and
        // code 5 is shown.
        if (event.getSendBean() != null && event.getSendBean().getCode() != null && event.getSendBean().getCode().length() > 0) {
            if (Integer.parseInt(event.getSendBean().getCode()) >= 122) {
                return;
            }
        }

        // A gift with a send bean uses the new animations; without one, the older content
        // animation runs in the video or audio module by media type.
        if (event.getSendBean() != null) {
            if (mSingleGiftModule != null) {
                mSingleGiftModule.showSmallAndBigAnimation(event.getSendBean());

                if (mSingleSkinModule != null && mSingleSkinModule.getFURenderer() != null) {

                    // The sticker animation is posted to the shared handler and needs a skin
                    // renderer.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mSingleGiftModule.startStickerAnimation(event.getSendBean(), mSingleSkinModule.getFURenderer());
                        }
                    });
                }
            }
        } else {
            if (getCallSession().getMediaType() == CallEnums.CallMediaType.VIDEO) {
                if (mSingleVideoModule != null) {
                    mSingleVideoModule.showOldGiftAnimation(event.getContent());
                }
            } else {
                if (mSingleAudioModule != null) {
                    mSingleAudioModule.showOldGiftAnimation(event.getContent());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If any requested permission is still missing, a dialog lists the permissions not
        // granted.
        if (!PermissionCheckUtil.checkPermissions(this, permissions)) {
            PermissionCheckUtil.showRequestPermissionFailedAlter(this, PermissionCheckUtil.getNotGrantedPermissionMsg(this, permissions, grantResults));
        }

    }

    @Override
    protected void onDestroy() {

        // The join type is reset, and gift, ring and user-info work is released, in every case.
        CallSwitchModeUtils.getInstance().reInitJoinType();
        if (mSingleGiftModule != null)
            mSingleGiftModule.onRecycle();

        if (mSingleRingModule != null) {
            mSingleRingModule.onRecycle();
        }

        if (mCallUserInfoManager != null) {
            mCallUserInfoManager.cancelAllRequest();
        }

        // When the session is still shared with another mode, the engine, billing, audio mode and
        // session are left as they are.
        if (!getCallData().getCallSession().getIsContainOtherMode()) {
            CallWorkService.getInstance().setDefalutFontCamera(CallEnums.CallModeType.SINGLE_MODE);
            AsyncBaseLogs.makeLog(getClass(), "开始释放");
            CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
            CallWorkService.getInstance().asynAgoraOnDestroy();
            // The finishing flag is cleared after the engine starts releasing asynchronously.
            getCallData().setFinishing(false);
            // 停止计费并重置时长
            if (mCallDeductionManager != null)
                mCallDeductionManager.stopDefuctionLisenterAndResetTime();

            if (mSingleSkinModule != null)
                mSingleSkinModule.onRecycle();

            // The audio mode goes back to normal only when Rong's player is not in VoIP mode.
            if (!AudioPlayManager.getInstance().isInVOIPMode(this)) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }

            CallModuleObserve.getInstance().startInComeTimer();

            if (!getCallData().getCallSession().getIsContainOtherMode()) {
                // The mode type is reset to DEFAULT before the session is cleared and
                // do-not-disturb is turned off.
                getCallData().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
            }
            //清除会话
            CallWorkService.getInstance().clearSession();
            //关闭勿扰
            CallLiveManager.getInstance().closeDisturb();
        }

        // Listener, invitation, event-bus and render-view cleanup runs whether or not the session
        // is shared.
        CallWorkService.getInstance().clearRtmLoginListener();
        CallWorkService.getInstance().clearRemoteInvitation();
        EventBusUtil.unregisterEvent(this);
        RongContext.getInstance().getEventBus().unregister(this);
        CallLiveManager.getInstance().removeRenderView();
        ActivityStackManager.getAppManager().removeSingleActivity(this);
        AsyncBaseLogs.makeLog(getClass(), "全部释放");

        //回到直播列表
        if (getCallData().isRefByVideoPro()) {
            String channelName = SingleGirlVideoProxy.getInstance().getCurrentChannelName();
            if (channelName != null && channelName.length() > 0) {
                if (ActivityStackManager.getAppManager().getMainActivity() == null) {
                    SingleVideoProEntrance.getInstance().startVideoProByFloatBox(ActivityStackManager.getAppManager().currentActivity(), channelName, true, true);
                } else {
                    SingleVideoProEntrance.getInstance().startVideoProByFloatBox(ActivityStackManager.getAppManager().getMainActivity(), channelName, true, true);
                }
            }
        }
        // super.onDestroy runs last, after all call resources are released.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it closes the gift panel first, otherwise the turntable,
        // and never leaves the call screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //監控/攔截/屏蔽返回鍵
            if (mSingleGiftModule != null && mSingleGiftModule.getManager().isShowing()) {
                mSingleGiftModule.dismiss();
            } else if (mSingleTurntableModule != null && mSingleTurntableModule.isShow()) {
                mSingleTurntableModule.hiddenView();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Runs once per activity: the input module is recycled, the listener is cleared and the
        // finished flag is set before the real finish.
        if (!getCallData().isFinished()) {
            if (mSingleInputModule != null) {
                mSingleInputModule.onRecycle();
            }
            getCallData().setFinished(true);
            AsyncBaseLogs.makeLog(getClass(), "移除一对一监听2");
            SingleCallProxy.getInstance().setCallListener(null);
            super.finish();
        }
    }


    /**
     * Left empty so the back button cannot close the call screen.
     */
    @Override
    public void onBackPressed() {
    }

    /********************礼物代理 ********************************/
    @Override
    public void sendTurnGift(int msgType, TurnRoomUserInfo userInfo, GiftBean.Data data) {
        // Sends the turntable gift to the session's target through the gift manager.
        if (mSingleGiftModule != null && mSingleGiftModule.getManager() != null) {
            mSingleGiftModule.getManager().sendTurnMessage(CallWorkService.getInstance().getCallSession().getTargetTid(), data, msgType);
        }
    }

    @Override
    public void onSendGiftSuccess(String targetId, GiftSendBean sendBean, CallMsgCmdBean msgBean) {
        if (mSingleTurntableModule != null) {
            // Tells the turntable that a gift was sent successfully.
            mSingleTurntableModule.sendGiftSuccess();
        }
    }

    @Override
    public void showTurnGiftView() {
        if (mSingleGiftModule != null) {
            // Opens the gift view with argument 2 for the turntable.
            mSingleGiftModule.getManager().showGiftView(2);
        }
    }

    @Override
    public void dismiss() {
        if (mSingleTurntableModule != null) {
            // Hides the turntable when the gift module asks for it to close.
            mSingleTurntableModule.hiddenView();
        }
    }

    /**
     * onCreate calls this with null after all managers and modules are built and the call listener
     * is attached.
     */
    public abstract void initUiAndListener(Bundle savedInstanceState);

}
