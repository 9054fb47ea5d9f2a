/*
 * Runs the one-to-one call screen. On creation it reads the "callAction" extra and shows either
 * the waiting view for an outgoing call or the incoming view with ringing. After a permission
 * check, setupIntent either starts the outgoing call or fetches the price for an incoming one, and
 * fills in the peer's name and portrait. The call callbacks (outgoing, accepted, connected, remote
 * user joined, disconnected) then swap the root view between the wait, incoming, audio and video
 * modules. Shared state lives in getCallData() flags such as connectting, connectted, handFree and
 * automaticHanup, which make the connect steps run at most once and carry choices into later
 * callbacks.
 */
package com.melrivel.callkit.page.nomal;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.enums.CallPageType;
import com.melrivel.callkit.config.SingleCallAction;
import com.melrivel.callkit.data.SingleCallData;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.page.base.BaseCallActivity;
import com.melrivel.calllib.adapter.context.session.CallSession;
import com.melrivel.calllib.config.CallEnums.CallDisconnectedReason;
import com.melrivel.calllib.config.CallEnums.CallMediaType;

import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.UserInfo;

/**
 * 普通单人聊天页面
 */

public class SingleCallActivity extends BaseCallActivity {

    /**
     * Builds the modules before anything else so that initView and showRootView can show them. A
     * null media type on the session means the call had already ended when the page came back, so
     * the page shows a toast and closes. When requestCallPermissions returns false, the call is
     * refused and the page finishes right away.
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            AsyncBaseLogs.makeLog(getClass(),"=====用户进入单人聊天页面=====");
        } else {
            AsyncBaseLogs.makeLog(getClass(),"=====妹子进入单人聊天页面=====");
        }

        final Intent intent = getIntent();

        initMakeViews();

        // The extra must hold the exact name of a SingleCallAction constant: valueOf throws
        // NullPointerException on a missing extra and IllegalArgumentException on an unknown name.
        // onNewIntent uses parseCallAction to avoid both.
        SingleCallAction action = SingleCallAction.valueOf(intent.getStringExtra("callAction"));
        // The guard reads the media type from the session, while the calls below read it from
        // getCallData().
        if(getCallSession().getMediaType() != null){
            initView(getCallData().getMediaType(),action);
            if (getAndSetPermissionManager().requestCallPermissions(this, getCallData().getMediaType(), SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)) {
                // Only MARK_USER on Android versions below N (API 24) gets this second check.
                // checkPermisson runs before the isHas... flags are read. Audio needs the audio
                // flag only, and video needs both the audio and video flags.
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        getAndSetPermissionManager().checkPermisson(this,getCallData().getMediaType());
                        // Only AUDIO and VIDEO are handled. Any other media type takes neither
                        // branch, so setupIntent is not called and the page stays on the view
                        // initView chose.
                        switch (getCallData().getMediaType()) {
                            case AUDIO:
                                if (getAndSetPermissionManager().isHasAudioPermisson()) {
                                    setupIntent();
                                } else {
                                    ToastUtil.showToast("请打开录音和视频权限接听来电");
                                    AsyncBaseLogs.makeLog(this.getClass(),"没有权限refusedPermissionCall1");
                                    refusedPermissionCall();
                                    finish();
                                }
                                break;
                            case VIDEO:
                                if (getAndSetPermissionManager().isHasAudioPermisson() && getAndSetPermissionManager().isHasVideoPermisson()) {
                                    setupIntent();
                                } else {
                                    ToastUtil.showToast("请打开录音和视频权限接听来电");
                                    AsyncBaseLogs.makeLog(this.getClass(),"没有权限refusedPermissionCall2");
                                    refusedPermissionCall();
                                    finish();
                                }
                                break;
                        }
                    } else {
                        // On Android N and above, a true result from requestCallPermissions is
                        // enough to go on.
                        setupIntent();
                    }
                } else {
                    setupIntent();
                }
            } else {
                AsyncBaseLogs.makeLog(this.getClass(),"没有权限");
                ToastUtil.showToast("请打开录音和视频权限接听来电");
                refusedPermissionCall();
                finish();
            }
        }else {
            AsyncBaseLogs.makeLog(this.getClass(), "恢复的瞬间，对方已挂断");
            ToastUtil.showToast("恢复的瞬间，对方已挂断");
            finish();
        }


    }

    /**
     * Calls setUp on each module that exists. showRootView also calls this, so setUp runs again on
     * every view switch, not just once at creation.
     */
    private void initMakeViews() {
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.setUp();
        }

        if (mSingleInGoingModule != null) {
            mSingleInGoingModule.setUp();
        }

