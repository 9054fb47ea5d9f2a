/*
 * Process-wide singleton that wires the call module together. onCreate sets the join type,
 * installs SingleCallProxy as the call listener in CallWorkService, starts the incoming and
 * outgoing call observers and registers this object for foreground and background changes. Most
 * public methods forward to those observers, whose getters create and start an observer if it is
 * missing. On return to the foreground it broadcasts events and, for a MARK_USER whose outgoing
 * single call has no SingleActivity on the stack, reopens the call screen. A separate screen-lock
 * observer is attached to a given Context on request.
 */
package com.melrivel.callkit.observe;

import android.content.Context;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.observe.ForeAndbackObserve;
import com.android.baselibrary.util.EventBusUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.event.BackGroundEvent;
import com.melrivel.callkit.base.event.ForeGroundEvent;
import com.melrivel.callkit.proxy.SingleCallProxy;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.callkit.proxy.SingleVideoProProxy;
import com.melrivel.calllib.adapter.context.session.CallUserProfile;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.event.VipEvent;
import com.melrivel.common.event.WeixinLoginBackEvent;

public class CallModuleObserve implements ForeAndbackObserve.Listener {

    private SingleInComeObserve mSingleInComeObserve;
    private SingleInitiativeCallObserve mSingleInitiativeCallObserve;
    private SingleScreenLockObserve mSingleScreenLockObserve;
    private static CallModuleObserve mInstance;
    private Context mContext;


    /**
     * Starts at 1 and is only ever set to 0, by nonFirstOpenVideoPro.
     */
    private int isFirstOpenVideoPro = 1;

    public int isFirstOpenVideoPro() {
        return isFirstOpenVideoPro;
    }

