/*
 * Runs the random-match call screen: it asks CallPresenter for a random partner, shows a waiting
 * view with a countdown, places the call through CallLiveManager when startCallPhone is called
 * back, and switches to the audio or video layout once the call connects. Shared state decides how
 * each attempt ends: mCallRandomOutGoingType tracks the stage of the outgoing random call,
 * onHangupType records what ended the wait, and randomType marks a connected normal user. Together
 * they let onCallDisconnected choose between requesting another match with getRandomGirl and
 * recording the result and finishing. Permission checks run on create, on new intents and on
 * permission or activity results, and each success path ends in setupIntent, which starts the
 * match request for an outgoing action. History and result records go through mCallRecordManager,
 * and a terminate message is inserted into the private conversation with the target before the
 * screen closes.
 */
package com.melrivel.callkit.page.random;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.R;
import com.melrivel.callkit.base.enums.CallHistoryType;
import com.melrivel.callkit.base.enums.CallPageType;
import com.melrivel.callkit.base.enums.CallRandomOutGoingType;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.base.event.CallGiftEvent;
import com.melrivel.callkit.base.event.CallNoBalanceEvent;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.data.SingleCallData;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.page.base.BaseCallActivity;
import com.melrivel.callkit.page.random.iview.ISingleCallView;
import com.melrivel.callkit.page.random.presenter.CallPresenter;
import com.melrivel.callkit.page.random.ui.iview.SingleRandomListener;
import com.melrivel.callkit.page.random.ui.wait.SingleRandomWaitView;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.bean.message.CallSTerminateMessage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.call.TimeBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.util.AppSPUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts both as the wait view's listener (singleRandomCancel) and as the presenter's view
 * (startCallPhone, randomFailed, randomNoBlance, refreshUserInfo, refreshGirlInfo).
 */
public class SingleRandomCallActivity extends BaseCallActivity implements SingleRandomListener,ISingleCallView {

    /**
     * Tag for the RLog messages written in onCallDisconnected and onDestroy.
     */
    private static final String TAG = "VoIPSingleActivity";
    /**
     * Waiting view shown while matching; initMakeViews creates it once and reuses it on every
     * later call.
     */
    private SingleRandomWaitView mSingleRandomWaitView;
    /**
     * Set when the user cancels while a call request is in flight (RAMDOM_SEND); onCallOutgoing
     * then hangs up as soon as the outgoing call is reported.
     */
    private boolean isRandomOnHanupSend=false;
    public CallPresenter mCallPresenter;
    /**
     * Countdown length in timer ticks; startTimer schedules one tick per 1000 ms, so 12 gives
     * roughly twelve seconds to match.
     */
    public static int WAITE_TIME=12;
    /**
     * Remaining ticks, reset to WAITE_TIME by startTimer and decremented only on the UI thread.
     */
    public int waitTime=WAITE_TIME;
    /**
     * Set to 1 for NOMAL_USER once connected; the CANCEL branch in onCallDisconnected re-matches
     * only while this is still 0 and onHangupType is 1.
     */
    public int randomType=0;
    /**
     * What ended the attempt: -1 at start, 0 after singleRandomCancel, 1 when the wait timer runs
     * out, 3 after randomNoBlance or randomFailed.
     */
    public int onHangupType=-1;
    /**
     * Stage of the random call: RAMDOM_NO_SEND before the request, RAMDOM_SEND after
     * startSingleCall, RAMDOM_GOING at onCallOutgoing, RAMDOM_ACEPT on connect, RAMDOM_WAIT_HANHUP
     * on timeout, RAMDOM_HANHUP after a user cancel.
     */
    public CallRandomOutGoingType mCallRandomOutGoingType= CallRandomOutGoingType.RAMDOM_NO_SEND;  //随机呼出类型
    /**
     * cancelWaitTimer cancels and nulls this timer; startTimer builds a new one, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer waitTimer = new Timer();
    /**
     * Countdown task, replaced on every startTimer call.
     */
    private TimerTask waitTask;
    /**
     * Set by onHangupBtnClick; startCallPhone returns early once it is true, so a late match
     * result does not place a call.
     */
    private boolean isCancled=false;

    /**
     * 初始化UI
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        AsyncBaseLogs.makeLog(getClass(),"====== 用户进入随机页面 ========");
        // The presenter must exist before setupIntent runs, because setupIntent calls
        // getRandomGirl on it.
        initPresenter();
        Intent intent = getIntent();
        // Registers this activity with the simple EventBus so the @Subscriber method refreshUI
        // receives gift events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initMakeViews();
        String action=intent.getStringExtra("callAction");
        // Enum.valueOf throws IllegalArgumentException when the extra names no SingleCallAction
        // constant, and NullPointerException when the extra is missing.
        SingleCallAction callAction= SingleCallAction.valueOf(action);
        // A null media type on the session is treated as the peer hanging up during restore, so
        // the screen shows a toast and finishes.
        if(getCallSession().getMediaType()!=null){
            // Shows the wait view for an outgoing action or the incoming view for an incoming one
            // before permissions are settled, so something is on screen while the request is
            // shown.
            initView(getCallData().getMediaType(),callAction);
            // When requestCallPermissions returns false, the call is refused and the return also
            // skips updatePriceView.
            if(!getAndSetPermissionManager().requestCallPermissions(this,getCallData().getMediaType(),SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)){
                AsyncBaseLogs.makeLog(getClass(),"没有权限");
                refusedPermissionCall();
                return;
            }
            // Only MARK_USER below Android N re-checks permissions by hand: audio needs the audio
            // permission, video needs both audio and video, and other media types do nothing;
            // every other user type or version goes straight to setupIntent.
            if(UserStorage.getInstance().getUserType()== UserType.MARK_USER){
                if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    getAndSetPermissionManager().checkPermisson(this, getCallData().getMediaType());
                    switch (getCallData().getMediaType()){
                        case AUDIO:
                            if(getAndSetPermissionManager().isHasAudioPermisson()){
                                setupIntent();
                            }else{
                                refusedPermissionCall();
                            }
                            break;
                        case VIDEO:
                            if(getAndSetPermissionManager().isHasAudioPermisson() && getAndSetPermissionManager().isHasVideoPermisson()){
                                setupIntent();
                            }else{
                                refusedPermissionCall();
                            }
                            break;
                        default:
                            break;
                    }
                }else{
                    setupIntent();
                }
            }else{
                setupIntent();
            }
        }else{
            AsyncBaseLogs.makeLog(getClass(),"恢复的瞬间，对方已挂断");
            ToastUtil.showToast("恢复的瞬间，对方已挂断");
            finish();
        }
        // Runs on every path that did not return, including the one that already called finish().
        updatePriceView();
    }

    /**
     * 初始化V层P层关联
     */
    private void initPresenter() {
        // Binding the view lets the presenter deliver startCallPhone, randomFailed and the profile
        // callbacks to this activity; the target id comes from the call data.
        mCallPresenter = new CallPresenter();
        mCallPresenter.setIView(this);
        mCallPresenter.setmTargetId(getCallData().getTargetId());
    }