        if (mSingleAudioModule != null) {
            mSingleAudioModule.setUp();
        }

        if (mSingleVideoModule != null) {
            mSingleVideoModule.setUp();
        }

        // The network view is prepared only after the video module's own setUp. showRootView later
        // attaches it with addNetWorkView for the video view.
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setNetWorkView();
        }
    }

    /**
     * A version of valueOf that tolerates bad input: it returns null for a null or unrecognised
     * name instead of throwing. For example, "ACTION_INCOMING_CALL" gives that constant, and ""
     * gives null.
     */
    private static SingleCallAction parseCallAction(String name) {
        if (name == null) {
            return null;
        }
        try {
            return SingleCallAction.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Handles a new call intent for a page that is already running. An intent without a valid
     * action returns before setIntent, so the stored intent stays as it was and super.onNewIntent
     * is skipped. Unlike initUiAndListener, failures here neither toast nor finish, and the media
     * type comes from the session rather than getCallData().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (parseCallAction(intent.getStringExtra("callAction")) == null) {
            AsyncBaseLogs.makeLog(this.getClass(), "callAction为空");
            return;
        }
        setIntent(intent);
        // When permission is refused, the method returns early, so super.onNewIntent is not
        // reached on this path.
        if (!getAndSetPermissionManager().requestCallPermissions(this, getCallSession().getMediaType(), SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)) {
            AsyncBaseLogs.makeLog(this.getClass(), "没有权限2");
            refusedPermissionCall();
            return;
        }
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                getAndSetPermissionManager().checkPermisson(this,getCallSession().getMediaType());
                switch (getCallSession().getMediaType()) {
                    case AUDIO:
                        if (getAndSetPermissionManager().isHasAudioPermisson()) {
                            setupIntent();
                        } else {
                            AsyncBaseLogs.makeLog(this.getClass(),"没有权限refusedPermissionCall3");
                            refusedPermissionCall();
                        }
                        break;
                    case VIDEO:
                        if (getAndSetPermissionManager().isHasAudioPermisson() && getAndSetPermissionManager().isHasVideoPermisson()) {

                            setupIntent();
                        } else {
                            AsyncBaseLogs.makeLog(this.getClass(),"没有权限refusedPermissionCall4");
                            refusedPermissionCall();
                        }
                        break;
                }
            } else {
                setupIntent();
            }
        } else {
            setupIntent();
        }
        // setupIntent reads getIntent(), which returns the new intent stored by setIntent above.
        super.onNewIntent(intent);
    }


    /**
     * Runs only for MARK_USER; for any other user type the method does nothing, and super is not
     * called either. It does not read grantResults. For the call request code it checks the live
     * permission state again: AUDIO_CALL_PERMISSIONS for an audio session, and
     * VIDEO_CALL_PERMISSIONS for any other media type.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (requestCode == SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                // This starting value is always overwritten by one of the two checks below.
                boolean on = true;
                if(getCallSession().getMediaType() == CallMediaType.AUDIO){
                    on = PermissionCheckUtil.checkPermissions(this,
                            SingleCallData.AUDIO_CALL_PERMISSIONS);
                }else{
                    on = PermissionCheckUtil.checkPermissions(this,
                            SingleCallData.VIDEO_CALL_PERMISSIONS);
                }
                if (on) {
                    setupIntent();
                } else {
                    AsyncBaseLogs.makeLog(this.getClass(),"没有权限refusedPermissionCall5");
                    refusedPermissionCall();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Uses the same logic as onRequestPermissionsResult for results that arrive through
     * onActivityResult with the permission request code. Again, only MARK_USER is handled, and
     * other user types skip super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (requestCode == SingleCallData.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                boolean on = false;
                if(getCallSession().getMediaType() == CallMediaType.AUDIO){
                    on = PermissionCheckUtil.checkPermissions(this,
                            SingleCallData.AUDIO_CALL_PERMISSIONS);
                }else{
                    on = PermissionCheckUtil.checkPermissions(this,
                            SingleCallData.VIDEO_CALL_PERMISSIONS);
                }
                if (on) {
                    setupIntent();
                } else {
                    AsyncBaseLogs.makeLog(this.getClass(), "没有权限refusedPermissionCall6");
                    refusedPermissionCall();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Runs once the permissions are confirmed, and can be reached from creation, onNewIntent or
     * either result callback. It reads the action from getIntent(), so the intent must still hold
     * a valid "callAction".
     */
    private void setupIntent() {
        AsyncBaseLogs.makeLog(this.getClass(), "setupIntent");
        // Clears the automatic-hangup flag. onCallDisconnected later passes this flag to
        // uploadHistoryAndResult.
        getCallData().setAutomaticHanup(false);
        final Intent intent = getIntent();
        if (SingleCallAction.valueOf(intent.getStringExtra("callAction")).equals(SingleCallAction.ACTION_OUTGOING_CALL)) {
            AsyncBaseLogs.makeLog(this.getClass(), "用户打入");
            // The media type of an outgoing call comes from the intent action. An action exactly
            // equal to "com.lanvelor.intent.action.voip.SLEEP_SINGLEAUDIO" gives AUDIO, and any
            // other non-null action gives VIDEO. A null action throws here.
            CallMediaType type = intent.getAction().equals("com.lanvelor.intent.action.voip.SLEEP_SINGLEAUDIO") ? CallMediaType.AUDIO : CallMediaType.VIDEO;
            String targetId = intent.getStringExtra("targetId");
            CallLiveManager.getInstance().startSingleCall(targetId,getCallData().isCallBack(),type,null);
            mCallUserInfoManager.fetchCoverData();
            mCallUserInfoManager.fetchGirlDataToServer(targetId);
        } else {
            // On an incoming call only the price is fetched here. Peer data is fetched in
            // onConnectedSuccess.
            mCallUserInfoManager.fetchGirlPrice();
        }
        // Sets the default for hands-free: off for audio, on for video. onCallConnected applies
        // this to the speakerphone unless a wired headset is plugged in.
        if (getCallSession().getMediaType() == CallMediaType.AUDIO) {
            getCallData().setHandFree(false);
        } else {
            getCallData().setHandFree(true);
        }
        // When the peer is not cached yet, nothing is filled here. onEventMainThread fills the
        // same four modules once a UserInfo with the matching id is delivered. Only a null target
        // id closes the page.
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(getCallSession().getTargetTid());
        if (userInfo != null) {
            if (mSingleCallWaitModule != null) {
                mSingleCallWaitModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleInGoingModule != null) {
                mSingleInGoingModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleAudioModule != null) {
                mSingleAudioModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

        } else if(getCallSession().getTargetTid() == null){
            AsyncBaseLogs.makeLog(getClass(),"getTargetId为空");
            finish();
        }


    }

    /**
     * Tells the wait module whether the call is already connecting, so it can resume its state.
     * onPause below is its counterpart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.onRestart(getCallData().isConnectting());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.onPause();
        }
    }

    /**
     * An outgoing action shows the waiting view. An incoming action shows the incoming view with
     * its wait info, adds the extra tip when isInComeForGirl is set, and starts the incoming ring.
     * Any other action leaves the root view unchanged.
     */
    private void initView(CallMediaType mediaType,SingleCallAction action) {
        if (action.equals(SingleCallAction.ACTION_OUTGOING_CALL)) {
            showRootView(CallPageType.SINGLE_NOMAL_WAIT_VIEW);
        } else if (action.equals(SingleCallAction.ACTION_INCOMING_CALL)){
            showRootView(CallPageType.SINGLE_NOMAL_INGOING_VIEW);
            if (mSingleInGoingModule != null) {
                mSingleInGoingModule.showWaitInfo();
                if (getCallData().isInComeForGirl()) {
                    mSingleInGoingModule.showComeTip();
                }
            }

            if (mSingleRingModule != null) {
                mSingleRingModule.onIncomingCallRinging();
            }
        }
    }

    /**
     * Plays the outgoing ring-back after the base class has handled the outgoing state.
     * onCallConnected stops it.
     */
    @Override
    public void onCallOutgoing() {
        super.onCallOutgoing();
        AsyncBaseLogs.makeLog(getClass(),"onCallOutgoing");
        if (mSingleRingModule != null) {
            mSingleRingModule.onOutgoingCallRinging();
        }
    }

    /**
     * For audio, the view switches only when the audio module exists, and the hands-free icon is
     * synced from the flag set in setupIntent. For video, local video is turned on before the
     * video view is shown.
     */
    @Override
    public void onAcceptOutgoing(CallSession profile) {
        super.onAcceptOutgoing(profile);
        AsyncBaseLogs.makeLog(getClass(),"onAcceptOutgoing");
        if (profile.getMediaType().equals(CallMediaType.AUDIO)) {
            if (mSingleAudioModule != null) {
                showRootView(CallPageType.SINGLE_AUDIO_VIEW);
                mSingleAudioModule.updateHandFree(getCallData().isHandFree());
            }
        } else {
            CallLiveManager.getInstance().setSingleEnableMuteLocalAudio(true);//一打开视频就静音
            CallLiveManager.getInstance().setSingleEnableLocalVideo(true);
            showRootView(CallPageType.SINGLE_VIDEO_VIEW);
        }
    }

    /**
     * The connectting guard makes this run at most once per call. Both the connect callback and
     * onConnectedSuccess reach it, and whichever comes first does the work. Because the flag is
     * set before any device or view work, a second entry returns at once.
     */
    @Override
    public void onCallConnected(CallSession session) {
        if(getCallData().isConnectting()) return;
        super.onCallConnected(session);
        AsyncBaseLogs.makeLog(getClass(), "onCallConnected");
        getCallData().setConnectting(true);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A wired headset always wins: the speaker stays off. Otherwise the hands-free flag
        // decides, so a video call without a headset gives handFree true and the speaker on, and
        // an audio call gives speaker off.
        if (audioManager.isWiredHeadsetOn()) { //判断是否接上耳机
            CallLiveManager.getInstance().setEnableSpeakerphone(false);
        } else {
            CallLiveManager.getInstance().setEnableSpeakerphone(getCallData().isHandFree());
        }
        if (mSingleRingModule != null) {
            mSingleRingModule.stopRing();
        }
        // Only NOMAL_USER switches the view here. For MARK_USER the current view is kept by this
        // method.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (session.getMediaType().equals(CallMediaType.AUDIO)) {
                if (mSingleAudioModule != null) {
                    showRootView(CallPageType.SINGLE_AUDIO_VIEW);
                    mSingleAudioModule.updateHandFree(getCallData().isHandFree());
                }
            } else {
                showRootView(CallPageType.SINGLE_VIDEO_VIEW);
            }
        }

        // The local preview is bound to the session before renderSkinModule runs. The remote view
        // is bound later, in onConnectedSuccess.
        if (mSingleVideoModule != null){
            mSingleVideoModule.setLocalVideoAdapterView(session);
            renderSkinModule();
        }
    }

    /**
     * Sends the remote-join event through onConnectedSuccess, so super.onRemoteUserJoined runs
     * only once, behind its guard.
     */
    @Override
    public void onRemoteUserJoined(String liveUserId, CallMediaType mediaType) {
        onConnectedSuccess(liveUserId,mediaType);
    }

    /**
     * The connectted flag lets this run once. onCallConnected is called first, and it returns
     * early if it already ran. The flag is set only after that call, and super.onRemoteUserJoined
     * follows.
     */
    @Override
    protected void onConnectedSuccess(String liveUserId, CallMediaType mediaType) {
        if (getCallData().isConnectted()) {
            return;
        }
        onCallConnected(getCallSession());
        getCallData().setConnectted(true);
        super.onRemoteUserJoined(liveUserId, mediaType);
        if (liveUserId != null) {
            AsyncBaseLogs.makeLog(getClass(), "onRemoteUserJoined", "liveUserId:" + liveUserId);
        } else {
            AsyncBaseLogs.makeLog(getClass(), "onRemoteUserJoined");
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.setLocalVideoAdapterView(getCallSession());
        }

        // Both branches fetch the peer's profile in the same way: MARK_USER fetches user data, and
        // other types fetch girl data. The uncached branch adds checks for a null manager and a
        // null id, and the cached branch also updates the video module's name and portrait.
        UserInfo userInfo = IMUserCacheManager.getUserInfoFromCache(liveUserId);
        if (userInfo != null) {
            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mCallUserInfoManager.fetchUserDataToServer(liveUserId);
            } else {
                mCallUserInfoManager.fetchGirlDataToServer(liveUserId);
            }
        } else {
            if (mCallUserInfoManager != null && liveUserId != null) {
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    mCallUserInfoManager.fetchUserDataToServer(liveUserId);
                } else {
                    mCallUserInfoManager.fetchGirlDataToServer(liveUserId);
                }
            }
        }

        // Records the connection, then starts the deduction listener once the call is live.
        mCallRecordManager.uploadConnected();
        startDeductionLisenter();
        // The audio module is told only when the session is an audio call. The video module still
        // binds the remote view whatever the media type.
        if (getCallSession().getMediaType().equals(CallMediaType.AUDIO) && mSingleAudioModule != null) {
            mSingleAudioModule.connnected();
        }
        Log.e("remoteVideoAdapterView","收到");
        if (mSingleVideoModule != null){
            mSingleVideoModule.setRemoteVideoAdapterView(liveUserId);
        }

        // The wait module is stopped once the remote side has joined.
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.onStop();
        }
    }

    /**
     * The base class handles the hangup first; the wait module is stopped afterwards.
     */
    @Override
    public void onHangupBtnClick(View v) {
        AsyncBaseLogs.makeLog(getClass(),"onHangupBtnClick,主动挂断");
        super.onHangupBtnClick(v);
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.onStop();
        }
    }

    @Override
    public void onReceiveBtnClick(View v) {
        super.onReceiveBtnClick(v);
    }

    /**
     * Marks the page as finishing, then uploads the call record. The upload includes the call tag,
     * channel, reason, duration from the deduction manager and the automatic-hangup flag. The
     * returned record id links the chat message inserted for the inviter. The page closes in a
     * posted delayed task, and before that the other mode's video restarts if the session contains
     * it.
     */
    @Override
    public void onCallDisconnected(CallSession profile, CallDisconnectedReason reason) {
        if(reason != null){
            AsyncBaseLogs.makeLog(getClass(),"onCallDisconnected","reason:"+reason.getValue());
        }else{
            AsyncBaseLogs.makeLog(getClass(),"onCallDisconnected");
        }

        super.onCallDisconnected(profile, reason);
        getCallData().setFinishing(true);
        String targetUserId = profile.getInviterUserTid();
        String callTag = profile.getCallTag();
        String channelName = profile.getChannelName();
        String recordId = mCallRecordManager.uploadHistoryAndResult(callTag, channelName,reason, mCallDeductionManager.getDuringTime(), getCallData().isAutomaticHanup());
        mCallRecordManager.insertCallMessage(profile, targetUserId, recordId, reason);
        postRunnableDelay(new Runnable() {
            @Override
            public void run() {
                if(getCallSession().getIsContainOtherMode()){
                    onOtherModeRestartVideo();
                }
                finish();
            }
        });
    }

    /**
     * Catches user-info updates that arrive after setupIntent found no cached entry. Updates for
     * other ids, or a null target id, are ignored.
     */
    public void onEventMainThread(UserInfo userInfo) {
        if (getCallSession().getTargetTid() != null && getCallSession().getTargetTid().equals(userInfo.getUserId())) {
            if (mSingleCallWaitModule != null) {
                mSingleCallWaitModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleInGoingModule != null) {
                mSingleInGoingModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleAudioModule != null) {
                mSingleAudioModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }

            if (mSingleVideoModule != null) {
                mSingleVideoModule.updateUserInfo(userInfo.getName(), userInfo.getPortraitUri().toString());
            }
        }
    }

    /**
     * Each case clears rootView before one module shows itself, so only one page view is attached
     * at a time. initMakeViews runs first on every switch. The audio and video cases call
     * mSingleGiftModule without a null check, so that module must exist for those views.
     */
    private void showRootView(CallPageType pageType) {
        initMakeViews();
        switch (pageType) {
            case SINGLE_NOMAL_WAIT_VIEW:
                rootView().removeAllViews();
                if (mSingleCallWaitModule != null) {
                    mSingleCallWaitModule.show();
                }
                break;
            case SINGLE_NOMAL_INGOING_VIEW:
                rootView().removeAllViews();
                if (mSingleInGoingModule != null) {
                    mSingleInGoingModule.show(false);
                }
                break;
            case SINGLE_AUDIO_VIEW:
                rootView().removeAllViews();
                if (mSingleAudioModule != null) {
                    mSingleAudioModule.show(false);
                }
                mSingleGiftModule.setAnimationView();
                break;
            // The video view also attaches the network indicator in its visible state and, if the
            // banner module exists, the banner.
            case SINGLE_VIDEO_VIEW:
                rootView().removeAllViews();
                if (mSingleVideoModule != null) {
                    mSingleVideoModule.show(false);
                }

                if (mSingleVideoModule != null) {
                    mSingleVideoModule.addNetWorkView();
                    mSingleVideoModule.getNetWorkView().showNetView(true);
                }

                if(mSingleBannerModule != null){
                    mSingleBannerModule.addBannerView();
                }

                mSingleGiftModule.setAnimationView();

                break;
        }
    }

  

    /**
     * Stops any ringing and recycles the audio, wait and video modules before super.onDestroy, so
     * the base teardown runs last.
     */
    @Override
    protected void onDestroy() {
        AsyncBaseLogs.makeLog(getClass(),"====== onDestroy ========");
        if(mSingleRingModule != null){
            mSingleRingModule.stopRing();
        }
        if (mSingleAudioModule != null) {
            mSingleAudioModule.onRecycle();
        }
        if (mSingleCallWaitModule != null) {
            mSingleCallWaitModule.onRecycle();
        }
        if (mSingleVideoModule != null) {
            mSingleVideoModule.onRecycle();
        }

        super.onDestroy();
    }



}
