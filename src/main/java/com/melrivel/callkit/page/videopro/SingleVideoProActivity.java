/*
 * Runs a video chat screen that pages vertically through hosts and places a call to the host on
 * the current page. onCreate builds SingleCallData from the Intent, registers the activity as the
 * listener on SingleVideoProProxy, then creates the feature modules on one shared root view, the
 * billing, record and info managers, and the pager adapter. A recreated instance instead leaves
 * all channels and finishes. Media, signalling and channel-message callbacks drive the state kept
 * in SingleVideoProModule (loading, show info, show video, calling, connected, error), and most
 * branches check that state before they act. Delayed work goes on two main-looper handlers,
 * mHandler and mCallHandler, and onDestroy empties both.
 */
package com.melrivel.callkit.page.videopro;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppLogUtils;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.statusbar.OSUtils;
import com.android.baselibrary.widget.statusbar.StatusBarUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.callkit.R;
import com.melrivel.callkit.data.SingleCallData;
import com.melrivel.callkit.manager.deduction.CallDeductionManager;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.manager.record.CallRecordManager;
import com.melrivel.callkit.manager.userinfo.CallUserInfoManager;
import com.melrivel.callkit.module.banner.ISingleBannerModule;
import com.melrivel.callkit.module.banner.SingleBannerModule;
import com.melrivel.callkit.module.gift.ISingleGiftModule;
import com.melrivel.callkit.module.gift.SingleVideoProGiftModule;
import com.melrivel.callkit.module.input.ISingleInputModule;
import com.melrivel.callkit.module.input.SingleInputModule;
import com.melrivel.callkit.module.skin.SingleSkinModule;
import com.melrivel.callkit.module.turntable.ISingleTurntableModule;
import com.melrivel.callkit.module.turntable.SingleTurntableModule;
import com.melrivel.callkit.module.video.ISingleVideoModule;
import com.melrivel.callkit.module.video.ISingleVideoSubToProModule;
import com.melrivel.callkit.module.videopro.ISingleVideoProModule;
import com.melrivel.callkit.module.videopro.SingleVideoProModule;
import com.melrivel.callkit.module.videopro.enums.SingleVideoProState;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.page.base.BaseCallProxyActivity;
import com.melrivel.callkit.page.videopro.adapter.SingleVideoProAdapter;
import com.melrivel.callkit.page.videopro.util.SingleProUtils;
import com.melrivel.callkit.proxy.SingleVideoProProxy;
import com.melrivel.callkit.service.LiveServiceManager;
import com.melrivel.callkit.widget.verticalviewpager.NoScrollVerticalViewPager;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.listener.ISingleCallProListener;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.gifts.message.GiftSendBean;

import io.agora.rtc.IRtcEngineEventHandler;

import org.simple.eventbus.EventBus;

/**
 * @Description : 视频聊
 */
