/*
 * Runs the incoming video-call screen for a call the other side started. It reads the target id,
 * name and head image from the intent, shows a waiting view, rings unless muted, and counts down
 * about 60 seconds before closing unanswered. Accepting goes through onBeforeRecive, a remote time
 * check, a video permission check and then startInComeCall. Connection events then run through
 * onRemoteUserJoined, onConnectedSuccess and onCallConnected, which swap in the video view and
 * start record upload and deduction. The isReceive flag and the waitTime counter are shared by the
 * timer task, the accept path and the hang-up path.
 */
package com.melrivel.callkit.page.income;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.base.enums.CallHistoryType;
import com.melrivel.callkit.base.enums.CallPageType;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.page.base.BaseCallActivity;
import com.melrivel.callkit.page.income.ui.SingleGirlInComeView;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.util.AppSPUtils;

import io.rong.common.RLog;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SingleInComeActivity extends BaseCallActivity implements SingleGirlInComeView.SingleGirlInComeViewLisenter {

    private String mTargetId;
    private String mGirlName;
    private String mGirlHead;
    /**
     * Set only in startInComeCall; the timer and onBeforeHangup use it to tell an accepted call
     * from one still waiting.
     */
    private boolean isReceive = false;
    /**
     * Starts at 61 because the timer's first tick runs at once and drops it to 60. It then reaches
     * 0 about 60 seconds later.
     */
    private int waitTime = 61;
    private Timer waitTimer;
    private TimerTask waitTask;
    private static final String TAG = "SingleInComeActivity";
    /**
     * Held weakly so this activity does not keep the permission dialog alive. It is read only in
     * onRequestPermissionsResult to dismiss the dialog.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        AsyncBaseLogs.makeLog(getClass(), "====== 用户进入妹子主动来电页面 ========");
        // Clears the push-incoming flag so the shared observer does not treat this screen as
        // opened from a push.
        CallModuleObserve.getInstance().setIsPushInComing(false);
        mTargetId = getIntent().getStringExtra("targetId");
        mGirlName = getIntent().getStringExtra("girlName");
        mGirlHead = getIntent().getStringExtra("girlHead");
        initMakeViews();
        getCallSession().setMediaType(CallEnums.CallMediaType.VIDEO);
        // Rings only when the stored GIRL_MUTE value is "0"; any other stored value leaves the
        // call silent.
        if (String.valueOf(AppSPUtils.get("GIRL_MUTE", "0")).equals("0") && mSingleRingModule != null) {
            mSingleRingModule.onIncomingCallRinging();
        }
        showRootView(CallPageType.SINGLE_NOMAL_WAIT_VIEW);
        setupIntent();
        // Ticks every second from now on. Each tick is posted to the UI thread so waitTime,
        // isReceive and finish are only touched on that thread.
        waitTimer = new Timer();
        waitTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitTime--;
                        // When the count hits 0 and the call was never accepted, the timer stops,
                        // a toast is shown and the screen closes. If the call was accepted,
                        // nothing happens and the timer keeps ticking until stopWaitTimer or
                        // onBeforeHangup cancels it.
                        if (waitTime <= 0) {
                            if (isReceive == false) {
                                stopWaitTimer();
                                ToastUtil.showToast("对方已挂断");
                                AsyncBaseLogs.makeLog(getClass(), "计时60秒对方已挂断");
                                finish();
                            }
                        }
                    }
                });
            }
        };
        waitTimer.schedule(waitTask, 0, 1000);
    }

    /**
     * Builds the waiting view once and registers this activity as its listener. It is also called
     * from showRootView, so the video module's setUp and setNetWorkView run again on every view
     * switch.
     */
    private void initMakeViews() {
        if (mSingleGirlInComeView == null) {
            mSingleGirlInComeView = new SingleGirlInComeView(this);
            mSingleGirlInComeView.setSingleGirlInComeViewLisenter(this);
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setUp();
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setNetWorkView();
        }
    }

    private void setupIntent() {
        // Marks the call as not auto-hung-up and turns hands-free on. The disconnect record later
        // reads the first value, and onCallConnected uses the second for the speaker.
        getCallData().setAutomaticHanup(false);
        mCallUserInfoManager.fetchCoverData();
        getCallData().setHandFree(true);
        if (mSingleGirlInComeView != null) {
            mSingleGirlInComeView.setUserName(mGirlName);
            mSingleGirlInComeView.setImageUri(mGirlHead);
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.updateUserInfo(mGirlName, mGirlHead);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the waiting view's media only for a normal user whose call is not yet
        // connecting. After connecting, the video view is shown instead.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mSingleGirlInComeView != null && !getCallData().isConnectting()) {
            mSingleGirlInComeView.onRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mSingleGirlInComeView != null) {
            mSingleGirlInComeView.onPuse();
        }
    }

    @Override
    public void onCallOutgoing() {
        super.onCallOutgoing();
    }

    @Override
    public void onAcceptOutgoing(CallSession callSession) {
        super.onAcceptOutgoing(callSession);
        // Once the outgoing side is accepted, local audio and video are set through the live
        // manager and the page switches to the video layout.
        CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(true);
        CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
        showRootView(CallPageType.SINGLE_VIDEO_VIEW);
    }

    @Override
    public void onCallConnected(CallSession callSession) {
        // The isConnectting flag makes this body run at most once. onConnectedSuccess calls it as
        // well, so a second call is ignored.
        if (!getCallData().isConnectting()) {
            super.onCallConnected(callSession);
            AsyncBaseLogs.makeLog(getClass(), "onCallConnected");
            stopWaitTimer();
            getCallData().setConnectting(true);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A wired headset forces the speaker off. Otherwise the hands-free flag decides, which
            // setupIntent set to true.
            if (audioManager.isWiredHeadsetOn()) {
                CallLiveManager.getInstance().setEnableSpeakerphone(false);
            } else {
                CallLiveManager.getInstance().setEnableSpeakerphone(getCallData().isHandFree());
            }

            if (mSingleRingModule != null) {
                mSingleRingModule.stopRing();
            }
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                showRootView(CallPageType.SINGLE_VIDEO_VIEW);
            }
            if (mSingleVideoModule != null) {
                mSingleVideoModule.setLocalVideoAdapterView(callSession);
                renderSkinModule();
            }
        }

    }

    /**
     * Each remote join goes through onConnectedSuccess so the connected setup runs only once
     * however many times this fires.
     */
    @Override
    public void onRemoteUserJoined(String userId, CallEnums.CallMediaType callMediaType) {
        onConnectedSuccess(userId, callMediaType);
    }

    @Override
    protected void onConnectedSuccess(String userId, CallEnums.CallMediaType callMediaType) {
        if (getCallData().isConnectted()) {
            return;
        }
        // onCallConnected runs first so the connecting flag and timer stop are in place before
        // isConnectted is set. The superclass onRemoteUserJoined is then called directly; calling
        // the overridden one here would loop back into this method.
        onCallConnected(getCallSession());
        getCallData().setConnectted(true);
        super.onRemoteUserJoined(userId, callMediaType);
        AsyncBaseLogs.makeLog(getClass(), "onRemoteUserJoined+");
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setLocalVideoAdapterView(getCallSession());
        }
        // When the cached user is found, its name and portrait fill the video module before the
        // server fetch. Marked users fetch user data and every other type fetches girl data.
        // Without a cache hit, the fetch still runs as long as the manager and userId are
        // non-null.
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(userId);
        if (userInfo != null) {
            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mCallUserInfoManager.fetchUserDataToServer(userId);
            } else {
                mCallUserInfoManager.fetchGirlDataToServer(userId);
            }
        } else {
            if(mCallUserInfoManager!=null&&userId!=null) {
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    mCallUserInfoManager.fetchUserDataToServer(userId);
                } else {
                    mCallUserInfoManager.fetchGirlDataToServer(userId);
                }
            }
        }
        // Uploads the connected record and starts deduction listening only after the connected
        // flag is set, so both happen once per call.
        mCallRecordManager.uploadConnected();
        startDeductionLisenter();
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setRemoteVideoAdapterView(userId);
        }
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mSingleGirlInComeView != null) {
            mSingleGirlInComeView.stopVideoCover();
        }
    }


    /**
     * Stops the waiting view's video cover after the superclass hang-up so it does not keep
     * playing while the screen closes.
     */
    @Override
    public void onHangupBtnClick(View view) {
        AsyncBaseLogs.makeLog(getClass(), "onHangupBtnClick,主动挂断");
        super.onHangupBtnClick(view);
        if (mSingleGirlInComeView != null) {
            mSingleGirlInComeView.stopVideoCover();
        }
    }

    @Override
    public void onReceiveBtnClick(View view) {
        super.onReceiveBtnClick(view);
    }

    @Override
    public void onCallDisconnected(CallSession callSession, CallEnums.CallDisconnectedReason callDisconnectedReason) {
        AsyncBaseLogs.makeLog(getClass(), "onCallDisconnected");
        super.onCallDisconnected(callSession,callDisconnectedReason);
        // Sets the finishing flag before uploading. The hang-up type returned by
        // uploadHistoryAndResult is then reused for the call message, so upload must come first.
        // finish is posted delayed rather than called at once.
        getCallData().setFinishing(true);
        String callTag = callSession.getCallTag();
        String targetId = callSession.getInviterUserTid();
        String channelId = callSession.getChannelName();
        String hangupType = mCallRecordManager.uploadHistoryAndResult(callTag, channelId, callDisconnectedReason, mCallDeductionManager.getDuringTime(), getCallData().isAutomaticHanup());
        mCallRecordManager.insertCallMessage(callSession, targetId, hangupType, callDisconnectedReason);
        postRunnableDelay(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Refreshes the name and portrait only when the event's user id matches the session's target
     * id; events for other users are ignored.
     */
    public void onEventMainThread(UserInfo userInfo) {
        if (getCallSession().getTargetTid() != null && getCallSession().getTargetTid().equals(userInfo.getUserId())) {
            if (mSingleGirlInComeView != null) {
                mSingleGirlInComeView.setUserName(userInfo.getName());
                mSingleGirlInComeView.setImageUri(userInfo.getPortraitUri().toString());
            }
            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }
        }
    }

    /**
     * Both cases clear the root view first, so only one layout is present. The wait layout holds
     * just the incoming view. The video layout adds video, network, banner and gift views through
     * their modules.
     */
    private void showRootView(CallPageType callPageType) {
        initMakeViews();
        switch (callPageType) {
            case SINGLE_NOMAL_WAIT_VIEW:
                rootView().removeAllViews();
                rootView().addView(mSingleGirlInComeView);
                // On API 24 and above, requestLayout is forced after re-adding the waiting view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSingleGirlInComeView.requestLayout();
                }
                break;
            case SINGLE_VIDEO_VIEW:
                rootView().removeAllViews();
                if (mSingleVideoModule != null) {
                    mSingleVideoModule.show(false);
                }
                if(mSingleVideoModule!=null) {
                    mSingleVideoModule.addNetWorkView();
                    mSingleVideoModule.getNetWorkView().showNetView(true);
                }
                if(mSingleBannerModule!=null){
                    mSingleBannerModule.addBannerView();
                }
                mSingleGiftModule.setAnimationView();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Resets the session's call mode to DEFAULT and stops the timer, ring and view media
        // before the superclass teardown.
        getCallSession().setCallModeType(CallEnums.CallModeType.DEFAULT);
        stopWaitTimer();
        if (mSingleRingModule != null) {
            mSingleRingModule.stopRing();
        }
        if (mSingleGirlInComeView != null) {
            mSingleGirlInComeView.onRecycle();
        }
        RLog.d(TAG, "SingleInComeActivity onDestroy");
        if (mSingleVideoModule != null) {
            mSingleVideoModule.onRecycle();
        }
        AsyncBaseLogs.makeLog(getClass(), "=== onDestroy ======");
        super.onDestroy();
    }

    @Override
    public void onBeforeHangup() {
        // Cancels the countdown first so its task cannot finish the screen during hang-up. An
        // accepted call takes the full hang-up path; a call never accepted only shows a toast and
        // closes.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if(isReceive){
            AsyncBaseLogs.makeLog(getClass(), "onHangupBtnClick1");
            onHangupBtnClick(null);
        }else{
            AsyncBaseLogs.makeLog(getClass(), "onHangupBtnClick2");
            ToastUtil.showToast("已取消");
            finish();
        }
    }

    @Override
    public void onBeforeRecive() {
        // Accepting is gated twice. The server time check must call startCall, then the video
        // permission check with request code 1 must pass. If a dialog is shown instead, the call
        // starts later from onRequestPermissionsResult.
        SingleCallEntrance.getInstance().fetchInComeCallTime(this, mTargetId, new SingleCallEntrance.InComeCallTimeLisenter() {
            @Override
            public void startCall() {
                //查看是否拥有视频权限
                CallPermissonManager.checkVideoPermisson(SingleInComeActivity.this, 1, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        startInComeCall();
                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
                    }
                });
            }
        });
    }

    private void startInComeCall() {
        // Starts the call only while the countdown is still positive. Accepting after it reached 0
        // does nothing, because the timer finishes the screen at that point.
        if (waitTime > 0) {
            isReceive = true;
            CallLiveManager.getInstance().startSingleIncomeCall(mTargetId, CallEnums.CallMediaType.VIDEO, null);
            // Logs history type 10 against the TARGET_ID stored in preferences, not against
            // mTargetId from the intent.
            mCallRecordManager.callhistory(CallHistoryType.HISTORY_10.getType(), String.valueOf(AppSPUtils.get("TARGET_ID", "")));
            mSingleGirlInComeView.setInfoText("正在接通");
            mSingleGirlInComeView.answerIncome();
        }
    }

    @Override
    public void onMute(int vipLevel) {
        if (mSingleRingModule != null) {
            // A vipLevel of 1 silences the ring; any other value starts ringing again.
            if (vipLevel == 1) {
                mSingleRingModule.stopRing();
            } else {
                mSingleRingModule.onIncomingCallRinging();
            }
        }
    }

    /**
     * Nulls the timer after cancel so repeated calls from onCallConnected, the timer task and
     * onDestroy are harmless.
     */
    private void stopWaitTimer() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 1 with at least three results, all three granted. For example,
        // a grant set of {granted, granted, denied} neither starts the call nor dismisses the
        // dialog.
        if (requestCode == 1 && grantResults.length > 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (mPermissonDialog != null && mPermissonDialog.get() != null) {
                    if (mPermissonDialog.get().isShowing()) {
                        mPermissonDialog.get().dismiss();
                    }
                }
                startInComeCall();
            }
        }
    }
}