    /**
     * Called from initUiAndListener and at the start of every showRootView, so the wait view is
     * created only once while each module's setUp and the video network view run again on each
     * call.
     */
    private void initMakeViews() {
       if(mSingleRandomWaitView==null){
           mSingleRandomWaitView = new SingleRandomWaitView(this);
           mSingleRandomWaitView.setOnSingleRandomListener(this);
       }
        if(mSingleInGoingModule!=null){
            mSingleInGoingModule.setUp();
        }
        if(mSingleAudioModule!=null){
            mSingleAudioModule.setUp();
        }
        if(mSingleVideoModule!=null){
            mSingleVideoModule.setUp();
        }
        if(mSingleVideoModule!=null){
            mSingleVideoModule.setNetWorkView();
        }
    }

    /**
     * 恢复
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the create-time gates, but reads the media type from the call session rather
        // than the call data.
        String action=intent.getStringExtra("callAction");
        SingleCallAction callAction= SingleCallAction.valueOf(action);
        if(callAction==null){
            AsyncBaseLogs.makeLog(getClass(),"callAction为空");
            return;
        }
        // setIntent must come before setupIntent, which reads both the callAction extra and the
        // intent action through getIntent().
        setIntent(intent);
        // Unlike the create path, a false result here only logs and returns without refusing the
        // call.
        if(!getAndSetPermissionManager().requestCallPermissions(this,getCallSession().getMediaType(),SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)){
            AsyncBaseLogs.makeLog(getClass(),"没有权限2");
            return;
        }
        // Same MARK_USER pre-N rule as in initUiAndListener: audio needs the audio permission,
        // video needs audio and video, and anything else goes straight to setupIntent.
        if(UserStorage.getInstance().getUserType()== UserType.MARK_USER){
            if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                getAndSetPermissionManager().checkPermisson(this, getCallSession().getMediaType());
                switch (getCallSession().getMediaType()){
                    case AUDIO:
                        if(getAndSetPermissionManager().isHasAudioPermisson()){
                            setupIntent();
                        }else{
                            refusedPermissionCall();
                        }
                        break;
                    case VIDEO:
                        if(getAndSetPermissionManager().isHasAudioPermisson() && getAndSetPermissionManager().isHasVideoPermisson()){
                            setupIntent();
                        }else{
                            refusedPermissionCall();
                        }
                        break;
                    default:
                        break;
                }
        }else{
            setupIntent();
        }
        }else{
            setupIntent();
        }
        // super is called last, after the new intent has been handled.
        super.onNewIntent(intent);
    }

    /**
     * 6.0以上权限申请结果处理
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only MARK_USER results are handled; for other user types every result, whatever its
        // request code, is dropped without calling super.
        if(UserStorage.getInstance().getUserType()==UserType.MARK_USER){
            if (requestCode == SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                // Audio checks AUDIO_CALL_PERMISSIONS and any other media type checks
                // VIDEO_CALL_PERMISSIONS; a grant returns right after setupIntent, so
                // refusedPermissionCall runs only when the check fails.
                if (getCallSession().getMediaType() == CallEnums.CallMediaType.AUDIO) {
                    if (PermissionCheckUtil.checkPermissions(this, SingleCallData.AUDIO_CALL_PERMISSIONS)) {
                        setupIntent();
                        return;
                    }
                } else {
                    if (PermissionCheckUtil.checkPermissions(this, SingleCallData.VIDEO_CALL_PERMISSIONS)) {
                        setupIntent();
                        return;
                    }
                }
                refusedPermissionCall();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same check as onRequestPermissionsResult, used when the user comes back from another
        // screen with the same request code; non-MARK_USER results are ignored.
        if(UserStorage.getInstance().getUserType()==UserType.MARK_USER){
            if (requestCode == SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                if (PermissionCheckUtil.checkPermissions(this, getCallSession().getMediaType() == CallEnums.CallMediaType.AUDIO ?
                        SingleCallData.AUDIO_CALL_PERMISSIONS : SingleCallData.VIDEO_CALL_PERMISSIONS)) {
                    setupIntent();
                } else {
                    refusedPermissionCall();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 配置挂断与监听
     */
    private void setupIntent() {
        // Clears the automatic-hangup flag, which the HANGUP case in onCallDisconnected reads to
        // choose the history type.
        getCallData().setAutomaticHanup(false);
            Intent intent = getIntent();
            // Only an outgoing action starts matching; the first argument is "0", and the second
            // is 0 when the intent action equals SLEEP_RANDOM_SINGLEAUDIO, otherwise 1.
            // getAction() must be non-null here or equals throws.
            if (SingleCallAction.valueOf(intent.getStringExtra("callAction")).equals(SingleCallAction.ACTION_OUTGOING_CALL)) {
                mCallPresenter.getRandomGirl("0",intent.getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO") ? 0 : 1);
            }

            // Audio calls start with hands-free off and video calls with it on; onCallConnected
            // later uses this flag to set the speakerphone.
            if(getCallSession().getMediaType()== CallEnums.CallMediaType.AUDIO){
                getCallData().setHandFree(false);
            }else{
                getCallData().setHandFree(true);
            }

            // Fills names and portraits from the local cache when the target is cached; when it is
            // not, the modules keep their current text until another update path supplies it.
            UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(getCallSession().getTargetTid());
            if (userInfo != null) {
                if(mSingleInGoingModule!=null) {
                    mSingleInGoingModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
                }
                if(mSingleAudioModule!=null) {
                    mSingleAudioModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
                }
                if(mSingleVideoModule!=null) {
                    mSingleVideoModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
                }
            }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the deduction duration to zero through onRandomResumeNext.
        onRandomResumeNext();
    }

    /**
     * Also called from onCallOutgoing for NOMAL_USER, so the counted duration starts again from
     * the outgoing moment.
     */
    public void onRandomResumeNext(){
        mCallDeductionManager.setDuringTime(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(CallEnums.CallMediaType mediaType, SingleCallAction callAction) {
        // Any action other than outgoing or incoming leaves the root view unchanged.
        if(callAction.equals(SingleCallAction.ACTION_OUTGOING_CALL)){
            showRootView(CallPageType.SINGLE_RANDOM_WAIT_VIEW);
        }else if(callAction.equals(SingleCallAction.ACTION_INCOMING_CALL)){
            showRootView(CallPageType.SINGLE_NOMAL_INGOING_VIEW);
            // The incoming layout also shows the wait info and starts the incoming ring.
            if(mSingleInGoingModule!=null)  mSingleInGoingModule.showWaitInfo();
            if(mSingleRingModule!=null) mSingleRingModule.onIncomingCallRinging();
        }

    }

    @Override
    public void onCallOutgoing() {
        AsyncBaseLogs.makeLog(getClass(),"onCallOutgoing");
        super.onCallOutgoing();
        // Plays the outgoing ring while the remote side is being reached.
        if(mSingleRingModule!=null) mSingleRingModule.onOutgoingCallRinging();
         if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
             onRandomResumeNext();
         }
        // From this stage a user cancel in singleRandomCancel hangs up directly instead of
        // deferring.
        mCallRandomOutGoingType= CallRandomOutGoingType.RAMDOM_GOING;
        // A cancel that came in during RAMDOM_SEND only set the flag; now that the call exists,
        // the deferred hangup runs.
        if(isRandomOnHanupSend){
            onHangupBtnClick(null);
        }
    }

    @Override
    public void onAcceptOutgoing(CallSession callSession) {
        AsyncBaseLogs.makeLog(getClass(),"onAcceptOutgoing");
        // Passes the CallWorkService session to super instead of the parameter, and reads its
        // media type below.
        super.onAcceptOutgoing(CallWorkService.getInstance().getCallSession());
        // Audio switches layout only when the audio module exists; otherwise video settings are
        // applied through CallLiveManager and the video layout is shown.
        if(CallWorkService.getInstance().getCallSession().getMediaType().equals(CallEnums.CallMediaType.AUDIO)){ //音频
            if(mSingleAudioModule!=null) {
                showRootView(CallPageType.SINGLE_AUDIO_VIEW);
                mSingleAudioModule.updateHandFree(getCallData().isHandFree());
            }
        }else{ //视频
            CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(true);
            CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
                showRootView(CallPageType.SINGLE_VIDEO_VIEW);
        }
    }

    @Override
    public void onCallConnected(CallSession callSession) {
        AsyncBaseLogs.makeLog(getClass(),"onCallConnected");
        // The isConnectting flag makes the body run once even if the connect callback arrives more
        // than once.
        if(!getCallData().isConnectting()){
            getCallData().setConnectting(true);
            super.onCallConnected(CallLiveManager.getInstance().getCallSession());
            // RAMDOM_ACEPT stops the countdown from hanging up, keeps startTimer from restarting,
            // and stops onCallDisconnected from re-matching.
            mCallRandomOutGoingType= CallRandomOutGoingType.RAMDOM_ACEPT;
            Log.e("===tag===","链接成功...");
            cancelWaitTimer();
            if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                randomType=1;
            }
            // A wired headset forces the speakerphone off; otherwise it follows the hands-free
            // flag set in setupIntent (off for audio, on for video).
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if(myAudioManager.isWiredHeadsetOn()){
                CallLiveManager.getInstance().setEnableSpeakerphone(false);
            }else {
                CallLiveManager.getInstance().setEnableSpeakerphone(getCallData().isHandFree());
            }
            if(mSingleRingModule!=null) mSingleRingModule.stopRing();//关闭所有提示音
            // Only NOMAL_USER switches layout here; the media type is copied from the call data
            // onto the live session when it is still missing, before the audio or video view is
            // chosen.
            if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER) {

                if (CallLiveManager.getInstance().getCallSession().getMediaType() == null) {
                    CallLiveManager.getInstance().getCallSession().setMediaType(getCallData().getMediaType());
                }

                if (getCallData().getMediaType().equals(CallEnums.CallMediaType.AUDIO)) {
                    if (mSingleAudioModule != null) {
                        showRootView(CallPageType.SINGLE_AUDIO_VIEW);
                        mSingleAudioModule.updateHandFree(getCallData().isHandFree());
                    }
                }else {
                    showRootView(CallPageType.SINGLE_VIDEO_VIEW);
                }
            }
                // The wait animation is released once connected; for video the local preview is
                // attached and the skin module is rendered.
                mSingleRandomWaitView.releaseGif();
                if(mSingleVideoModule!=null) {
                    mSingleVideoModule.setLocalVideoAdapterView(CallLiveManager.getInstance().getCallSession());
                    renderSkinModule();
                }
            }
    }

