/*
 * Runs the in-call screen of a one-to-one paid video call. onCreate parses the launch intent into
 * SingleCallData, then builds the managers (billing timer, call record, user info, live service)
 * and the UI modules (video, input, turntable, gift, skin, banner) on one shared root layout, and
 * registers itself as the listener of the SingleGirlVideoProxy singleton. Engine, signalling and
 * channel-message callbacks from the proxy, and user actions reported back by the modules, are
 * routed into those modules. The hang-up button, a remote leave and the billing failure callbacks
 * all end in onSingleVideoHangUp, which leaves the channel, writes one call record and finishes
 * after a short delay. finish and onDestroy release the modules, reset the proxy, and open a
 * floating call window when the proxy says the call is not closed.
 */
package com.melrivel.callkit.page.videopro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.statusbar.OSUtils;
import com.android.baselibrary.widget.statusbar.StatusBarUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.callkit.R;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.data.SingleCallData;
import com.melrivel.callkit.manager.deduction.CallDeductionManager;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.manager.record.CallRecordManager;
import com.melrivel.callkit.manager.userinfo.CallUserInfoManager;
import com.melrivel.callkit.module.banner.ISingleBannerModule;
import com.melrivel.callkit.module.banner.SingleBannerModule;
import com.melrivel.callkit.module.gift.ISingleGiftModule;
import com.melrivel.callkit.module.gift.SingleGiftModule;
import com.melrivel.callkit.module.input.ISingleInputModule;
import com.melrivel.callkit.module.input.SingleInputModule;
import com.melrivel.callkit.module.skin.SingleVideoProGirlSkinModule;
import com.melrivel.callkit.module.turntable.ISingleTurntableModule;
import com.melrivel.callkit.module.turntable.SingleTurntableModule;
import com.melrivel.callkit.module.video.ISingleVideoModule;
import com.melrivel.callkit.module.video.SingleVideoGirlModule;
import com.melrivel.callkit.page.base.BaseCallProxyActivity;
import com.melrivel.callkit.page.videopro.util.SingleProUtils;
import com.melrivel.callkit.proxy.ISingleGirlVideoProxy;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.callkit.service.LiveServiceManager;
import com.melrivel.callkit.service.event.LiveServiceEvent;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.gifts.message.GiftSendBean;

import io.agora.rtc.IRtcEngineEventHandler;

public class SingleGirlVideoProActivity extends BaseCallProxyActivity implements ISingleGirlVideoProxy, CallDeductionManager.CallDeductionManagerLisenter, ISingleVideoModule, ISingleInputModule, ISingleBannerModule,ISingleTurntableModule,ISingleGiftModule {

    private RelativeLayout mRootView ;
    private SingleVideoGirlModule mSingleVideoModule;
    private SingleInputModule mSingleInputModule;
    private SingleBannerModule mSingleBannerModule;
    private SingleTurntableModule mSingleTurntableModule;
    private SingleGiftModule mSingleGiftModule;
    private SingleVideoProGirlSkinModule mSingleSkinModule;
    /**
     * Set on the first pass through autoHangUp, so the early-end checks there run once per
     * activity instance even though onResume calls it on every resume.
     */
    private boolean isAuto;
    private CallDeductionManager mCallDeductionManager;
    private CallRecordManager mCallRecordManager;
    protected CallUserInfoManager mCallUserInfoManager;
    /**
     * Set at the start of onSingleVideoHangUp; after that, remote video open/close callbacks are
     * ignored so they do not touch views that are being torn down.
     */
    private boolean isHangUp = false;
    /**
     * Guards showTipAndRecord so that only one call record and one toast are produced, even when
     * several end paths reach onSingleVideoHangUp.
     */
    private boolean isRecord = false;
    /**
     * Created lazily by getCallData and filled from the intent in onCreate; holds the target id,
     * media type, score type and the automatic-hang-up flag.
     */
    private SingleCallData mCallData;
    private Handler mHandler;
    private LiveServiceManager serviceManager;
    private TextView statusTv;

    public Handler getHandler() {
        if (mHandler == null) {
            // The no-argument Handler constructor binds to the looper of the calling thread, so
            // the first call must come from a thread that has one, normally the main thread.
            mHandler = new Handler();
        }
        return mHandler;
    }