public class SingleVideoProActivity extends BaseCallProxyActivity implements ISingleInputModule,ISingleVideoModule, CallDeductionManager.CallDeductionManagerLisenter,
        ISingleCallProListener,ISingleVideoProModule ,ISingleVideoSubToProModule,ISingleBannerModule,ISingleTurntableModule,ISingleGiftModule{

    public static final String TAG = "SingleVideoProActivity";
    private SingleCallData mCallData;
    private NoScrollVerticalViewPager mViewPager;
    private SingleVideoProAdapter mPagerAdapter;

    private SingleVideoProModule mSingleVideoProModule;
    private SingleInputModule mSingleInputModule;
    private SingleTurntableModule mSingleTurntableModule;
    private SingleBannerModule mSingleBannerModule;
    private SingleVideoProGiftModule mSingleGiftModule;
    private SingleSkinModule mSingleSkinModule;
    /**
     * Created lazily by getHandler. It holds the delayed rejoin retry, the auto-accept check and
     * the post-hang-up cleanup, none of which the call-outcome branches cancel.
     */
    private Handler mHandler;
    /**
     * In the shown code only the 10-second no-answer timeout is posted here. Clearing it with
     * removeCallbacksAndMessages(null) when a call resolves therefore cancels that timeout and
     * leaves mHandler's work alone.
     */
    private Handler mCallHandler;
    /**
     * The shared container that every module is built on, so their views stack in one layout.
     */
    private FrameLayout mRoomView;

    protected  CallRecordManager mCallRecordManager; //通话记录接口的请求
    protected CallUserInfoManager mCallUserInfoManager; //通话详细信息
    protected CallDeductionManager mCallDeductionManager; //通话中的扣费计时器
    private LiveServiceManager serviceManager;  //通知
    private TextView statusTv;

    /**
     * A full-screen SVGA overlay that plays once after the first-time tip dialog closes. fl_svge
     * is the container that is shown and hidden around it.
     */
    private SVGAImageView svgaView;
    private FrameLayout fl_svge;

    private SVGAParser parser;



    /**
     * Both handlers are bound to the main looper, so posted runnables run on the UI thread
     * whichever thread posts them.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public Handler getCallHandler() {
        if (mCallHandler == null) {
            mCallHandler = new Handler(Looper.getMainLooper());
        }
        return mCallHandler;
    }

    /**
     * Returns an empty SingleCallData if initData has not run. This matters in onDestroy after the
     * restored-instance path of onCreate, which never calls initData.
     */
    public SingleCallData getCallData(){
        if(mCallData==null){
            mCallData = new SingleCallData();
        }
        return mCallData;
    }

    /**
     * Lazy, so startService in initManger and stopSerivce in onDestroy work on the same instance.
     */
    public LiveServiceManager getServiceManager(){
        if(serviceManager==null){
            serviceManager = new LiveServiceManager();
        }
        return serviceManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else and set back to false in onDestroy, so the flag covers the
        // whole life of this screen.
        UserStorage.getInstance().setStopTimer(true);
        // Only a fresh launch builds the call screen. When the system recreates the activity with
        // saved state, it shows a toast, leaves every channel through CallWorkService and finishes
        // without building any module.
        if(savedInstanceState==null){
            EventBus.getDefault().register(this);
            // These window flags are set before setContentView. They keep the screen on, show the
            // call over the lock screen and turn the display on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            AsyncBaseLogs.makeLog(getClass(),"设置屏幕常亮");
            super.onCreate(savedInstanceState);
            ActivityStackManager.getAppManager().addSingleCallActivity(this);
            setContentView(R.layout.activity_single_live);
            // The order matters. initData fills mCallData, which initModule and initManger read
            // for the media type, target id and score type. The proxy listener is attached before
            // the modules exist so media callbacks reach this activity. initAdapter reads the
            // starting index from the module built in initModule.
            initData();
            SingleVideoProProxy.getInstance().setCallListener(this);
            initUI();
            initModule();
            initManger();
            initAdapter();
        }else{
            super.onCreate(savedInstanceState);
            AsyncBaseLogs.makeLog(getClass(),"视频聊初始化失败");
            ToastUtil.showToast("视频聊初始化失败");
            CallWorkService.getInstance().leaveAllChannel(true,true);
            finish();
        }
    }

    /**
     * Always true, so every branch of initStatusBarColor that tests it applies the black color.
     */
    private boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * Sizes the statusTv spacer to the status bar height when not full screen on KitKat or later,
     * which is always here because getIsFullscreen returns false. It then sets a non-immersive
     * status bar. Each branch (M and above, MIUI, Flyme, fallback) ends with the same opaque black
     * color.
     */
    private void initStatusBarColor() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusTv.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getIsFullscreen()) {
            layoutParams.height = DeviceUtils.getStatusBarHeight(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }
        }else if (OSUtils.isMiui()) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }
        } else if (OSUtils.isFlyme()) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF000000"));
            }
        } else {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        }
    }

    /**
     * Always false, so initStatusBarColor always reserves the status bar height on KitKat and
     * later.
     */
    public boolean getIsFullscreen() {
        return false;
    }

    @Override
    protected void onResume() {
        // Every return to the foreground refetches the balance, then lets the video module resume
        // its page.
        super.onResume();
        if(mCallUserInfoManager!=null){
            mCallUserInfoManager.fetchMyBalance();
        }
        mSingleVideoProModule.onVideoProResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Replaces any lazily created instance with one filled from the launching Intent.
        mCallData = new SingleCallData();
        mCallData.initAllData(getIntent(),true);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The parser is created here. showSvga returns early while it or the SVGA view is still
        // null.
        parser = new SVGAParser(this);
        mViewPager = findViewById(R.id.video_pro_vertical_pager);
        mViewPager.setOffscreenPageLimit(0);
        mRoomView = findViewById(R.id.video_pro_root_view);
        statusTv = findViewById(R.id.status_tv);
        fl_svge = findViewById(R.id.fl_svge);
        svgaView = findViewById(R.id.single_transform_svga);
        initStatusBarColor();
    }


    /**
     * 初始化模块
     */
    private void initModule() {
        // The starting host list entry is read as a Serializable under the key
        // "SingleVideoProActivity" from the Intent extras. The activity registers as three
        // listener interfaces of the video module, so module events come back through the
        // callbacks below.
        UserListDataBean userListDataBean = (UserListDataBean) getIntent()
                .getExtras().getSerializable("SingleVideoProActivity");
        mSingleVideoProModule = new SingleVideoProModule(this,mRoomView,userListDataBean);
        mSingleVideoProModule.setISingleVideoProModule(this);
        mSingleVideoProModule.setiSingleVideoModule(this);
        mSingleVideoProModule.setISingleVideoSubToProModule(this);
        mSingleVideoProModule.getSingleModule().setNetWorkView();
        mSingleVideoProModule.getSingleModule().addNetWorkView();
        mSingleInputModule = new SingleInputModule(this,mRoomView,getCallData().getMediaType());
        mSingleInputModule.setISingleInputModule(this);
        mSingleInputModule.setFullScreen(false);
        mSingleInputModule.setSingleModule(true);
        mSingleTurntableModule = new SingleTurntableModule(this,mRoomView,getCallData().getMediaType());
        mSingleTurntableModule.setIMatchTurntableModule(this);
        mSingleBannerModule = new SingleBannerModule(this,mRoomView,getCallData().getMediaType());
        mSingleBannerModule.setISingleBannerModule(this);
        // On big screens the banner sits 20dp, converted to pixels, below the big video height.
        // Otherwise it sits at a fixed 310dp from the top.
        if(SingleProUtils.isBigScreen(this)){
            mSingleBannerModule.setTopMargin(SingleProUtils.getBigVideoHeight(this)+ScreenUtils.dip2px(this,20));
        }else{
            mSingleBannerModule.setTopMargin(ScreenUtils.dip2px(this,310));
        }
        mSingleGiftModule = new SingleVideoProGiftModule(this, mRoomView,  getCallData().getMediaType());
        mSingleGiftModule.setISingleGiftModule(this);
        mSingleSkinModule = new SingleSkinModule(this, mRoomView, getCallData().getMediaType());
    }


    /**
     * 初始化相关manger
     */
    private void initManger() {
        // The deduction manager is keyed by the target id and score type from the Intent. Its
        // timer callbacks (deductionTime, deductionHangupByNoBalance and the others) land on this
        // activity.
        mCallDeductionManager = new CallDeductionManager(this, getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallDeductionManager.setCallDeductionManagerLisenter(this);
        // Clears any leftover render view and calls openDisturb on the shared live manager before
        // any channel is joined on this screen.
        CallLiveManager.getInstance().removeRenderView();
        CallLiveManager.getInstance().openDisturb();
        mCallRecordManager = new CallRecordManager(getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallUserInfoManager = new CallUserInfoManager(getCallData().getTargetId(),getCallData().getCallScoreType());
        mCallUserInfoManager.setCallUserInfoManagerLisenter(this);
        // Starts the foreground notification service with a title. It is stopped at the end of
        // onDestroy.
        getServiceManager().setNotificationTitle("正在视频聊...");
        getServiceManager().startService(this);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mPagerAdapter = new SingleVideoProAdapter();
        // onPageScrolled reports the top page index on each scroll frame. Both it and the
        // scroll-state change go straight to the module, which owns which host is current and what
        // happens when a swipe settles.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mSingleVideoProModule.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mSingleVideoProModule.onPageScrollStateChanged(state);
            }
        });

        // The transform of every page is computed by the module, so page animation and the loading
        // of a page's content stay in one place.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer(){
            @Override
            public void transformPage(@NonNull View view, float v) {
                mSingleVideoProModule.onTransformPage(view,v);
            }
        });
        // The adapter is set first so the pager has pages to move to when it jumps to the module's
        // starting index.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mSingleVideoProModule.getCurrentIndex());
    }

    public void showSvga(){
        if(svgaView==null || parser==null){
            return;
        }
        // Decodes the bundled video_change.svga asynchronously. On success it shows the overlay,
        // plays it, and after 3000 ms stops it (clearing the frame) and hides the container. A
        // decode error leaves the overlay hidden.
        parser.decodeFromAssets("video_change.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                fl_svge.setVisibility(View.VISIBLE);
                svgaView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgaView.stopAnimation(true);
                        hiddenSvga();
                    }
                },3000);
            }

            @Override
            public void onError() {
            }
        });
    }

    public void hiddenSvga(){
        // Assumes initUI has run, since fl_svge is only assigned there.
        fl_svge.setVisibility(View.GONE);
    }

    @Override
    public void onMediaConnected() {
        // Remote audio stays muted whenever a channel is joined. The channel-joined flag is set
        // before the state check so later callbacks see it.
        CallLiveManager.getInstance().muteAllRemoteAudioStreams(true);
        mSingleVideoProModule.setJoinChannel(true);
        // The state only advances from the two loading states to SHOW_INFO. In any other state a
        // connect event changes nothing but the join flag.
        if(mSingleVideoProModule.getState()== SingleVideoProState.SINGLE_VIDEO_PRO_LOADING
                || mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN){
            Log.e("transformPage==","连接成功");
            mSingleVideoProModule.setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_INFO);
        }
    }

    @Override
    public void onMediaDisconnected(int errorCode) {
        // The joined flag is cleared first for every error code, because onRanderRomoteUserVideo
        // checks isLocalJoinChannel before rendering anything.
        mSingleVideoProModule.setJoinChannel(false);
        // Code 2 is handled by state. In a connected call it is treated as a remote hang-up. In
        // the info, video or calling states the timeout is cancelled and the pager moves on to a
        // new channel. In the other states nothing more happens.
        if(errorCode==2){
            if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED){
                AsyncBaseLogs.makeLog(getClass(),mSingleVideoProModule.currentTargetAgoraId()+" 已经离开");
                // The pending no-answer timeout is cleared first. Otherwise it could fire after
                // the hang-up and load yet another channel.
                getCallHandler().removeCallbacksAndMessages(null);
                mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.REMOTE_HANGUP,false,false);
                mSingleBannerModule.showBanner(false);
            }else if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_INFO ||
                    mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO||
                    mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CALLING){
                getCallHandler().removeCallbacksAndMessages(null);
                ToastUtil.showToast("她暂时不在");
                mSingleVideoProModule.loadNewChannel(false);
            }
        }else if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_LOADING_BEGIN_JOIN){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallLiveManager.getInstance().muteAllRemoteAudioStreams(true);
                    CallLiveManager.getInstance().startVideoProCall(mSingleVideoProModule.getCurrentData().getWaitChannel(),false);
                }
            },300);
        }
    }

    @Override
    public void onFirstLocalVideoFrame() {
        // Records that the local camera produced its first frame. The flag is kept on the inner
        // single module.
        mSingleVideoProModule.getSingleModule().setSendFristVideo(true);
    }

    @Override
    public void onRanderRomoteUserVideo(String userId, int width) {
        // Rendering happens only when isLeaveVideoPro() is true, the local side has joined and the
        // state is SHOW_INFO. In every other case the callback is ignored.
        if(mSingleVideoProModule.isLeaveVideoPro()){
            if(mSingleVideoProModule.isLocalJoinChannel()){
                if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_INFO){
                    // The engine user id must be "girl_" plus the current item's id. For example,
                    // id 1234 matches only "girl_1234", so frames from another user do not replace
                    // the current page's video.
                    if(("girl_"+mSingleVideoProModule.getCurrentData().getId()).equals(userId)){
                        Log.e("transformPage==","开始渲染");
                        boolean isPro = false;
                        if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED){
                            isPro = true;
                        }
                        // The engine is told which stream is the video-pro video before the remote
                        // SurfaceView is created. The new view is then handed to the module
                        // together with the SHOW_VIDEO state.
                        CallLiveManager.getInstance().setVideoProVideoId(width);
                        SurfaceView remoteView = CallLiveManager.getInstance().createVideoProRemoteRendererView(getBaseContext(),isPro);
                        CallLiveManager.getInstance().setSingleRemoteRenderMode();
                        mSingleVideoProModule.setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO,remoteView);
                        // The tip dialog appears only once per user, because the stored flag is
                        // set right after it is shown. Closing it plays the SVGA overlay.
                        if(!UserStorage.getInstance().getUserGreenTip()){
                            AppCommon.showVideoChatTipGreenDialog(this,new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    showSvga();
                                }
                            });
                            UserStorage.getInstance().setUserGreenTip(true);
                        }
                    }
                    // This 500 ms check runs for any SHOW_INFO render, matched or not, and reads
                    // the current item when it fires. If that item is marked auto-accept, the flag
                    // is cleared before the call is placed, so a later render cannot start a
                    // second call.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mSingleVideoProModule.getCurrentData().isAutoAccpet()){
                                mSingleVideoProModule.getCurrentData().setAutoAccpet(false);
                                mSingleVideoProModule.onSingleVideoProBottomCall();
                            }
                        }
                    },500);
                }
            }
        }
    }

    @Override
    public void onRemoteUserLeft(String userId,CallEnums.CallDisconnectedReason errorCode) {
        // In a connected call, only the current target's agora id counts, and it hangs up with the
        // given reason. In the info, video or calling states, any remote user leaving cancels the
        // timeout and loads a new channel, whatever userId is.
        if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED){
            if(userId.equals(mSingleVideoProModule.currentTargetAgoraId())){
                AsyncBaseLogs.makeLog(getClass(),userId+" 已经离开");
                getCallHandler().removeCallbacksAndMessages(null);
                mSingleVideoProModule.onSingleVideoHangUp(errorCode,false,false);
                mSingleBannerModule.showBanner(false);
            }
        }else if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_INFO ||
                mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO||
                mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CALLING){
            getCallHandler().removeCallbacksAndMessages(null);
            ToastUtil.showToast("她暂时不在");
            mSingleVideoProModule.loadNewChannel(false);
        }
    }

    /**
     * The engine events from here through onUserLeft are not used on this page.
     */
    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {

    }

    @Override
    public void onFirstShowRomoteUserVideo(String userId, int uid) {

    }

    @Override
    public void onRemoteUserJoined(String userId, int uid) {

    }

    @Override
    public void onUserJoin(String userId) {

    }

    @Override
    public void onUserLeft(String userId) {

    }

    @Override
    public void onMessageChannelReceive(String userId, String jSonMessage) {
        CallMsgCmdBean callMessageCmdBean = null;
        // A message that Gson cannot parse is uploaded as a "log_match" log with the sender and
        // raw text, then dropped, like a message that parses to null.
        try {
            Gson gson = new Gson();
            callMessageCmdBean = gson.fromJson(jSonMessage, CallMsgCmdBean.class);
        }catch (Exception e){
            String errorMsg = AppLogUtils.getMatchLogMsg(userId, jSonMessage);
            mCallUserInfoManager.uploadLog(UserStorage.getInstance().getRongYunUserId(), "log_match", errorMsg);
        }
        if(callMessageCmdBean ==null){
            return;
        }
        switch (callMessageCmdBean.getType()) {
            // Text messages appear only during a connected call. A message without an avatar
            // borrows the current host's head image.
            case CallBaseMessageCmd.CALL_MSG_SEND_CMD: {
                if (mSingleVideoProModule.getState() == SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED) {
                    if(TextUtils.isEmpty(callMessageCmdBean.getUserHead())){
                        callMessageCmdBean.setUserHead(mSingleVideoProModule.getCurrentData().getHeadImg());
                    }
                    mSingleVideoProModule.getSingleModule().addMessageToScreen(callMessageCmdBean);
                }
                break;
            }
            case CallBaseMessageCmd.CALL_MSG_GIFT_CMD: {
                if(mSingleVideoProModule.getState()== SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED) {
                    // The gift payload is a second JSON document in the extra field. The sticker
                    // effect plays only when the skin module already has a renderer, and the gift
                    // message is then shown like a text one.
                    GiftSendBean bean = new Gson().fromJson(callMessageCmdBean.getExtra(), GiftSendBean.class);
                    if (mSingleGiftModule != null) {
                        mSingleGiftModule.showSmallAndBigAnimation(bean);
                        AsyncBaseLogs.makeELog(getClass(),"收到礼物消息");
                        if(mSingleSkinModule.getFURenderer()!=null){
                            AsyncBaseLogs.makeELog(getClass(),"播放贴纸动画");
                            mSingleGiftModule.startStickerAnimation(bean,mSingleSkinModule.getFURenderer());
                        }
                    }
                    if(TextUtils.isEmpty(callMessageCmdBean.getUserHead())){
                        callMessageCmdBean.setUserHead(mSingleVideoProModule.getCurrentData().getHeadImg());
                    }
                    mSingleVideoProModule.getSingleModule().addMessageToScreen(callMessageCmdBean);
                }
                break;
            }
            // Messages whose sender agora id is not the current target are ignored. If the target
            // id is this user's own id, the timeout is cleared and a call still in CALLING becomes
            // connected. Any other target id means another user took the host.
            case 201: {
                String targetTid = callMessageCmdBean.getTargetId();
                String callingAgoraId = callMessageCmdBean.getUserId();
                AsyncBaseLogs.makeLog(getClass(),"视频聊:"+targetTid+" 收到接听1");
                if(callingAgoraId.equals(mSingleVideoProModule.currentTargetAgoraId())){
                    AsyncBaseLogs.makeLog(getClass(),"视频聊:"+targetTid+" 收到接听2");
                    if(targetTid.equals(UserStorage.getInstance().getRongYunUserId())) {
                        getCallHandler().removeCallbacksAndMessages(null);
                        if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CALLING){
                            mSingleVideoProModule.onSingleVideoConnected();
                        }
                    }else{
                        // When the host was taken by someone else: in CALLING, cancel the timeout
                        // and load a new channel; in SHOW_VIDEO, hang up as a remote hang-up with
                        // the third flag true and hide the banner; in any other state, just load a
                        // new channel.
                        if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CALLING){
                            getCallHandler().removeCallbacksAndMessages(null);
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.loadNewChannel(false);
                        }else if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO){
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.REMOTE_HANGUP,false,true);
                            mSingleBannerModule.showBanner(false);
                        }else{
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.loadNewChannel(false);
                        }
                    }
                }
                break;
            }
            // Acts only when the sender is the current target and the target id is this user's
            // own. The same three-way outcome as the taken case then follows, so the user moves on
            // or hangs up.
            case 202: {
                String targetTid = callMessageCmdBean.getTargetId();
                String callingAgoraId = callMessageCmdBean.getUserId();
                AsyncBaseLogs.makeLog(getClass(),"视频聊:"+targetTid+" 拒绝接听1");
                if(callingAgoraId.equals(mSingleVideoProModule.currentTargetAgoraId())) {
                    AsyncBaseLogs.makeLog(getClass(),"视频聊:"+targetTid+" 拒绝接听2");
                    if (targetTid.equals(UserStorage.getInstance().getRongYunUserId())) {
                        if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CALLING){
                            getCallHandler().removeCallbacksAndMessages(null);
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.loadNewChannel(false);
                        }else if(mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_SHOW_VIDEO){
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.REMOTE_HANGUP,false,true);
                            mSingleBannerModule.showBanner(false);
                        }else{
                            ToastUtil.showToast("您下手晚了");
                            mSingleVideoProModule.loadNewChannel(false);
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // The view is checked on the calling thread. The update itself is posted with
        // runOnUiThread, which fetches the network view again before calling it.
        if (mSingleVideoProModule.getSingleModule() != null && mSingleVideoProModule.getSingleModule().getNetWorkView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoProModule.getSingleModule().getNetWorkView().onNetworkQuality(uid, txQuality, rxQuality);
                }
            });
        }
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int errorEvent) {
        // Only an ENGINE_ERROR while isLeaveVideoPro() is true is acted on. It drops the join flag
        // and puts the module into the ERROR state with the message "服务异常". Other error codes are
        // ignored.
        if(mSingleVideoProModule.isLeaveVideoPro()){
            if(errorCode== CallEnums.CallErrorCode.ENGINE_ERROR){
                mSingleVideoProModule.setJoinChannel(false);
                mSingleVideoProModule.setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_ERROR,"服务异常");
            }
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Same UI-thread hop as onNetworkQuality, feeding the engine statistics to the network
        // view.
        if (mSingleVideoProModule.getSingleModule() != null && mSingleVideoProModule.getSingleModule().getNetWorkView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSingleVideoProModule.getSingleModule().getNetWorkView().onRtcStats(stats);
                }
            });
        }
    }

    /**
     * Remote video availability and signalling connect events are not used here.
     */
    @Override
    public void onRemoteVideoStateChanged(String userId, boolean available) {

    }

    @Override
    public void onSigalConnected() {

    }

    @Override
    public void onSigalConnectedFailed() {
    }

    @Override
    public void onVideoProModuleIsScroll(boolean isScroll) {
        // The module decides whether swiping to another host is allowed, and the pager follows.
        mViewPager.setScroll(isScroll);
    }

    @Override
    public void onVideoProModuleLeave() {
        // A leave request from the module is ignored unless isLeaveVideoPro() is true.
        if(mSingleVideoProModule.isLeaveVideoPro()){
            normalLeave();
        }
    }

    @Override
    public void onVideoProModuleFocus() {
        // The follow action and its success callbacks all go to the module, which keeps the
        // current host's follow state.
        mSingleVideoProModule.focusUser();
    }

    @Override
    public void onAddFocusSuccess(String userId) {
        mSingleVideoProModule.onAddFocusSuccess(userId);
    }

    @Override
    public void onRemoveFocusSuccess(String userId) {
        mSingleVideoProModule.onRemoveFocusSuccess(userId);
    }


    @Override
    public void onVideoProModuleCalling(String userId,String agoraId) {
        // The state is set to CALLING before the call message goes out. The answer branch of
        // onMessageChannelReceive only connects from CALLING, so an answer that arrives after this
        // line is accepted.
        mSingleVideoProModule.setSingleVideoProState(SingleVideoProState.SINGLE_VIDEO_PRO_CALLING);
        // Clears the automatic-hang-up mark for the new call. Only the billing hang-up callbacks
        // set it again, and the call record reads it when the call closes.
        getCallData().setAutomaticHanup(false);
        CallLiveManager.getInstance().sendCallMessage(agoraId);
        // No-answer timeout of 10 * 1000 = 10000 ms on mCallHandler. Unless the state has reached
        // CONNECED by then, it shows a toast and moves to a new channel. An answer, a refusal or a
        // disconnect clears it earlier.
        getCallHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSingleVideoProModule.getState()!=SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED){
                    ToastUtil.showToast("她暂时不在");
                    mSingleVideoProModule.loadNewChannel(false);
                }
            }
        },10*1000);
        mCallRecordManager.userVideoProFirstUpload(userId);
    }

    @Override
    public void onVideoProModuleCalled(String userId) {
        // Gift and chat target the engine id "girl_" plus the host's user id, matching the id
        // checked in onRanderRomoteUserVideo.
        mSingleGiftModule.setAgoraGirlId("girl_"+userId);
        mSingleGiftModule.setAgoraInfo(mSingleVideoProModule.getCurrentData().getUsername(),
                mSingleVideoProModule.getCurrentData().getHeadImg());
        mSingleSkinModule.setSkinCareWithView(false);
        mCallDeductionManager.setVideoProServiceId(userId);
        // Stores an identifier of the form uid_hostId_millis. For example, uid 55 and host 1234
        // give "55_1234_" followed by the current time in milliseconds.
        AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid()+"_"+userId+"_"+System.currentTimeMillis());
        // Billing starts from 0. The role is switched to 1 here and back to 2 in the delayed
        // cleanup of onVideoProModuleCloseCall.
        mCallDeductionManager.startDeductionLisenter(0);
        mSingleInputModule.setListenerToRootView();
        CallLiveManager.getInstance().setClientRole(1);
        mCallUserInfoManager.uploadUserOnWheat(userId);
        // The banner view is added only once, and every connected call refreshes it with 2.
        if(mSingleBannerModule!=null){
            if(!mSingleBannerModule.hasBannerView()){
                mSingleBannerModule.addBannerView();
            }
            mSingleBannerModule.refreshBanner(2);
        }
        mSingleGiftModule.setAnimationView();
        mCallRecordManager.uploadConnected();
        // The host's greeting and the per-minute video price are added to the chat area as soon as
        // the call connects.
        mSingleVideoProModule.getSingleModule().addJoinMessage(mSingleVideoProModule.getCurrentData().getSend_msg());
        mSingleVideoProModule.getSingleModule().addPriceMessage(mSingleVideoProModule.getCurrentData().getVideoPrice()+"");
    }

    @Override
    public void onVideoProModuleCloseCall(String userId, CallEnums.CallDisconnectedReason errorCode, boolean obtainNetWorkEnd) {
        // The input listener is removed and the turntable is closed at once, so no chat or
        // turntable action can reach a call that is ending.
        mSingleInputModule.unLisenter();
        mSingleInputModule.hiddenInputView();
        dismiss();
        mCallUserInfoManager.videoProUserLeftVedio(userId);
        CallLiveManager.getInstance().getCallSession().setTargetTid("");

        // When obtainNetWorkEnd is false, a call record is built and inserted. Its extra holds the
        // reason, the duration and the automatic-hang-up mark. The duration is read before the
        // stop-and-reset call below runs.
        if(!obtainNetWorkEnd){
            long duringTime = mCallDeductionManager.getDuringTime();
            String callExtra = mCallRecordManager.fetchSingleProExtra(errorCode,duringTime,getCallData().isAutomaticHanup());
            mCallRecordManager.insertVideoProCallMessage("girl_"+userId,callExtra,errorCode);
        }
        if(mCallDeductionManager!=null){
            mCallDeductionManager.stopDefuctionLisenterAndResetTime();
        }
        // Engine teardown waits 1200 ms. It switches the role back to 2, removes the render view,
        // hides the call views and clears gift animations. Only when mediaPlatForm() is 1 does it
        // also release the frame observer, sync the engine teardown and recycle the skin module.
        // It always finishes by loading a new channel.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CallLiveManager.getInstance().setClientRole(2);
                CallLiveManager.getInstance().removeRenderView();
                mSingleVideoProModule.getSingleModule().hiddenOtherRootView();
                mSingleGiftModule.clearAnimation();
                if(CallWorkService.getInstance().mediaPlatForm()== 1) {
                    CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
                    CallWorkService.getInstance().syncAgoraOnDestroyByMatch();
                    if(mSingleSkinModule!=null){
                        mSingleSkinModule.tempRecycle();
                    }
                }
                mSingleVideoProModule.loadNewChannel(false);
            }
        },1200);
    }


    @Override
    public void onVideoModuleChangeCamera() {
        if (mSingleSkinModule != null) {
            // Keeps the beauty pipeline in step with the camera that CallWorkService now reports
            // as active.
            mSingleSkinModule.changeCamera(CallWorkService.getInstance().cameraFront());
        }
    }

    @Override
    public void onInputModuleSendChannelChatMsg(CallMsgCmdBean callMessage) {
        // The message is sent on the channel and also added to the local screen directly.
        CallLiveManager.getInstance().messageChannelSend(callMessage,0);
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().addMessageToScreen(callMessage);
        }
    }

    @Override
    public void onInputModuleObserveKeyBoard(boolean isShow, int height) {
        // The chat list is moved to follow the keyboard's visibility and height.
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().updateChatViewState(isShow,height);
        }
    }


    @Override
    public void onVideoModuleSingleOnHangup() {
        AsyncBaseLogs.makeLog(getClass(),"singleOnHangup");
        // A hang-up by the user uses reason HANGUP with both flags false, and the banner is hidden
        // with it.
        mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP,false,false);
        mSingleBannerModule.showBanner(false);
    }

    @Override
    public void onVideoModuleSingleShowGift() {
        // The gift panel is opened on the UI thread because the module may call this from
        // elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSingleGiftModule != null) {
                    mSingleGiftModule.show();
                }
            }
        });
    }

    @Override
    public void onVideoModuleVideoChat() {
        if(mSingleInputModule!=null){
            mSingleInputModule.openKeyboard();
        }
    }

    @Override
    public void onVideoModuleOpenSkin(int takePicture) {
    }

    @Override
    public boolean onVideoModuleConnected() {
        // True only in the CONNECED state. The video module uses it to decide whether in-call
        // actions apply.
        return mSingleVideoProModule.getState()==SingleVideoProState.SINGLE_VIDEO_PRO_CONNECED;
    }


    @Override
    public void onBannerClick(MatchBannerInfo bannerInfo) {
        if(mSingleInputModule!=null){
            // The keyboard is closed first so the next screen or panel is not covered.
            mSingleInputModule.closeKeyboard();
        }
        // Type 0 opens a web page in HelpWebActivity. Every other type goes through the router
        // checks below. In both cases a NOMAL_USER gets getUrl and every other user type gets
        // getGirl_url.
        if(bannerInfo.getType()==0){
            Bundle bundle = new Bundle();
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                bundle.putString("KEY_INTENT_ACTIVITY", bannerInfo.getUrl());
            }else{
                bundle.putString("KEY_INTENT_ACTIVITY", bannerInfo.getGirl_url());
            }
            bundle.putInt("KEY_TYPE_ACTIVITY",1);
            bundle.putBoolean("CLEAR_CHACHE_KEY",true);
            Intent intent = new Intent(this, HelpWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                // For a turntable link, the turntable is loaded with the current host's id, name
                // and avatar and shown in place, with no navigation. An event link is dispatched
                // by RouterEvent. Any other link opens an activity through the router.
                if(RouterUtil.checkTurnTable(bannerInfo.getUrl())){
                    if(mSingleTurntableModule!=null){
                        mSingleTurntableModule.updateUserInfo(""+mSingleVideoProModule.getCurrentData().getId(),
                                mSingleVideoProModule.getCurrentData().getUsername(),mSingleVideoProModule.getCurrentData().getHeadImg());
                        mSingleTurntableModule.showTurnView();
                    }
                    return;
                }else if(RouterUtil.checkByEvent(bannerInfo.getUrl())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getUrl());
                    return;
                }
                RouterUtil.openActivityByRouter(this,bannerInfo.getUrl());
            }else{
                if(RouterUtil.checkTurnTable(bannerInfo.getGirl_url())){
                    if(mSingleTurntableModule!=null){
                        mSingleTurntableModule.updateUserInfo(""+mSingleVideoProModule.getCurrentData().getId(),
                                mSingleVideoProModule.getCurrentData().getUsername(),mSingleVideoProModule.getCurrentData().getHeadImg());
                        mSingleTurntableModule.showTurnView();
                    }
                    return;
                }else if(RouterUtil.checkByEvent(bannerInfo.getGirl_url())){
                    RouterEvent.routerOperationByEvent(bannerInfo.getGirl_url());
                    return;
                }
                RouterUtil.openActivityByRouter(this,bannerInfo.getGirl_url());
            }
        }
    }


    @Override
    public void sendTurnGift(int count, TurnRoomUserInfo toUserInfo, GiftBean.Data data) {
        if(mSingleGiftModule!=null && mSingleGiftModule.getManager()!=null){
            // A turntable gift goes to the target tid of the current call session, not to the
            // page's host id.
            mSingleGiftModule.getManager().sendTurnMessage(CallWorkService.getInstance().getCallSession().getTargetTid(),data,count);
        }
    }

    @Override
    public void showTurnGiftView() {
        if(mSingleGiftModule!=null){
            // Opens the gift panel with 2. Unlike sendTurnGift, this does not check that the
            // manager is non-null.
            mSingleGiftModule.getManager().showGiftView(2);
        }
    }

    @Override
    public void dismiss() {

        // Also called when a call closes, so the turntable never stays open between hosts.
        if(mSingleTurntableModule!=null){
            mSingleTurntableModule.hiddenView();
        }

    }

    @Override
    public void onSendGiftSuccess(String targetId, GiftSendBean giftBean, CallMsgCmdBean callMessageCmdBean) {
        // A gift this user sent successfully shows in the chat like a received one, and the
        // turntable is told so it can continue.
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().addMessageToScreen(callMessageCmdBean);
        }
        if(mSingleTurntableModule!=null){
            mSingleTurntableModule.sendGiftSuccess();
        }
    }

    @Override
    public void deductionTime(String chatTime) {
        // Each billing tick updates the call timer text on the video page.
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().updateTime(chatTime);
        }
    }

    @Override
    public void deductionHangupByNoBalance() {
        // Marks the call as ended by the system before hanging up, so the call record's extra
        // reports it. A NOMAL_USER also gets a no-balance record message.
        getCallData().setAutomaticHanup(true);
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            if(mCallRecordManager!=null){
                mCallRecordManager.sendNoBalanceRecordByRongyun();
            }
        }
        // Hangs up only while the session still has a channel name. The second flag is true only
        // on this no-balance path.
        if(CallWorkService.getInstance().getCallSession().getChannelName()!=null) {
            mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP,true,false);
            mSingleBannerModule.showBanner(false);
        }
    }

    @Override
    public void deductionTwoMinutesToRecharge() {
        // Shows a recharge tip on the video page when the billing manager's recharge-warning timer
        // fires.
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().showRechargeTip();
        }
    }

    @Override
    public void deductionFree(boolean isFree) {
        // Shows or hides the free-call tag on the video page, as the billing manager reports.
        if(mSingleVideoProModule.getSingleModule()!=null){
            mSingleVideoProModule.getSingleModule().showFreeTag(isFree);
        }
    }

    @Override
    public void deductionHangupByWebFailed() {
        // A billing request failure ends the call like a no-balance hang-up, also marked
        // automatic, but without the no-balance record and with both flags false.
        getCallData().setAutomaticHanup(true);
        if(CallWorkService.getInstance().getCallSession().getChannelName()!=null) {
            mSingleVideoProModule.onSingleVideoHangUp(CallEnums.CallDisconnectedReason.HANGUP,false,false);
            mSingleBannerModule.showBanner(false);
        }
    }

    private void normalLeave(){
        // Leaves the video-pro mode and clears the proxy listener set in onCreate before
        // finishing.
        CallLiveManager.getInstance().leaveSingleVideoProMode(true);
        SingleVideoProProxy.getInstance().setCallListener(null);
        finish();
    }

    /**
     * 返回按钮事件
     *
     * @param keyCode 按钮事件
     * @param event   按钮
     * @return true/false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It leaves the page only when isLeaveVideoPro() is true.
        // Otherwise it closes the gift panel if it is showing, or else the turntable, and does
        // nothing when neither is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSingleVideoProModule.isLeaveVideoPro()) {
                normalLeave();
            } else {
                if (mSingleGiftModule != null && mSingleGiftModule.getManager().isShowing()) {
                    mSingleGiftModule.dismiss();
                } else if (mSingleTurntableModule != null && mSingleTurntableModule.isShow()) {
                    mSingleTurntableModule.hiddenView();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }




    @Override
    public void onBackPressed() {
        // Empty so the default finish never runs. Back handling lives entirely in onKeyDown.
        return;
    }




    @Override
    public void finish() {
        // The input and video modules are recycled here, before the window closes. onDestroy
        // recycles the video module once more.
        if (mSingleInputModule != null) {
            mSingleInputModule.onRecycle();
        }
        if (mSingleVideoProModule != null) {
            mSingleVideoProModule.onRecycle();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate. It unregisters from EventBus, clears the stop-timer flag,
        // removes the render view and drops the activity from the stack manager.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AsyncBaseLogs.makeLog(getClass(),"=== 男生离开视频聊 ====");
        UserStorage.getInstance().setStopTimer(false);
        CallLiveManager.getInstance().removeRenderView();
        ActivityStackManager.getAppManager().removeSingleActivity(this);
        // Both handlers are emptied so no pending timeout, rejoin, auto-accept or post-hang-up
        // runnable runs against a destroyed activity.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mCallHandler!=null){
            mCallHandler.removeCallbacksAndMessages(null);
        }
        if (mSingleGiftModule != null) {
            mSingleGiftModule.onRecycle();
        }
        if(mCallUserInfoManager!=null){
            mCallUserInfoManager.cancelAllRequest();
        }
        if(mCallDeductionManager!=null){
            mCallDeductionManager.stopDefuctionLisenterAndResetTime();
        }
        if(mSingleVideoProModule!=null){
            mSingleVideoProModule.onRecycle();
        }
        // The call session is put back to the DEFAULT mode and the incoming-call timer is
        // restarted. The call engine's camera default, login listener, frame observer and engine
        // are also reset before the notification service stops.
        getCallData().getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
        CallModuleObserve.getInstance().startInComeTimer();
        CallWorkService.getInstance().setDefalutFontCamera(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        CallWorkService.getInstance().clearRtmLoginListener();
        CallWorkService.getInstance().unregisterPreViewVideoFrameObserver();
        CallWorkService.getInstance().asynAgoraOnDestroy();
        if(mSingleSkinModule!=null){
            mSingleSkinModule.onRecycle();
        }
        getServiceManager().stopSerivce(this);
    }





}