    @Override
    public void onRemoteUserJoined(String s, CallEnums.CallMediaType callMediaType) {
        // Remote join is routed through onConnectedSuccess so its once-only guard applies.
        onConnectedSuccess(s,callMediaType);
    }

    @Override
    protected void onConnectedSuccess(String liveUserId, CallEnums.CallMediaType callMediaType) {
        // isConnectted is a separate flag from isConnectting, so this runs once even when
        // onCallConnected has already run.
        if(getCallData().isConnectted()){
            return;
        }else{
            getCallData().setConnectted(true);
        }
        if(liveUserId!=null) {
            AsyncBaseLogs.makeLog(getClass(),"onRemoteUserJoined","liveUserId:"+liveUserId);
        }else{
            AsyncBaseLogs.makeLog(getClass(),"onRemoteUserJoined");
        }
        // Calls the base onRemoteUserJoined rather than the base onConnectedSuccess.
        super.onRemoteUserJoined(liveUserId,callMediaType);
        if(mSingleVideoModule!=null)mSingleVideoModule.setLocalVideoAdapterView(getCallSession());
            // Cached profile data updates the video module at once; in both branches the presenter
            // is then asked for fresh data, user data for MARK_USER and girl data for other user
            // types, when an id is known.
            UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(liveUserId);
            if (userInfo != null) {
                if(mSingleVideoModule!=null)mSingleVideoModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
                if(mCallPresenter!=null&&liveUserId!=null){
                    if(UserStorage.getInstance().getUserType()==UserType.MARK_USER)mCallPresenter.fetchUserDataToServer(liveUserId);
                    else mCallPresenter.fetchGirlDataToServer(liveUserId);
            }
            }else{
                if(mCallPresenter!=null&&liveUserId!=null){
                    if(UserStorage.getInstance().getUserType()==UserType.MARK_USER) mCallPresenter.fetchUserDataToServer(liveUserId);
                    else mCallPresenter.fetchGirlDataToServer(liveUserId);
            }
        }
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            randomType=1;
        }
        // Uploads the connected record before billing starts.
        mCallRecordManager.uploadConnected();
        // Audio starts the deduction listener only when the audio module exists; video always
        // starts it.
        if(getCallSession().getMediaType().equals(CallEnums.CallMediaType.AUDIO)){
            if(mSingleAudioModule!=null) {
                startDeductionLisenter();
                mSingleAudioModule.connnected();
            }
        }else{
            startDeductionLisenter();
        }
        // Binds the remote video view to the joined user's id.
        if(mSingleVideoModule!=null)mSingleVideoModule.setRemoteVideoAdapterView(liveUserId);
    }

    @Override
    public void onHangupBtnClick(View view) {
        // isCancled blocks a late startCallPhone; the presenter is destroyed and the countdown
        // cancelled before the base hangup runs.
        isCancled=true;
        mCallPresenter.onDestroy();
        cancelWaitTimer();
        super.onHangupBtnClick(view);
        AsyncBaseLogs.makeLog(getClass(),"onHangupBtnClick");

    }

    @Override
    public void onReceiveBtnClick(View view) {
        super.onReceiveBtnClick(view);
        AsyncBaseLogs.makeLog(getClass(),"onReceiveBtnClick");
    }


    @Override
    public void onCallDisconnected(CallSession callSession, CallEnums.CallDisconnectedReason reason) {
        // Logs the reason value when one is given.
        if(reason!=null) {
            AsyncBaseLogs.makeLog(getClass(), "onCallDisconnected", "reason:" + reason.getValue());
        }else{
            AsyncBaseLogs.makeLog(getClass(),"onCallDisconnected");
        }
        // Stops the countdown so the timeout cannot fire during teardown.
        if(waitTimer!=null){
            waitTimer.cancel();
            waitTimer=null;
        }
        // Holds the formatted call duration for the terminate message extra; it stays empty for
        // reasons that do not format one.
        String time="";
        // For NOMAL_USER, base disconnect handling is skipped for the re-match reasons
        // (REMOTE_REJECT, CANCEL, REMOTE_BUSY_LINE, REMOTE_ENGINE_UNSUPPORTED, CALL_ERROR,
        // CALL_RANDOM_CANCEL) until the call has connected, so the switch below can request a new
        // match without tearing the screen down.
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){  //普通用户
            //未接通时，这些原因交给下面的重新匹配处理
            if(!(reason==CallEnums.CallDisconnectedReason.REMOTE_REJECT||reason==CallEnums.CallDisconnectedReason.CANCEL||
                    reason== CallEnums.CallDisconnectedReason.REMOTE_BUSY_LINE||reason==CallEnums.CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED||
                    reason==CallEnums.CallDisconnectedReason.CALL_ERROR||reason==CallEnums.CallDisconnectedReason.CALL_RANDOM_CANCEL)
                    ||mCallRandomOutGoingType== CallRandomOutGoingType.RAMDOM_ACEPT){
                    // Reached for any other reason, or for any reason once the stage is
                    // RAMDOM_ACEPT.
                    Log.e("===tag===","断开2...");

                    // Uses the live manager's session rather than the parameter.
                    super.onCallDisconnected(CallLiveManager.getInstance().getCallSession(), reason);
                    getCallData().setFinishing(true);
                    // When the live session is already gone, finish is posted and the method
                    // returns, because the code below reads the live session.
                    if (CallLiveManager.getInstance().getCallSession() == null) {
                        RLog.e(TAG, "onCallDisconnected. callSession is null!");
                        postRunnableDelay(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                        return;
                    }
            }
        }else{  //其他
                // Other user types always run base handling with the session passed in.
                super.onCallDisconnected(callSession, reason);
                getCallData().setFinishing(true);
                if (CallLiveManager.getInstance().getCallSession() == null) {
                    RLog.e(TAG, "onCallDisconnected. callSession is null!");
                    postRunnableDelay(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
        }
        Log.e("===tag===","断开3...");

        // For NOMAL_USER whose attempt ended by user cancel (0) or by no balance or failure (3),
        // CANCEL runs the base handling here, since the first block skipped it for CANCEL before
        // connect; this path does not return.
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER&&(onHangupType==0||onHangupType==3)){
                if(reason ==CallEnums.CallDisconnectedReason.CANCEL) {
                    super.onCallDisconnected(CallLiveManager.getInstance().getCallSession(), reason);
                    getCallData().setFinishing(true);
                    if (CallLiveManager.getInstance().getCallSession() == null) {
                        RLog.e(TAG, "onCallDisconnected. callSession is null!");
                        postRunnableDelay(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
        }
        // session keeps the passed-in session; CANCEL and REMOTE_CANCEL_ERROR record against its
        // target, while the other branches use the live session's target.
        CallSession session=callSession;
        // Call length in seconds from the deduction manager, used for callResult and the formatted
        // time.
        long duringTime = mCallDeductionManager.getDuringTime();
        String inviterUserId = "";
        CallSession liveCallSession = CallLiveManager.getInstance().getCallSession();
        // The inviter id later decides the direction of the terminate message; an empty id skips
        // the message.
        inviterUserId=liveCallSession.getInviterUserTid();
        // Branches that re-match return before the message and the finish, leaving the screen open
        // for the next attempt; reasons without a case record nothing.
        switch (reason) {
            // REMOTE_REJECT: NOMAL_USER requests a new match with the current target id and the
            // same 0/1 mode as setupIntent, stops the ring and returns; other user types record
            // history and result 25.
            case REMOTE_REJECT://对方拒绝接听
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){  //普通用户
                    if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                        mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                    else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                    if(mSingleRingModule!=null) mSingleRingModule.stopRing();
                    return;
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_25.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_25.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    break;
                }
            // CALL_RANDOM_CANCEL re-matches only for NOMAL_USER before connect; otherwise it
            // breaks without recording.
            case CALL_RANDOM_CANCEL:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER&&mCallRandomOutGoingType!= CallRandomOutGoingType.RAMDOM_ACEPT){  //普通用户
                    if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                          mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                    else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                    return;
                }
                break;
            // Same as REMOTE_REJECT except that the ring is not stopped.
            case REMOTE_ENGINE_UNSUPPORTED: //对方不支持引擎
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){  //普通用户重新匹配
                    if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                        mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                    else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                    return;
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_25.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_25.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    break;
                }
            // CALL_ERROR follows the same re-match or record-25 rule.
            case CALL_ERROR:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){  //普通用户
                    if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                        mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                    else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                    return;
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_25.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_25.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    break;
                }
            // REJECT never re-matches: NOMAL_USER records history 25 only, other user types record
            // history and result 90.
            case REJECT:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_25.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_90.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_90.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                }
                break;
            // REMOTE_BUSY_LINE: NOMAL_USER re-matches unless the user cancelled (onHangupType 0),
            // in which case nothing is recorded; other user types record 40.
            case REMOTE_BUSY_LINE:  //对方占线
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    if(onHangupType!=0){ //不是用户点击取消时重新匹配
                        if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                            mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                        else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                        return;
                    }
                    break;
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_40.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_40.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    break;
                }
            case HANGUP:
                // Example: 3725 s gives 3725/3600 = 1, (3725%3600)/60 = 2, 3725%60 = 5, so
                // "1:02:05"; 125 s gives "02:05".
                if (duringTime >= 3600) {  //时间时分秒的处理
                    time = String.format("%d:%02d:%02d", duringTime / 3600, (duringTime % 3600) / 60, (duringTime % 60));
                } else {
                    time = String.format("%02d:%02d", (duringTime % 3600) / 60, (duringTime % 60));
                }
                // NOMAL_USER records history 26 on automatic hangup, 21 when the wait timed out,
                // otherwise 20; other user types record history and result 86 or 100.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    if (getCallData().isAutomaticHanup()) {
                        mCallRecordManager.callhistory(CallHistoryType.HISTORY_26.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                    } else {
                        if(mCallRandomOutGoingType== CallRandomOutGoingType.RAMDOM_WAIT_HANHUP){
                            mCallRecordManager.callhistory(CallHistoryType.HISTORY_21.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid()); //匹配不到挂断
                        }else{
                            mCallRecordManager.callhistory(CallHistoryType.HISTORY_20.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                        }
                    }
                } else {
                    if (getCallData().isAutomaticHanup()) {
                        mCallRecordManager.callhistory(CallHistoryType.HISTORY_86.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                        mCallRecordManager.callResult(CallHistoryType.HISTORY_86.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    } else {
                        mCallRecordManager.callhistory(CallHistoryType.HISTORY_100.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                        mCallRecordManager.callResult(CallHistoryType.HISTORY_100.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                    }
                }
                break;
            // REMOTE_HANGUP swaps the codes: NOMAL_USER records 100, other user types record
            // history and result 20.
            case REMOTE_HANGUP:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){  //普通用户接到的远端挂断
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_100.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_20.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_20.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                }
                if (duringTime >= 3600) {
                    time = String.format("%d:%02d:%02d", duringTime / 3600, (duringTime % 3600) / 60, (duringTime % 60));
                } else {
                    time = String.format("%02d:%02d", (duringTime % 3600) / 60, (duringTime % 60));
                }
                break;
            // Only shows a toast; nothing is recorded.
            case OTHER_DEVICE_HAD_ACCEPTED:
                showShortToast(getString(R.string.rc_voip_call_other));
                break;
            // CANCEL for NOMAL_USER: before connect, a timeout (onHangupType 1) with randomType 0
            // re-matches and returns, and a user cancel (0) records result 21; after connect only
            // a user cancel records result 21. Other user types record 80.
            case CANCEL:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    if(mCallRandomOutGoingType!= CallRandomOutGoingType.RAMDOM_ACEPT){
                        if(randomType==0&&onHangupType==1){
                            if(getIntent().getAction().equals("com.lanvelor.intent.action.voip.SLEEP_RANDOM_SINGLEAUDIO"))
                                mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),0);
                            else mCallPresenter.getRandomGirl(CallLiveManager.getInstance().getCallSession().getTargetTid(),1);
                            return;
                        }else{
                            if(onHangupType==0)
                            mCallRecordManager.callResult(CallHistoryType.HISTORY_21.getType(), session.getTargetTid(), duringTime);
                        }
                    }else{
                        if(onHangupType==0)  //用户自己点击的挂断
                          mCallRecordManager.callResult(CallHistoryType.HISTORY_21.getType(), session.getTargetTid(), duringTime);
                    }
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_80.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_80.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid(), duringTime);
                }
                break;
            // NETWORK_ERROR records 70 for NOMAL_USER and 140 with a result for others;
            // REMOTE_NETWORK_ERROR below swaps these codes and records no result.
            case NETWORK_ERROR:
                if (duringTime >= 3600) {  //时间时分秒的处理
                    time = String.format("%d:%02d:%02d", duringTime / 3600, (duringTime % 3600) / 60, (duringTime % 60));
                } else {
                    time = String.format("%02d:%02d", (duringTime % 3600) / 60, (duringTime % 60));
                }
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_70.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_140.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_140.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid(),duringTime);
                }
                break;
            case REMOTE_NETWORK_ERROR:
                if (duringTime >= 3600) {  //时间时分秒的处理
                    time = String.format("%d:%02d:%02d", duringTime / 3600, (duringTime % 3600) / 60, (duringTime % 60));
                } else {
                    time = String.format("%02d:%02d", (duringTime % 3600) / 60, (duringTime % 60));
                }
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_140.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_70.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }
                break;
            // REMOTE_CANCEL_ERROR records 150 for both user types, against the passed-in session's
            // target.
            case REMOTE_CANCEL_ERROR:
                if (duringTime >= 3600) {  //时间时分秒的处理
                    time = String.format("%d:%02d:%02d", duringTime / 3600, (duringTime % 3600) / 60, (duringTime % 60));
                } else {
                    time = String.format("%02d:%02d", (duringTime % 3600) / 60, (duringTime % 60));
                }
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_150.getType(), session.getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_150.getType(), session.getTargetTid());
                }
                break;
            // NO_RESPONSE records 50 for NOMAL_USER and 120 with a result for others;
            // REMOTE_NO_RESPONSE records 120 only for NOMAL_USER.
            case NO_RESPONSE:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_50.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_120.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_120.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid(),duringTime);
                }
                break;
            case REMOTE_NO_RESPONSE:
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_120.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }
                break;
            // The local engine is unsupported: 60 for NOMAL_USER, 130 with a result for others.
            case ENGINE_UNSUPPORTED: //自己的引擎不支持
                if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_60.getType(), CallLiveManager.getInstance().getCallSession().getTargetTid());
                }else{
                    mCallRecordManager.callhistory(CallHistoryType.HISTORY_130.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid());
                    mCallRecordManager.callResult(CallHistoryType.HISTORY_130.getType(),CallLiveManager.getInstance().getCallSession().getTargetTid(),duringTime);
                }
                break;
        }

            // With a known inviter, a terminate message is inserted locally into the private
            // conversation with the target; its extra is the formatted time, empty when none was
            // set, followed by "&random".
            if (!TextUtils.isEmpty(inviterUserId)) {
                CallSTerminateMessage message = new CallSTerminateMessage();
                message.setReason(reason);
                message.setMediaType(CallLiveManager.getInstance().getCallSession().getMediaType());
                message.setExtra(time != null ? time + "&random" : " " + "&random");
                // When this user invited, the message is outgoing ("MO") and marked SENT;
                // otherwise it is incoming ("MT") from the inviter.
                if (inviterUserId.equals(CallLiveManager.getInstance().getCallSession().getSelfUserTid()))
                {
                    message.setDirection("MO");
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, CallLiveManager.getInstance().getCallSession().getTargetTid(), Message.SentStatus.SENT, message, null);
                }
                else
                {
                    message.setDirection("MT");
                    // The received status starts from 0 and is marked read for every reason except
                    // REMOTE_CANCEL.
                    Message.ReceivedStatus status = new Message.ReceivedStatus(0);

                    if (reason != CallEnums.CallDisconnectedReason.REMOTE_CANCEL) {
                        status.setRead();
                    }
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, CallLiveManager.getInstance().getCallSession().getTargetTid(), inviterUserId, status, message, null);
                }
            }
        // Every path that reaches here ends the screen through a posted finish.
        postRunnableDelay(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    @Override
    public void refreshUserInfo(SingleUserInfo userInfo) {
        // A null info is ignored; the nickname and head image go to the incoming and audio
        // modules, while the video module gets the whole object.
        if(userInfo!=null) {
            if(mSingleInGoingModule!=null) {
                mSingleInGoingModule.updateUserInfo(userInfo.getData().getNickname(), userInfo.getData().getHeadimgurl());
            }
            if(mSingleAudioModule!=null) {
                mSingleAudioModule.updateUserInfo(userInfo.getData().getNickname(), userInfo.getData().getHeadimgurl());
            }
            if(mSingleVideoModule!=null) {
                mSingleVideoModule.updateUserInfo(userInfo);
            }
        }
    }

    @Override
    public void refreshGirlInfo(SingleGirlInfo girlInfo) {
        // Same fan-out as refreshUserInfo, using the username and head image fields.
        if(girlInfo!=null){
            if(mSingleInGoingModule!=null) {
                mSingleInGoingModule.updateUserInfo(girlInfo.getData().getUsername(),girlInfo.getData().getHeadImg());
            }
            if(mSingleAudioModule!=null) {
                mSingleAudioModule.updateUserInfo(girlInfo.getData().getUsername(),girlInfo.getData().getHeadImg());
            }
            if(mSingleVideoModule!=null) {
                mSingleVideoModule.updateGirlInfo(girlInfo);
            }
        }
    }

    @Override
    public void showNetError(String msg, int errorCode) {

    }


    public void onEventMainThread(UserInfo userInfo) {
        // Only info whose user id matches the current target updates the modules; any other user
        // is ignored.
        if(getCallSession().getTargetTid()!=null&&getCallSession().getTargetTid().equals(userInfo.getUserId())){
            if(mSingleInGoingModule!=null) {
                mSingleInGoingModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
            }
            if(mSingleAudioModule!=null) {
                mSingleAudioModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
            }
            if(mSingleVideoModule!=null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
            }
        }
    }

    private void showRootView(CallPageType type) {
        // initMakeViews runs first so the wait view exists; each case then clears the root
        // container so only one layout is attached at a time.
        initMakeViews();
        switch (type) {
            case SINGLE_AUDIO_VIEW: //  音频通话界面
                rootView().removeAllViews();
                if(mSingleAudioModule!=null) mSingleAudioModule.show(true);
                mSingleGiftModule.setAnimationView();
                break;
            case SINGLE_VIDEO_VIEW: //  视频通话界面
                rootView().removeAllViews();
                if(mSingleVideoModule!=null) mSingleVideoModule.show(true);
                // The video layout also attaches the network indicator and shows it, then the
                // banner and gift animation views.
                if(mSingleVideoModule!=null) {
                    mSingleVideoModule.addNetWorkView();
                    mSingleVideoModule.getNetWorkView().showNetView(true);
                }
                if(mSingleBannerModule!=null) mSingleBannerModule.addBannerView();
                mSingleGiftModule.setAnimationView();
                break;
            case SINGLE_NOMAL_INGOING_VIEW : //  来电界面
                rootView().removeAllViews();
                if(mSingleInGoingModule!=null) mSingleInGoingModule.show(true);
                break;
            case SINGLE_RANDOM_WAIT_VIEW: //等待界面
                rootView().removeAllViews();
                rootView().addView(mSingleRandomWaitView);
                // On Android N and later a layout pass is requested after the wait view is
                // attached.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) mSingleRandomWaitView.requestLayout();
                break;
        }
    }



    @Subscriber(tag = "GiftEvent")
    private void refreshUI(final CallGiftEvent giftEvent){
        if(giftEvent.getSendBean()!=null&&giftEvent.getSendBean().getCode()!=null&&giftEvent.getSendBean().getCode().length()>0&&
                Integer.parseInt(giftEvent.getSendBean().getCode())>=122){
            return;
        }
        // With a send bean the gift module plays its animation; without one the older animation
        // plays on the video or audio module, chosen by the session's media type.
        if(giftEvent.getSendBean()!=null){
            if(mSingleGiftModule!=null)mSingleGiftModule.showSmallAndBigAnimation(giftEvent.getSendBean());
        }else{
            if(getCallSession().getMediaType()== CallEnums.CallMediaType.VIDEO){
                if(mSingleVideoModule!=null)mSingleVideoModule.showOldGiftAnimation(giftEvent.getContent());
            }else{
                if(mSingleAudioModule!=null)mSingleAudioModule.showOldGiftAnimation(giftEvent.getContent());
            }
        }
    }

    /**
     * 开始请求连接
     * @param finalTargetId
     * @param timeBean
     * @param mediaType
     */
    @Override
    public void startCallPhone(final String finalTargetId, TimeBean timeBean, CallEnums.CallMediaType mediaType) {
        // Called back with a matched target; once a hangup has set isCancled, no call is placed.
        if(isCancled){
            return;
        }
        // Each match, including a re-match, restarts the countdown with a fresh WAITE_TIME.
        startTimer();
        Handler handler=new Handler();
        // The cached profile is applied 100 ms later through a Handler bound to the calling
        // thread's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(finalTargetId);
                if (userInfo != null) {
                    if(mSingleInGoingModule!=null) {
                        mSingleInGoingModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
                    }
                    if(mSingleAudioModule!=null) {
                        mSingleAudioModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
                    }
                    if(mSingleVideoModule!=null) {
                        mSingleVideoModule.updateUserInfo(userInfo.getName(),userInfo.getPortraitUri().toString());
                    }
                }
            }
        },100);
        // Every dialled target gets a history 10 record before the call is placed.
        mCallRecordManager.callhistory(CallHistoryType.HISTORY_10.getType(),finalTargetId);
        AppSPUtils.put("TARGET_ID",finalTargetId);
        // TARGET_CALL_ID is own uid, target id and current millis; when the id contains "girl_",
        // substring(5) drops its first five characters, so "girl_42" becomes uid + "_42_" +
        // millis.
        if (finalTargetId.contains("girl_")) {
            AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid() + "_" + finalTargetId.substring(5) + "_" + System.currentTimeMillis());
        } else {
            AppSPUtils.put("TARGET_CALL_ID",UserStorage.getInstance().getUid() + "_" + finalTargetId + "_" + System.currentTimeMillis());
        }
        // No call is placed once the user has cancelled (RAMDOM_HANHUP); otherwise the stage
        // becomes RAMDOM_SEND before startSingleCall runs.
        if(mCallRandomOutGoingType!= CallRandomOutGoingType.RAMDOM_HANHUP){
            mCallRandomOutGoingType=CallRandomOutGoingType.RAMDOM_SEND;
            CallLiveManager.getInstance().startSingleCall(finalTargetId, false, mediaType, "random");
        }
    }

    private void startTimer(){
        // Never restarts the countdown after the call has connected.
        if(mCallRandomOutGoingType== CallRandomOutGoingType.RAMDOM_ACEPT)return;
        mCallRandomOutGoingType=CallRandomOutGoingType.RAMDOM_NO_SEND;  //请求发送前的阶段
        // Cancelling the old timer first keeps two countdowns from running at once.
        cancelWaitTimer();
        waitTask = new TimerTask() {
            @Override
            public void run() {
             // Ticks fire on the Timer thread and are posted to the UI thread, so waitTime and the
             // stage change only there.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     waitTime--;
                   // The first tick runs at once, so with 12 the count reaches 0 on the twelfth
                   // tick, about 11 s after scheduling; the timeout then sets onHangupType 1 and
                   // RAMDOM_WAIT_HANHUP, which HANGUP maps to history 21.
                   if(waitTime<=0 && mCallRandomOutGoingType!= CallRandomOutGoingType.RAMDOM_ACEPT){
                       cancelWaitTimer();
                       onHangupType=1;
                       mCallRandomOutGoingType= CallRandomOutGoingType.RAMDOM_WAIT_HANHUP;  //等待超时挂断
                       randomOnHangupBtnClick(null);
                   }
                 }
             });
            }
        };
        // cancelWaitTimer leaves this null, so a new Timer is built for each countdown.
        if (waitTimer == null) {
            waitTimer = new Timer();
        }
        // The count is reset just before scheduling so a re-match does not inherit the old value.
        waitTime=WAITE_TIME;
        waitTimer.schedule(waitTask, 0L, 1000);
    }

    private void cancelWaitTimer(){
        // Timer.cancel drops any scheduled tasks; nulling the field lets startTimer and
        // onCallDisconnected tell that no countdown is running.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    public void randomOnHangupBtnClick(View v) {
        // Billing is stopped and its time reset before anything else.
        mCallDeductionManager.stopDefuctionLisenterAndResetTime();
        // A screen already marked finishing only closes.
        if( getCallData().isFinishing()){
            finish();
            return;
        }
        String channelName = getCallSession().getChannelName();
        // With a channel name the call is hung up through CallLiveManager; with none, NOMAL_USER
        // also cancels the pending request and clears the session, then the countdown is cancelled
        // and the screen closes.
        if(channelName!=null){
            CallLiveManager.getInstance().randomHangUpCall(channelName);
        }else{
            if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER) {
                CallWorkService.getInstance().onCancelCallRequestAndClearSession();
            }

                Log.e("随机挂断","房间名称无");
                cancelWaitTimer();
                ToastUtil.showLongToast("已取消");
                finish();

        }
        // The ring stops on both paths.
        if(mSingleRingModule!=null)  mSingleRingModule.stopRing();
    }

    @Override
    public void randomNoBlance() {
         // Marking 3 before the hangup makes a later CANCEL disconnect run the base handling;
         // NOMAL_USER then posts CallNoBalanceEvent under that same tag.
         onHangupType=3;
        onHangupBtnClick(null);
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            EventBus.getDefault().post(new CallNoBalanceEvent(), "CallNoBalanceEvent");
        }
    }

    @Override
    public void randomFailed() {
        // Same as randomNoBlance, plus a toast and an explicit countdown cancel, without posting a
        // balance event.
        cancelWaitTimer();
        ToastUtil.showToast("暂未匹配到，请稍后再试");
        onHangupType=3;
        onHangupBtnClick(null);
    }




    @Override
    protected void onDestroy() {
        RLog.d(TAG, "SingleRandomCallActivity onDestroy");
        // Listeners and modules are released before super.onDestroy.
        EventBus.getDefault().unregister(this);
        if(mSingleRingModule!=null) mSingleRingModule.stopRing();
        if(mSingleRandomWaitView!=null)mSingleRandomWaitView.setOnSingleRandomListener(null);
        if(mSingleAudioModule!=null) mSingleAudioModule.onRecycle();
        if(mSingleVideoModule!=null) mSingleVideoModule.onRecycle();
        AsyncBaseLogs.makeLog(getClass(),"==== onDestroy ==== ");
        super.onDestroy();
    }

    @Override
    public void singleRandomCancel() {
        // Triggered from the wait view; the countdown and presenter are stopped first, and
        // NOMAL_USER records history 20 with an empty target.
        cancelWaitTimer();
        mCallPresenter.onDestroy();
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
             mCallRecordManager.callhistory(CallHistoryType.HISTORY_20.getType(),"");
        }
        onHangupType=0;  //点击挂断
        // In RAMDOM_SEND the call has been requested but not yet reported, so only the flag is set
        // and onCallOutgoing hangs up later; every other stage hangs up now.
        switch (mCallRandomOutGoingType){
            case RAMDOM_NO_SEND:
                AsyncBaseLogs.makeLog(getClass(),"RAMDOM_NO_SEND");
                onHangupBtnClick(null);
                break;
            case RAMDOM_SEND:
                AsyncBaseLogs.makeLog(getClass(),"RAMDOM_SEND");
                Log.e("-============-","isRandomOnHanupSend");
                isRandomOnHanupSend=true;
                break;
            case RAMDOM_GOING:
                AsyncBaseLogs.makeLog(getClass(),"RAMDOM_GOING");
                onHangupBtnClick(null);
                break;
            case RAMDOM_ACEPT:
                AsyncBaseLogs.makeLog(getClass(),"RAMDOM_ACEPT");
                onHangupBtnClick(null);
                break;
            default:
                AsyncBaseLogs.makeLog(getClass(),"RAMDOM_default");
                onHangupBtnClick(null);
                break;
        }
        // Analytics event chosen by score type: audio random or, for any other type, video.
        if(getCallData().getCallScoreType()== CallScoreType.AUDIO_RANDOM) {
            MobclickAgent.onEvent(this, "random_audio_cancel_click");
        }else{
            MobclickAgent.onEvent(this, "random_video_cancel_click");
        }
        // Set last so a startCallPhone that arrives afterwards does not place a call.
        mCallRandomOutGoingType=CallRandomOutGoingType.RAMDOM_HANHUP;  //点击挂断取消
    }

    /**
     * Pushes the call price from the call data to whichever of the audio and video modules exist.
     */
    private void updatePriceView() {
        if(mSingleAudioModule!=null) {
            mSingleAudioModule.updatePriceText(getCallData().getCallPrice());
        }
        if(mSingleVideoModule!=null) {
            mSingleVideoModule.updatePriceText(getCallData().getCallPrice());
        }
    }

    @Override
    public void showDialogLoading(String msg) {

    }

    @Override
    public void hideDialogLoading() {

    }
}