    public SingleCallData getCallData() {
        if (mCallData == null) {
            mCallData = new SingleCallData();
        }
        return mCallData;
    }

    public LiveServiceManager getServiceManager(){
        if (serviceManager == null){
            serviceManager = new LiveServiceManager();
        }
        return serviceManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the system recreated this activity after killing it; the call is
        // not restored but all channels are left and the screen closes.
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = findViewById(android.R.id.content);
                // Layout-stable and layout-fullscreen let the content draw under the status bar;
                // the status_tv spacer set up in initStatusBarColor then reserves that height.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Keeps the screen on for the whole call, and the next flags turn the screen on and
            // show the call above the lock screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            AsyncBaseLogs.makeLog(getClass(), "设置屏幕常亮");
            // super.onCreate runs only after the window flags are applied, so they are in place
            // before the layout is inflated.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_single_girl_video_pro);
            // Registered with the activity stack here and removed again in onDestroy.
            ActivityStackManager.getAppManager().addSingleCallActivity(this);
            mRootView = findViewById(R.id.single_root);
            statusTv = findViewById(R.id.status_tv);
            initStatusBarColor();
            // Registered with EventBus here; the matching unregister is in finish.
            EventBusUtil.registerEvent(this);
            // initAllData reads the call parameters from the intent; on failure the activity
            // finishes inside onCreate, which skips onStart and onResume, so autoHangUp never runs
            // without managers.
            boolean pareIsOkay = getCallData().initAllData(getIntent(),true);
            if (pareIsOkay) {
                // The listener is set before the managers and modules exist; that is why the proxy
                // callbacks below check modules for null.
                SingleGirlVideoProxy.getInstance().setCallListener(this);
                // Order matters: initUI uses the deduction and record managers and the video,
                // banner and gift modules, so both init steps must run first.
                initManager();
                initModule();
                initUI();
            } else {
                AsyncBaseLogs.makeLog(getClass(), "房间初始化失败");
                ToastUtil.showToast("房间初始化失败");
                finish();
            }
        } else {
            super.onCreate(savedInstanceState);
            AsyncBaseLogs.makeLog(getClass(), "系统kill");
            // Both flags are passed as true to leave every channel, since a recreated screen
            // cannot resume the old call.
            CallWorkService.getInstance().leaveAllChannel(true, true);
            ToastUtil.showLongToast("通话已结束");
            finish();
        }
    }

    private void initStatusBarColor(){
        // The cast requires status_tv to sit inside a LinearLayout; any other parent makes this
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusTv.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getIsFullscreen always returns false here, so on KitKat and later the spacer is
            // always sized to the status bar height.
            if (!getIsFullscreen()){
                params.height = DeviceUtils.getStatusBarHeight(this);
            }
        }
        int color = Color.BLACK;
        // Every branch turns immersive mode off; because isFitsSystemWindows always returns true,
        // the bar colour is always set: black on Android M and later, on MIUI and in the fallback,
        // and the purple value only on Flyme below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }

        } else if (OSUtils.isMiui()) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }
        } else if (OSUtils.isFlyme()) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF4817C3"));
            }
        } else {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            StatusBarUtil.setStatusBarColor(this, color);
        }
    }


    /**
     * Back presses are swallowed; onKeyDown also consumes KEYCODE_BACK, so the call cannot be left
     * with the back key.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Catches a call that ended before this screen reached onResume: the proxy says the local side
     * never joined the channel, the remote side already hung up, or the proxy is closed. In each
     * case a record with duration 0 is written and the screen finishes. If none holds, nothing
     * happens, and isAuto stays true so later resumes skip the checks.
     */
    private void autoHangUp(){
        Log.e("onRemoteUserLeft==", "已经离开3");
        if (!isAuto) {
            Log.e("onRemoteUserLeft==", "已经离开4");
            isAuto = true;
            // Checked in this order, so a call where the local side never joined is recorded as a
            // local hang-up even if the remote side also hung up.
            if (!SingleGirlVideoProxy.getInstance().isGirlJoinChannel()) {
                AsyncBaseLogs.makeLog(getClass(), "视频聊，刚进入就自己挂断");
                String extra = mCallRecordManager.fetchSingleProExtra(CallEnums.CallDisconnectedReason.HANGUP, 0, true);
                mCallRecordManager.insertVideoProCallMessage(getCallData().getTargetId(), extra, CallEnums.CallDisconnectedReason.REMOTE_HANGUP);
                ToastUtil.showToast("已挂断");
                finish();
            } else if (SingleGirlVideoProxy.getInstance().isRemoteHangUp()) {
                AsyncBaseLogs.makeLog(getClass(), "视频聊，刚进入就挂断");
                String extra = mCallRecordManager.fetchSingleProExtra(CallEnums.CallDisconnectedReason.REMOTE_HANGUP, 0, true);
                mCallRecordManager.insertVideoProCallMessage(getCallData().getTargetId(), extra, CallEnums.CallDisconnectedReason.REMOTE_HANGUP);
                ToastUtil.showToast("对方已挂断");
                finish();
            } else {
                if(SingleGirlVideoProxy.getInstance().isCloseed()) {
                    AsyncBaseLogs.makeLog(getClass(), "视频聊，刚进入就挂断");
                    String extra = mCallRecordManager.fetchSingleProExtra(CallEnums.CallDisconnectedReason.HANGUP, 0, true);
                    mCallRecordManager.insertVideoProCallMessage(getCallData().getTargetId(), extra, CallEnums.CallDisconnectedReason.REMOTE_HANGUP);
                    ToastUtil.showToast("已挂断");
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume so the proxy keeps delivering callbacks to this instance
        // while it is in the foreground.
        SingleGirlVideoProxy.getInstance().setCallListener(this);
        Log.e("onMediaDisconnected", "1");
        autoHangUp();
    }

    /**
     * 设置最外层布局
     */
    protected ViewGroup rootView() {
        // mRootView is normally already set from single_root in onCreate; this fallback lookup
        // runs only when that lookup returned null.
        if (mRootView == null) {
            mRootView = findViewById(R.id.single_pro_root_view);
        }
        return mRootView;
    }

    /**
     * 初始化管理类
     */
    private void initManager() {
        // The deduction manager times and bills the call for this target and score type; its tick
        // and hang-up callbacks come back to this activity.
        mCallDeductionManager = new CallDeductionManager(this,getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallDeductionManager.setCallDeductionManagerLisenter(this);
        CallLiveManager.getInstance().openDisturb();
        // The record and user-info managers are keyed the same way; user-info results arrive in
        // onCallRefreshUserInfo.
        mCallRecordManager = new CallRecordManager(getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallUserInfoManager = new CallUserInfoManager(getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallUserInfoManager.setCallUserInfoManagerLisenter(this);
        // The notification title must be set before startService so the started service shows it.
        getServiceManager().setNotificationTitle("正在视频聊...");
        getServiceManager().startService(this);
    }

    /**
     * 初始化各功能模块
     */
    private void initModule(){
        // Every module gets this activity as context and listener, the shared root view and the
        // call's media type; the video module is also set up with its network view and header
        // messages.
        mSingleVideoModule = new SingleVideoGirlModule(this,rootView(),getCallData().getMediaType(), true);
        mSingleVideoModule.setISingleVideoModule(this);
        mSingleVideoModule.setUp();
        mSingleVideoModule.setNetWorkView();
        mSingleVideoModule.addHeadMessage();

        mSingleInputModule = new SingleInputModule(this,rootView(),getCallData().getMediaType());
        mSingleInputModule.setISingleInputModule(this);
        mSingleInputModule.setFullScreen(false);
        mSingleInputModule.setSingleModule(true);
        // The input module listens on the root view only for video calls.
        if(getCallData().getMediaType() == CallEnums.CallMediaType.VIDEO){
            mSingleInputModule.setListenerToRootView();
        }

        mSingleTurntableModule = new SingleTurntableModule(this,rootView(),getCallData().getMediaType());
        mSingleTurntableModule.setIMatchTurntableModule(this);

        mSingleGiftModule = new SingleGiftModule(this,rootView(),getCallData().getMediaType());
        mSingleGiftModule.setISingleGiftModule(this);

        mSingleSkinModule = new SingleVideoProGirlSkinModule(this, rootView(), getCallData().getMediaType());
        mSingleSkinModule.setOnlySkinView();

        // The skin module is linked to the beauty renderer only when the proxy currently holds
        // one.
        if (SingleGirlVideoProxy.getInstance().getFURenderer() != null){
            mSingleSkinModule.setSkinViewLisenter(SingleGirlVideoProxy.getInstance().getFURenderer());
        }

        mSingleBannerModule = new SingleBannerModule(this,rootView(),getCallData().getMediaType());
        mSingleBannerModule.setISingleBannerModule(this);
        // On big screens the banner sits 20 dp below the big video height; for example a video
        // height of 900 px and a density of 3 gives 900 + 60 = 960 px. Otherwise it is a fixed 310
        // dp from the top.
        if (SingleProUtils.isBigScreen(this)) {
            mSingleBannerModule.setTopMargin(SingleProUtils.getBigVideoHeight(this) + ScreenUtils.dip2px(this, 20));
        } else {
            mSingleBannerModule.setTopMargin(ScreenUtils.dip2px(this, 310));
        }
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(true);
        CallLiveManager.getInstance().removeRenderViewNotNull();
        mSingleVideoModule.show(false);
        if(mSingleVideoModule.getNetWorkView() != null){
            mSingleVideoModule.addNetWorkView();
            mSingleVideoModule.getNetWorkView().showNetView(true);
        }
        if (mSingleBannerModule != null){
            mSingleBannerModule.addBannerView();
            mSingleBannerModule.refreshBanner(2);
        }
        // The existing local render view is reused rather than created. It is then placed on top
        // as a media overlay, so the local preview SurfaceView draws above the remote video.
        mSingleVideoModule.setLocalVideoAdapterViewNoCreate();
        if(CallLiveManager.getInstance().getLocalAdapterView() != null){
            CallLiveManager.getInstance().getLocalAdapterView().setZOrderOnTop(true);
            CallLiveManager.getInstance().getLocalAdapterView().setZOrderMediaOverlay(true);
        }
        if(mCallDeductionManager != null) {
            // Starts billing; elapsed time is reported through deductionTime, and balance or web
            // failures come back through the two hang-up callbacks.
            mCallDeductionManager.startDeductionLisenter(1);
        }

        mCallRecordManager.uploadConnected();
        if(mSingleVideoModule != null) {
            // The proxy's price is turned into a string with "" + for the price message, while
            // updatePriceText takes the raw value.
            mSingleVideoModule.addPriceMessage(""+SingleGirlVideoProxy.getInstance().getPrice());
        }
        if(mSingleVideoModule != null) {
            mSingleVideoModule.updatePriceText(SingleGirlVideoProxy.getInstance().getPrice());
        }


        // When both the name and head image came with the intent they are shown at once; the
        // server fetch runs either way and its result arrives in onCallRefreshUserInfo.
        String userName = getIntent().getStringExtra("userName");
        String userHead = getIntent().getStringExtra("headImage");
        if(StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(userHead)){
            mSingleVideoModule.updateUserInfo(userName,userHead);
            mCallUserInfoManager.fetchUserDataToServer(getCallData().getTargetId());
        }else {
            mCallUserInfoManager.fetchUserDataToServer(getCallData().getTargetId());
        }
        mSingleGiftModule.setAnimationView();
        // If the first remote frame arrived before this screen existed, the render callback may
        // already have fired, so the remote view is created here when none exists. A remote-video
        // value of 1 opens it, 0 closes it, and any other value leaves the module's default.
        if (SingleGirlVideoProxy.getInstance().isReceiveFirstVideo() && CallLiveManager.getInstance().getLocalAdapterView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CallLiveManager.getInstance().getRemoteAdapterView() == null){
                        CallLiveManager.getInstance().createSingleRemoteRendererView(getBaseContext());
                        CallLiveManager.getInstance().setSingleRemoteRenderMode();
                        mSingleVideoModule.setRemoteVideoAdapterView(getCallData().getTargetId());
                        if (SingleGirlVideoProxy.getInstance().getIsRemoteOpenVideo() == 1) {
                            mSingleVideoModule.setRemoteVideoOpenOrClose(getCallData().getTargetId(), true);
                        } else if (SingleGirlVideoProxy.getInstance().getIsRemoteOpenVideo() == 0) {
                            mSingleVideoModule.setRemoteVideoOpenOrClose(getCallData().getTargetId(), false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always true, so the status bar colour is always applied in the M, MIUI and Flyme branches of
     * initStatusBarColor.
     */
    private boolean isFitsSystemWindows(){
        return true;
    }

    public boolean getIsFullscreen(){
        return false;
    }

    @Override
    public void onMediaConnected() {

    }

    @Override
    public void onMediaDisconnected(int code) {

    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {

    }

    /**
     * The remote render view is created only when none exists, so a repeat callback or the
     * catch-up in initUI never builds a second one. Only the module binding is posted to the UI
     * thread.
     */
    @Override
    public void onRanderRomoteUserVideo(String agoraId, int uid) {
        if (CallLiveManager.getInstance().getRemoteAdapterView() == null) {
            CallLiveManager.getInstance().createSingleRemoteRendererView(getBaseContext());
            CallLiveManager.getInstance().setSingleRemoteRenderMode();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoModule.setRemoteVideoAdapterViewByGirl(getCallData().getTargetId());
                }
            });
        }
    }

    /**
     * Engine callbacks can come from a worker thread, so the network view update is posted to the
     * UI thread; the parameters are final because the anonymous Runnable captures them.
     */
    @Override
    public void onNetworkQuality(final int uid, final int mTx, final int mRx) {
        if (mSingleVideoModule.getNetWorkView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoModule.getNetWorkView().onNetworkQuality(uid, mTx, mRx);
                }
            });
        }
    }

    /**
     * Only an ENGINE_ERROR with value 4, shown to the user as a camera start failure, closes the
     * screen; every other error is ignored here.
     */
    @Override
    public void onError(CallEnums.CallErrorCode errorType, int errorValue) {
        if(errorType == CallEnums.CallErrorCode.ENGINE_ERROR){
            if(errorValue == 4) {
                ToastUtil.showToast("摄像头启动失败");
                finish();
            }
        }
    }

    @Override
    public void onUserJoin(String agoraId) {

    }

    /**
     * Only chat and gift commands are handled; other types fall through the switch untouched. A
     * message without a head image gets the one the video module already holds before it is shown.
     */
    @Override
    public void onMessageChannelReceive(CallMsgCmdBean cmdBean) {
        switch (cmdBean.getType()){
            // 聊天消息
            case CallBaseMessageCmd.CALL_MSG_SEND_CMD:
                if(mSingleVideoModule != null) {
                    if(TextUtils.isEmpty(cmdBean.getUserHead())){
                        cmdBean.setUserHead(mSingleVideoModule.getUserHead());
                    }
                    mSingleVideoModule.addMessageToScreen(cmdBean);
                }
                break;
            // 礼物消息
            case CallBaseMessageCmd.CALL_MSG_GIFT_CMD:
                // The gift payload travels as JSON in the extra field and is parsed with Gson into
                // a GiftSendBean.
                GiftSendBean giftSendBean = new Gson().fromJson(cmdBean.getExtra(),GiftSendBean.class);
                if(mSingleGiftModule != null) {
                    mSingleGiftModule.showSmallAndBigAnimation(giftSendBean);
                    // The sticker effect needs the beauty renderer, so it runs only when the proxy
                    // has one and the user type is MARK_USER; the small and big animations run
                    // regardless.
                    if (SingleGirlVideoProxy.getInstance().getFURenderer() != null
                            && UserStorage.getInstance().getUserType() == UserType.MARK_USER){
                        mSingleGiftModule.startStickerAnimation(giftSendBean, SingleGirlVideoProxy.getInstance().getFURenderer());
                    }
                }
                if(mSingleVideoModule != null) {
                    if(TextUtils.isEmpty(cmdBean.getUserHead())){
                        cmdBean.setUserHead(mSingleVideoModule.getUserHead());
                    }
                    mSingleVideoModule.addMessageToScreen(cmdBean);
                }
                break;
        }
    }

    @Override
    public void onUserLeft(String agoraId) {

    }

    @Override
    public void onRemoteUserJoined(String agoraId, int uid) {

    }

    @Override
    public void onRemoteUserLeft(String targetId, CallEnums.CallDisconnectedReason reason) {
        // Leaves by anyone other than this call's target are ignored; targetId must be non-null
        // because equals is called on it.
        if(targetId.equals(getCallData().getTargetId())) {
            onSingleVideoHangUp(reason);
        }

    }

    @Override
    public void onRemoteVideoStateChanged(final String targetId, final boolean open) {
        // Skipped once hang-up has begun, so a late state change cannot reopen the remote view.
        if(!isHangUp){
            if(mSingleVideoModule != null) {
                mSingleVideoModule.setRemoteVideoOpenOrClose(targetId,open);
            }
        }
    }

    /**
     * Same thread hand-off as onNetworkQuality: the stats are captured by the final parameter and
     * applied to the network view on the UI thread.
     */
    @Override
    public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
        if(mSingleVideoModule.getNetWorkView() != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoModule.getNetWorkView().onRtcStats(stats);
                }
            });
        }
    }

    @Override
    public void onSigalConnected() {

    }

    @Override
    public void onSigalConnectedFailed() {

    }

    @Override
    public boolean onVideoModuleConnected() {
        return true;
    }

    @Override
    public void onInputModuleSendChannelChatMsg(final CallMsgCmdBean msg) {
        // The sent message is also added to the local screen right away, besides being sent on the
        // channel.
        CallLiveManager.getInstance().messageChannelSend(msg,0);
        if(mSingleVideoModule != null) {
            mSingleVideoModule.addMessageToScreen(msg);
        }
    }

    @Override
    public void onInputModuleObserveKeyBoard(boolean open, int heigth) {
        if(mSingleVideoModule != null) {
            mSingleVideoModule.updateChatViewState(open,heigth);
        }
    }

    @Override
    public void onVideoModuleSingleOnHangup() {
        // The local hang-up button uses the same teardown as remote and billing hang-ups, recorded
        // as HANGUP.
        onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP);
    }

    @Override
    public void onVideoModuleSingleShowGift() {
        // Posted to the UI thread so the gift panel can be opened from any thread the video module
        // calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mSingleGiftModule != null) {
                    mSingleGiftModule.show();
                }
            }
        });
    }

    @Override
    public void onVideoModuleVideoChat() {
        if(mSingleInputModule != null){
            mSingleInputModule.openKeyboard();
        }
    }

    @Override
    public void onVideoModuleOpenSkin(int skinPosition) {
        if(mSingleSkinModule != null) {
            mSingleSkinModule.openSkinOrLvjing(skinPosition);
        }
    }

    @Override
    public void onVideoModuleChangeCamera() {
        // Passes the current front-camera state to the proxy, which switches the camera.
        SingleGirlVideoProxy.getInstance().changeCamera(CallWorkService.getInstance().cameraFront());
    }

    /**
     * The keyboard is closed first so it does not stay over the next view. Type 0 opens the URL in
     * HelpWebActivity; any other type is routed: turntable URLs open the turntable here, event
     * URLs go to RouterEvent, and the rest open an activity. NOMAL_USER uses getUrl and every
     * other user type uses getGirl_url.
     */
    @Override
    public void onBannerClick(MatchBannerInfo bannerInfo) {
        if(mSingleInputModule != null){
            mSingleInputModule.closeKeyboard();
        }

        if(bannerInfo.getType() == 0){
            Bundle mBundle = new Bundle();
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mBundle.putString("KEY_INTENT_ACTIVITY", bannerInfo.getUrl());
            }else {
                mBundle.putString("KEY_INTENT_ACTIVITY", bannerInfo.getGirl_url());
            }
            mBundle.putInt("KEY_TYPE_ACTIVITY", 1);
            mBundle.putBoolean("CLEAR_CHACHE_KEY", true);
            Intent intent = new Intent(this, HelpWebActivity.class);
            intent.putExtras(mBundle);
            startActivity(intent);
        }else {
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                if(RouterUtil.checkTurnTable(bannerInfo.getUrl())){
                    if(mSingleTurntableModule != null){
                        mSingleTurntableModule.showTurnView();
                    }
                }else if(RouterUtil.checkByEvent(bannerInfo.getUrl())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getUrl());
                }else{
                    RouterUtil.openActivityByRouter(this, bannerInfo.getUrl());
                }
            }else {
                if(RouterUtil.checkTurnTable(bannerInfo.getGirl_url())){
                    if(mSingleTurntableModule != null){
                        mSingleTurntableModule.showTurnView();
                    }
                }else if(RouterUtil.checkByEvent(bannerInfo.getGirl_url())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getGirl_url());
                }else {
                    RouterUtil.openActivityByRouter(this, bannerInfo.getGirl_url());
                }
            }
        }
    }

    @Override
    public void deductionFree(boolean free) {
    }

    @Override
    public void deductionTime(String time) {
        if(mSingleVideoModule != null) {
            // The deduction manager supplies the elapsed time as a ready-made string, which the
            // video module shows as is.
            mSingleVideoModule.updateTime(time);
        }
    }

    @Override
    public void deductionHangupByNoBalance() {
        // The automatic flag is set before hanging up so showTipAndRecord writes it into the
        // record extra; the reason is still HANGUP.
        getCallData().setAutomaticHanup(true);
        onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP);
    }

    @Override
    public void deductionHangupByWebFailed() {
        // Same path as a balance failure: mark the hang-up as automatic, then tear down with
        // HANGUP.
        getCallData().setAutomaticHanup(true);
        onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP);
    }

    @Override
    public void deductionTwoMinutesToRecharge() {
    }

    @Override
    public void onCallRefreshUserInfo(SingleUserInfo singleUserInfo) {
        // Nickname and head go to the gift module, focus state to the video module, and the
        // numeric id, turned into a string, to the turntable together with name and head.
        mSingleGiftModule.setAgoraInfo(singleUserInfo.getData().getNickname(),singleUserInfo.getData().getHeadimgurl());
        if(mSingleVideoModule != null) {
            mSingleVideoModule.updateUserFocus(singleUserInfo.getData().getIsfocus());
        }
        if(mSingleTurntableModule != null){
            mSingleTurntableModule.updateUserInfo(singleUserInfo.getData().getId()+"",singleUserInfo.getData().getNickname(),singleUserInfo.getData().getHeadimgurl());
        }
    }
    @Override
    public void showTurnGiftView() {
        if(mSingleGiftModule != null){
            mSingleGiftModule.getManager().showGiftView(2);
        }
    }

    @Override
    public void sendTurnGift(int num, TurnRoomUserInfo userInfo, GiftBean.Data giftBean) {
        if(mSingleGiftModule != null && mSingleGiftModule.getManager() != null){
            // The gift is sent to the call session's target tid, with the chosen gift and count.
            mSingleGiftModule.getManager().sendTurnMessage(CallWorkService.getInstance().getCallSession().getTargetTid(),giftBean,num);
        }
    }

    @Override
    public void dismiss() {
        if(mSingleTurntableModule != null){
            mSingleTurntableModule.hiddenView();
        }
    }

    @Override
    public void onSendGiftSuccess(String targetId, GiftSendBean giftBean, CallMsgCmdBean callMsg) {
        if (mSingleTurntableModule != null) {
            mSingleTurntableModule.sendGiftSuccess();
        }
    }


    /**
     * Callable from several end paths. isHangUp is set first to block remote video updates, the
     * channel is left, and the record is written before the deduction timer is stopped, because
     * stopping resets the time that fetchSingleProExtra reads through getDuringTime. finish is
     * posted to the main looper with a 300 ms delay.
     */
    private void onSingleVideoHangUp(CallEnums.CallDisconnectedReason disconnectedReason){
        isHangUp = true;
        CallLiveManager.getInstance().leaveSingleVideoProChannel(true);

        showTipAndRecord(disconnectedReason);
        if(mCallDeductionManager != null) {
            mCallDeductionManager.stopDefuctionLisenterAndResetTime();
        }
        if(mSingleVideoModule != null && mSingleVideoModule.getNetWorkView() != null){
            mSingleVideoModule.getNetWorkView().showNetView(false);
        }
        if(mSingleBannerModule != null){
            mSingleBannerModule.showBanner(false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },300);
    }

    private void showTipAndRecord(CallEnums.CallDisconnectedReason disconnectedReason) {
        if(!isRecord) {
            isRecord = true;
            // The extra carries the reason, the billed duration and the automatic flag; for
            // example, a balance failure gives HANGUP, the elapsed time and true.
            String extra = mCallRecordManager.fetchSingleProExtra(disconnectedReason, mCallDeductionManager.getDuringTime(), getCallData().isAutomaticHanup());
            mCallRecordManager.insertVideoProCallMessage(getCallData().getTargetId(),extra,disconnectedReason);
            // HANGUP and REMOTE_HANGUP get their own toasts; any other reason is shown as a
            // network-error hang-up.
            if (disconnectedReason == CallEnums.CallDisconnectedReason.HANGUP) {
                ToastUtil.showToast("已挂断");
            } else if (disconnectedReason == CallEnums.CallDisconnectedReason.REMOTE_HANGUP) {
                ToastUtil.showToast("对方已挂断");
            } else {
                ToastUtil.showToast("网络异常已挂断");
            }
        }
    }

    @Override
    public void finish() {
        // Every end path reaches here, some more than once. Each call resets the default camera
        // for SINGLE_PRO_MODEL, clears the session target mid to 0, releases managers and modules,
        // unregisters EventBus and detaches the proxy listener.
        super.finish();
        CallWorkService.getInstance().setDefalutFontCamera(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        CallWorkService.getInstance().getCallSession().setTargetMid(0);
        if(mCallUserInfoManager != null){
            mCallUserInfoManager.cancelAllRequest();
        }
        if(mSingleInputModule != null) {
            mSingleInputModule.onRecycle();
        }
        if(mCallDeductionManager != null){
            mCallDeductionManager.stopDefuctionLisenterAndResetTime();
        }

        if(mSingleVideoModule != null) {
            mSingleVideoModule.onRecycle();
        }
        EventBusUtil.unregisterEvent(this);

        // The proxy is reset and its listener cleared last, so no callback reaches this activity
        // after the modules are recycled.
        SingleGirlVideoProxy.getInstance().reInit();
        SingleGirlVideoProxy.getInstance().setCallListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open gift panel, then an open turntable; in every case the key is
        // consumed and the call stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mSingleGiftModule != null && mSingleGiftModule.getManager().isShowing()) {
                mSingleGiftModule.dismiss();
                return true;
            }
            if(mSingleTurntableModule != null && mSingleTurntableModule.isShow()) {
                mSingleTurntableModule.hiddenView();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Engine-side teardown: the gift module, render views and frame observer are released, and
        // the Agora engine is destroyed asynchronously.
        SingleGirlVideoProxy.getInstance().setLink(false);
        if (mSingleGiftModule != null) {
            mSingleGiftModule.onRecycle();
        }
        CallLiveManager.getInstance().removeRenderView();
        CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
        CallWorkService.getInstance().asynAgoraOnDestroy();
        ActivityStackManager.getAppManager().removeSingleActivity(this);
        // If the proxy is not closed, the call continues in a floating box started from the main
        // activity, or from the current activity when there is no main activity on the stack.
        if(!SingleGirlVideoProxy.getInstance().isCloseed()) {
            if (ActivityStackManager.getAppManager().getMainActivity() == null) {
                SingleVideoProEntrance.getInstance().startVideoProByFloatBox(ActivityStackManager.getAppManager().currentActivity(), "", false,false);
            } else {
                SingleVideoProEntrance.getInstance().startVideoProByFloatBox(ActivityStackManager.getAppManager().getMainActivity(), "", false,false);
            }
        }
        SingleGirlVideoProxy.getInstance().removeFURender();
        // Only MARK_USER users post a LiveServiceEvent on EventBus, tagged "LiveServiceEvent".
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            EventBusUtil.postEventByEventBus(new LiveServiceEvent(), "LiveServiceEvent");
        }
    }

}