    public void nonFirstOpenVideoPro() {
        isFirstOpenVideoPro = 0;
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CallModuleObserve getInstance() {
        if (mInstance == null) {
            mInstance = new CallModuleObserve();
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * If onCreate has not run, this creates and starts the observer on first use, so callers never
     * get null.
     */
    private SingleInComeObserve getSingleInComeObserve() {
        if (null == mSingleInComeObserve) {
            startGirlInComeObserve();
        }
        return mSingleInComeObserve;
    }

    private SingleInitiativeCallObserve getSingleInitiativeCallObserve() {
        if (null == mSingleInitiativeCallObserve) {
            startInitiativeCallObserve();
        }
        return mSingleInitiativeCallObserve;
    }

    /**
     * Each call replaces both observers with newly started ones and adds this object as a listener
     * again.
     */
    public void onCreate() {
        // init jointype
        CallSwitchModeUtils.getInstance().reInitJoinType();

        CallWorkService.getInstance().setISingleCallListener(SingleCallProxy.getInstance());

        //启动来电回调保活
        startGirlInComeObserve();

        //启动主动呼叫动保活状态
        startInitiativeCallObserve();

        //启动前后台保活
        startForeAndBackObserve();

    }

    public void startVideoProBackObserve() {
        // NOMAL_USER gets SingleVideoProProxy; every other user type gets SingleGirlVideoProxy.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            CallWorkService.getInstance().setISingleCallProListener(SingleVideoProProxy.getInstance());
        } else {
            CallWorkService.getInstance().setISingleCallProListener(SingleGirlVideoProxy.getInstance());
        }
    }

    /**
     * Clearing the listener stops video-pro callbacks; it is called by stopAndReleaseTimer.
     */
    private void removeVideoProBackObserve() {
        CallWorkService.getInstance().setISingleCallProListener(null);
    }

    /**
     * 启动前后台状态保活
     */
    private void startForeAndBackObserve() {
        ForeAndbackObserve.get().addListener(this);
    }

    @Override
    public void onWillBecameBackground() {

    }

    @Override
    public void onBecameForeground() {
        // Goes through the getter, so the incoming observer is created if missing before it is
        // told the app is in front.
        getSingleInComeObserve().backToForeGround();
        EventBusUtil.postEventByEventBus(new VipEvent(), "VipEvent");
        EventBusUtil.postEventByEventBus(new WeixinLoginBackEvent(), "WeixinLoginBackEvent");
        EventBusUtil.postEventByEventBus(new ForeGroundEvent(), "ForeGroundEvent");
        // 返回到前台后，判断是否已经退出了SingleActivity|加入了async
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && !ActivityStackManager.getAppManager().hasSingleActivity()) {
            // Reached only for a MARK_USER without SingleActivity; the call screen is reopened
            // when the session is in SINGLE_MODE, has a target and this side's profile is
            // OUTGOING, meaning a call was placed but its screen was left.
            if (CallWorkService.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.SINGLE_MODE &&
                    null != CallWorkService.getInstance().getCallSession().getTargetTid()) {
                // Looks up this side's profile by its own Agora id; a missing profile skips the
                // relaunch.
                CallUserProfile userProfile = CallWorkService.getInstance().getCallSession().getUserProfile(AgoraLoginManager.getInstance().getMyAgoraId());
                if (null != userProfile && userProfile.getCallStatus() == CallEnums.CallStatus.OUTGOING) {
                    // 表明是主动通话，且未进入到通话界面情况下
                    AsyncBaseLogs.makeLog(this.getClass(), "后台回到前台进入通话");
                    getSingleInitiativeCallObserve().startVoIPActivity(false);
                }
            }
        }
    }

    @Override
    public void onBecameBackground() {
        EventBusUtil.postEventByEventBus(new BackGroundEvent(), "BackGroundEvent");
    }

    public boolean isRunInBackground() {
        return ForeAndbackObserve.get().isBackground();
    }

    /************************************启动来电回调保活状态***************************************/

    /**
     * 启动来电保活状态
     */
    private void startGirlInComeObserve() {
        // Replaces any existing observer and starts the new one in logged-in mode.
        mSingleInComeObserve = new SingleInComeObserve();
        mSingleInComeObserve.startObserveByLogined();
    }

    public void startInComeTimer() {
        getSingleInComeObserve().startTimer();
    }

    public void stopInComeTimer() {
        getSingleInComeObserve().stopTimer();
    }

    public void setIsPushInComing(boolean isPushInComing) {
        getSingleInComeObserve().setIsPushInComing(isPushInComing);
    }

    public void startObserveByLogining() {
        getSingleInComeObserve().startObserveByLogining();
    }

    public void restartTimerByNoFinish() {
        getSingleInComeObserve().restartTimerByNoFinish();
    }

    /**
     * Also clears the video-pro listener, so startVideoProBackObserve must run again before
     * video-pro callbacks resume.
     */
    public void stopAndReleaseTimer() {
        getSingleInComeObserve().stopAndReleaseTimer();
        removeVideoProBackObserve();
    }

    /************************************启动主动呼叫保活状态***************************************/

    /**
     * 启动主动呼叫保活状态
     */
    private void startInitiativeCallObserve() {
        mSingleInitiativeCallObserve = new SingleInitiativeCallObserve();
        mSingleInitiativeCallObserve.startObserve();
    }

    /**
     * 主动呼叫
     */
    public void startInitiativeCall() {
        getSingleInitiativeCallObserve().startVoIPActivity(false);
    }

    /************************************启动锁屏保活***************************************/


    public void setScreenLockLisenter(Context mContext) {
        // Each call builds a new lock observer bound to the given Context and replaces the earlier
        // one in the field.
        mSingleScreenLockObserve = new SingleScreenLockObserve();
        mSingleScreenLockObserve.setScreenLisenter(mContext);
    }

    public void removeScreenLockLisenter(Context mContext) {
        // The field is kept after removal, so isScreenLock still answers from this observer.
        if (null != mSingleScreenLockObserve) {
            mSingleScreenLockObserve.removeScreenLisenter(mContext);
        }
    }

    /**
     * Returns false until setScreenLockLisenter has run.
     */
    public boolean isScreenLock() {
        if (null != mSingleScreenLockObserve) {
            return mSingleScreenLockObserve.isLock();
        }
        return false;
    }
}
