/*
 * Tracks a call's elapsed seconds and uses them to drive server charges for the paying side and
 * payment checks on the other side. The manager registers itself as the listener of its
 * CallDuringTimer. The timer's callbacks then format the time for display, start a charge through
 * callSubScore, or query payment through isUserPay. Every outcome is passed to one
 * CallDeductionManagerLisenter, and a no-balance or network failure stops the timer. Charge
 * retries share pay_count and minIndex, and payment checks share mGirlSubscription; set the
 * listener and, for VEDIO_PRO, videoProServiceId before calling startDeductionLisenter.
 */
package com.melrivel.callkit.manager.deduction;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.CallBaseManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.entity.call.CallBean;
import com.melrivel.common.event.LoginOutBySexEvent;
import com.melrivel.common.util.AppSPUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements the timer's listener interface, so the timer calls the call* methods below while the
 * call runs; the base class supplies the target id, the score type and the request helpers used
 * here.
 */
public class CallDeductionManager extends CallBaseManager implements  CallDuringTimer.CallDuringTimerLisener{

    /**
     * Seconds sent as the charge length in the random, audio and video charge requests; the
     * VEDIO_PRO request does not take it.
     */
    private static final  int SUB_TIME=60;
    /**
     * Number of charge attempts made for the current minute index. It restarts at 0 when min_count
     * changes, and also in the rechargeByTwo and callIsFree callbacks. Retries stop once it
     * reaches 5.
     */
    private int pay_count = 0;
    /**
     * Holds the elapsed second of the last memory log; callUpdateTime compares the timer value
     * against it to space logs at least 20 seconds apart.
     */
    private long logtime =0;//打印内存日志时间
    /**
     * Used only as the Context for the ActivityManager lookup in saveMemoryLog; when null,
     * callUpdateTime skips memory logging.
     */
    private Activity activity;
    private CallDuringTimer mCallDuringTimer;
    private CallDeductionManagerLisenter iCallDeductionManagerLisenter;
    /**
     * The min_count of the most recent charge, kept so pay_count can be restarted when the timer
     * moves to a new minute index.
     */
    private int minIndex=0;
    /**
     * Service id for VEDIO_PRO charges; while it is empty, callSubVideoProScore sends no request
     * and fires no callback.
     */
    private String videoProServiceId;
    /**
     * The subscription of the latest payment check; isUserPay disposes it before a new check, and
     * requestCheck replaces it.
     */
    private Subscription mGirlSubscription;

    /**
     * Passes the target id and score type to the base class and creates the timer, but does not
     * start it; counting begins only in startDeductionLisenter.
     */
    public CallDeductionManager(Activity activity,String targetId,CallScoreType scoreType){
        super(targetId,scoreType);
        this.activity=activity;
        mCallDuringTimer=new CallDuringTimer();
    }

    public String getVideoProServiceId() {
        return videoProServiceId;
    }

    public void setVideoProServiceId(String videoProServiceId) {
        this.videoProServiceId = videoProServiceId;
    }

    /**
     * Only one listener is held, and a later call replaces it; every notification below is skipped
     * while it is null.
     */
    public void setCallDeductionManagerLisenter(CallDeductionManagerLisenter iCallDeductionManagerLisenter){
        this.iCallDeductionManagerLisenter=iCallDeductionManagerLisenter;
    }


    /**
     * 开始通话计时监听
     *
     * @param time
     */
    public void startDeductionLisenter(int time) {
        // The listener is attached before the time is set and counting starts, so the first tick
        // from the given starting second already reaches this manager.
        if (mCallDuringTimer == null) {
            mCallDuringTimer = new CallDuringTimer();
        }
        mCallDuringTimer.setCallTimeManagerLisener(this);
        mCallDuringTimer.setCallTime(time);
        mCallDuringTimer.startBaseCall(time);
    }

    /**
     * 停止通话计时监听
     */
    public void stopDefuctionLisenter() {
        // Stops counting and detaches this manager but keeps the elapsed time, so getDuringTime
        // still returns the reached value and a later start can resume from it.
        if (mCallDuringTimer != null) {
            mCallDuringTimer.stopCall();
            mCallDuringTimer.unCallTimeManagerLisener();
        }
    }

    /**
     * 停止通话计时监听并清除计时
     */
    public void stopDefuctionLisenterAndResetTime() {
        // Same as stopDefuctionLisenter, except the count is set to 0 first; logtime is not reset
        // here.
        if (mCallDuringTimer != null) {
            mCallDuringTimer.stopCall();
            mCallDuringTimer.setCallTime(0);
            mCallDuringTimer.unCallTimeManagerLisener();
        }
    }

    /**
     * 获取通话时长
     */
    public long getDuringTime() {
        // Returns 0 when there is no timer; otherwise it returns whatever count the timer holds,
        // which may be a paused value.
        if (mCallDuringTimer != null) {
            return mCallDuringTimer.getCallTime();
        }
        return 0;
    }

    /**
     * 设置通话时长
     *
     * @param time
     */
    public void setDuringTime(long time) {
        if (mCallDuringTimer != null) {
            mCallDuringTimer.setCallTime(time);
        }
    }


    @Override
    public void callUpdateTime(long time) {
        // Turns elapsed seconds into h:mm:ss from one hour up and mm:ss below it. For example,
        // 3725 gives 1:02:05, and 125 gives 02:05. Below 3600, time % 3600 / 60 equals time / 60.
        String callTime = "";
        if (time >= 60 * 60) {
            callTime = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        } else {
            callTime = String.format("%02d:%02d", time % 3600 / 60, time % 60);
        }
        // The formatted string goes to the listener on every tick, with no check for whether it
        // changed.
        if (iCallDeductionManagerLisenter!=null){
            iCallDeductionManagerLisenter.deductionTime(callTime);
        }

        // Logs memory on the first tick at least 20 seconds past the previous log, for example at
        // 20, 40 and 60. After the count is reset to 0, time minus logtime is negative, so the
        // next log waits until time again passes logtime plus 20.
        if (time - logtime >= 20 && activity != null) {
            saveMemoryLog(activity);
            logtime = time;
        }
    }

    /**
     * Charges the paying user when the timer reports a first cost. Before charging, it refreshes
     * the target id from the call session's target tid, so the request uses the current session
     * peer whenever one is set.
     */
    @Override
    public void callUserFirstCost(long time, int count) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())){
            setTargetId(CallWorkService.getInstance().getCallSession().getTargetTid());
        }
        // Maps the charge outcome to the listener. If the balance runs out or the network fails,
        // the listener is told and the timer is stopped; a warning or free-call result leaves the
        // call running.
        callSubScore(time, count, new HangUpCallBack() {
            @Override
            public void hangup() {
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionHangupByNoBalance();
                }
                stopDefuctionLisenter();
            }

            @Override
            public void rechargeByTwo() {
                // Clearing pay_count here means a later retry for the same minute index starts
                // counting again. Only the two video score types pass the two-minute warning on to
                // the listener; for audio types the reply only resets the counter.
                pay_count = 0;
                if ((getScoreType() == CallScoreType.VEDIO_NOAML || getScoreType() == CallScoreType.VEDIO_RANDOM)&&iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionTwoMinutesToRecharge();
                }
            }

            @Override
            public void callIsFree(boolean isFree) {
                pay_count = 0;
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionFree(isFree);
                }
            }

            @Override
            public void onWebFailed() {
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionHangupByWebFailed();
                }
                stopDefuctionLisenter();
            }
        });
    }

    /**
     * Same handling as callUserFirstCost, reached for later charging points; the target refresh
     * and the callback mapping are identical.
     */
    @Override
    public void callUserMoreCost(long time, int count) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())){
            setTargetId(CallWorkService.getInstance().getCallSession().getTargetTid());
        }
        callSubScore(time, count, new HangUpCallBack() {
            @Override
            public void hangup() {
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionHangupByNoBalance();
                }
                stopDefuctionLisenter();
            }

            @Override
            public void rechargeByTwo() {
                pay_count = 0;
                if ((getScoreType() == CallScoreType.VEDIO_NOAML || getScoreType() == CallScoreType.VEDIO_RANDOM)&&iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionTwoMinutesToRecharge();
                }
            }

            @Override
            public void callIsFree(boolean isFree) {
                pay_count = 0;
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionFree(isFree);
                }
            }

            @Override
            public void onWebFailed() {
                if (iCallDeductionManagerLisenter!=null){
                    iCallDeductionManagerLisenter.deductionHangupByWebFailed();
                }
                stopDefuctionLisenter();
            }
        });
    }

    /**
     * Checks whether the caller has paid, using the session's target tid. Success sets the timer's
     * twice flag to false and failure sets it to true; nothing happens when the target tid is
     * empty.
     */
    @Override
    public void callGirlFirstCheck(long time) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())){
            isUserPay(CallWorkService.getInstance().getCallSession().getTargetTid(), time, new UserPayCallBack() {
                @Override
                public void nomal() {
                     if (mCallDuringTimer != null) {
                         mCallDuringTimer.setIsTwice(false);
                     }
                }

                @Override
                public void hangup() {
                     if (mCallDuringTimer != null) {
                         mCallDuringTimer.setIsTwice(true);
                     }
                }
            });
        }

    }

    /**
     * A failed second check ends the call: the listener hears no-balance and the timer stops,
     * while success does nothing.
     */
    @Override
    public void callGirlTwiceCheck(long beginTime) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())) {
            isUserPay(CallWorkService.getInstance().getCallSession().getTargetTid(), beginTime, new UserPayCallBack() {
                @Override
                public void nomal() {

                }

                @Override
                public void hangup() {
                    if (iCallDeductionManagerLisenter != null) {
                        iCallDeductionManagerLisenter.deductionHangupByNoBalance();
                    }
                    stopDefuctionLisenter();
                }
            });
        }

    }

    /**
     * Same flag handling as callGirlFirstCheck: success sets the twice flag to false and failure
     * sets it to true.
     */
    @Override
    public void callGirlMoreCheck(long time) {
        if (StringUtils.isNotEmpty(CallWorkService.getInstance().getCallSession().getTargetTid())){
            isUserPay(CallWorkService.getInstance().getCallSession().getTargetTid(), time, new UserPayCallBack() {
                @Override
                public void nomal() {
                    if (mCallDuringTimer != null) {
                        mCallDuringTimer.setIsTwice(false);
                    }
                }

                @Override
                public void hangup() {
                    if (mCallDuringTimer != null) {
                        mCallDuringTimer.setIsTwice(true);
                    }
                }
            });
        }
    }

    /**
     * 检测内存过大问题
     *
     * @param activity
     */
    public void saveMemoryLog(Activity activity) {
        // getMemoryClass reports megabytes, and the Runtime figures are bytes divided by
        // 1024*1024; for example, 268435456 bytes is logged as 256.0.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        double maxSize = Runtime.getRuntime().maxMemory();
        double totalSize = Runtime.getRuntime().totalMemory();
        double freeSize = Runtime.getRuntime().freeMemory();

        StringBuilder content = new StringBuilder();
        content.append("memory: ").append(memoryClass)
                .append("=== ").append("maxMemory：").append((float) (maxSize * 1.0 / (1024 * 1024)))
                .append("=== ").append("totalMemory：").append((float) (totalSize * 1.0 / (1024 * 1024)))
                .append("=== ").append("freeMemory：").append((float) (freeSize * 1.0 / (1024 * 1024)));
        AsyncBaseLogs.makeLog(getClass(), content.toString());
    }



    private void callSubScore(final long time, final int min_count, final HangUpCallBack hangUpCallBack) {
        // The Handler is bound to the calling thread's Looper, and the 1 ms delay moves the
        // request onto a later pass of that loop. Retries from the callbacks come back through
        // here the same way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a NOMAL_USER is charged; for any other user type the posted task does
                // nothing and no callback fires.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    // A stored TARGET_ID takes priority and has its first five characters dropped.
                    // Otherwise, the base target id is used, with its "girl_" prefix removed when
                    // present, so "girl_123" becomes "123". If neither is set, an empty id is
                    // sent.
                    String guanUserId= String.valueOf(AppSPUtils.get("TARGET_ID", ""));
                    String targetId="";
                    String callId = String.valueOf(AppSPUtils.get("TARGET_CALL_ID", ""));
                    if (guanUserId.length()>0){
                        targetId=guanUserId.substring(5);
                    }else
                    if (getTargetId()!=null&&getTargetId().length()>0){
                        targetId = getTargetId();
                        if (targetId.contains("girl_")) {
                            targetId = targetId.substring(5);
                        }
                    }

                    // Attempts are counted per minute index. For example, if min_count moves from
                    // 2 to 3, pay_count restarts at 0 and is 1 after the increment below.
                    if (minIndex != min_count) {
                        pay_count = 0;
                        minIndex = min_count;
                    }
                    // The increment comes before the request, so the first attempt counts as 1.
                    // Retries run while pay_count < 5, which allows at most five attempts for one
                    // min_count in the audio, video and pro cases.
                    pay_count++;
                    AsyncBaseLogs.makeLog(getClass(),("用户开始扣费：") + "time--" + time + "--count--" + pay_count+"--min--"+min_count );
                    try {
                        switch (getScoreType()) {
                            // The random cases send no call id or minute index, pass "0" here and
                            // "1" for VEDIO_RANDOM, and never retry.
                            case AUDIO_RANDOM:
                                requestDateNoLog(NetService.getInstance().randomCallSubScore(targetId,
                                        SUB_TIME, "0"), new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object baseBean) {
                                        CallBean callBean = (CallBean) baseBean;
                                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                            UserStorage.getInstance().saveBlance(callBean.getData().getBalance());// 保存用户余额
                                        }
                                        // If the server reports two or fewer minutes left, this
                                        // fires rechargeByTwo after every successful charge, not
                                        // just once.
                                        if (callBean.getData().getLast_min() <= 2) {//是否小于2分钟,需要给出提示
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.rechargeByTwo();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFaild(Object baseBean) {
                                        // Only code 400 hangs up; other failure codes, and a null
                                        // reply, are ignored in the random cases, so the call goes
                                        // on.
                                        if (baseBean != null) {
                                            CallBean callBean = (CallBean) baseBean;
                                            if (callBean.getCode() == 400) {//余额不足
                                                if (hangUpCallBack != null) {
                                                    hangUpCallBack.hangup();
                                                }
                                            }
                                        }
                                    }

                                    // In the random cases, a network error reports onWebFailed at
                                    // once, with no retry.
                                    @Override
                                    public void onNetWorkError(String netErrorMsg) {
                                        if (hangUpCallBack != null) {
                                            hangUpCallBack.onWebFailed();
                                        }
                                    }
                                });

                                break;
                            case VEDIO_RANDOM:
                                requestDateNoLog(NetService.getInstance().randomCallSubScore(targetId,
                                        SUB_TIME, "1"), new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object baseBean) {
                                        CallBean callBean = (CallBean) baseBean;
                                        // TARGET_FREE is stored as 1 or 0 from every successful
                                        // reply. The balance is saved only for a paid call, and
                                        // the free state always reaches the listener because this
                                        // task runs only for NOMAL_USER.
                                        if (callBean.getData().getIsfree()) {
                                            AppSPUtils.put("TARGET_FREE", 1);
                                        }else {
                                            AppSPUtils.put("TARGET_FREE", 0);
                                        }

                                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                            if (!callBean.getData().getIsfree()){
                                                UserStorage.getInstance().saveBlance(callBean.getData().getBalance());// 保存用户余额
                                            }

                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.callIsFree(callBean.getData().getIsfree());
                                            }

                                        }
                                        if (callBean.getData().getLast_min() <= 2) {//是否小于2分钟,需要给出提示
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.rechargeByTwo();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFaild(Object baseBean) {
                                        if (baseBean != null) {
                                            CallBean callBean = (CallBean) baseBean;
                                            if (callBean.getCode() == 400) {//余额不足
                                                if (hangUpCallBack != null) {
                                                    hangUpCallBack.hangup();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetWorkError(String netErrorMsg) {
                                        if (hangUpCallBack != null) {
                                            hangUpCallBack.onWebFailed();
                                        }
                                    }
                                });
                                break;
                            // The normal audio and video cases also send the stored call id and
                            // the minute index, and they retry failures.
                            case AUDIO_NOAML:
                                requestDateNoLog(NetService.getInstance().audioCallSubScore(targetId,
                                        SUB_TIME, callId, min_count), new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object baseBean) {
                                        AsyncBaseLogs.makeLog(getClass(), "用户扣费成功：" + time);
                                        CallBean callBean = (CallBean) baseBean;
                                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                            UserStorage.getInstance().saveBlance(callBean.getData().getBalance());// 保存用户余额
                                        }
                                        if (callBean.getData().getLast_min() <= 2) {//是否小于2分钟,需要给出提示
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.rechargeByTwo();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFaild(Object baseBean) {
                                        if (baseBean != null) {
                                            CallBean callBean = (CallBean) baseBean;
                                            // Unlike the random cases, this dereferences the reply
                                            // only after the null check and logs its code and
                                            // message.
                                            AsyncBaseLogs.makeLog(getClass(), "用户扣费失败：" + time + "---" + callBean.getCode() + "---" + callBean.getMsg());
                                            if (callBean.getCode() == 400) {//余额不足
                                                if (hangUpCallBack != null) {
                                                    hangUpCallBack.hangup();
                                                }
                                            }else if (pay_count < 5) {
                                                callSubScore(time, min_count, hangUpCallBack);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetWorkError(String netErrorMsg) {
                                        AsyncBaseLogs.makeLog(getClass(), "用户扣费网络错误：" + time + "---" + netErrorMsg);
                                        // A network error retries while under five attempts. On
                                        // the fifth failure it reports onWebFailed, which stops
                                        // the timer through the callback mapping.
                                        if (pay_count < 5) {
                                            callSubScore(time, min_count, hangUpCallBack);
                                        } else {
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.onWebFailed();
                                            }
                                        }
                                    }
                                });
                                break;
                            case VEDIO_NOAML:
                                requestDateNoLog(NetService.getInstance().videoCallSubScore(targetId, SUB_TIME,
                                        callId, min_count), new BaseCallBack() {
                                    @Override
                                    public void onSuccess(Object baseBean) {
                                        AsyncBaseLogs.makeLog(getClass(), "用户扣费成功：" + time);
                                        CallBean callBean = (CallBean) baseBean;
                                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                            UserStorage.getInstance().saveBlance(callBean.getData().getBalance());// 保存用户余额
                                        }
                                        if (callBean.getData().getLast_min() <= 2) {//是否小于2分钟,需要给出提示
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.rechargeByTwo();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFaild(Object baseBean) {
                                        if (baseBean != null) {
                                            CallBean callBean = (CallBean) baseBean;
                                            AsyncBaseLogs.makeLog(getClass(), "用户扣费失败：" + time + "---" + callBean.getCode() + "---" + callBean.getMsg());
                                            if (callBean.getCode() == 400) {//余额不足
                                                if (hangUpCallBack != null) {
                                                    hangUpCallBack.hangup();
                                                }
                                            }else if (pay_count < 5) {
                                                callSubScore(time, min_count, hangUpCallBack);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetWorkError(String netErrorMsg) {
                                        AsyncBaseLogs.makeLog(getClass(), "用户扣费网络错误：" + time + "---" + netErrorMsg);
                                        if (pay_count < 5) {
                                            callSubScore(time, min_count, hangUpCallBack);
                                        } else {
                                            if (hangUpCallBack != null) {
                                                hangUpCallBack.onWebFailed();
                                            }
                                        }
                                    }
                                });
                                break;
                            case VEDIO_PRO:
                                // Pro video has its own request path, but it shares pay_count and
                                // min_count with the other types.
                                callSubVideoProScore(time, min_count, hangUpCallBack);
                                break;
                        }
                    } catch (OpensnsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1);


    }


    /**
     * 视频请求扣费（专属）
     *
     * @param time
     */
    private void callSubVideoProScore(final long time, final int min_count, final HangUpCallBack hangUpCallBack) {
        // Without a service id, this method returns without a request, a log or a callback.
        if (StringUtils.isNotEmpty(videoProServiceId)) {
            try {
                String callId = String.valueOf(AppSPUtils.get("TARGET_CALL_ID", ""));
                // The request is keyed by the pro service id, the stored call id and the minute
                // index; no target id or charge length is sent.
                requestDateNoLog(NetService.getInstance().waitVideoSubScore(videoProServiceId, callId, min_count), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object baseBean) {
                        AsyncBaseLogs.makeLog(getClass(), "用户扣费成功：" + time);
                        CallBean callBean = (CallBean) baseBean;
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            UserStorage.getInstance().saveBlance(callBean.getData().getBalance());// 保存用户余额
                        }
                        if (callBean.getData().getLast_min() <= 2) {//是否小于2分钟,需要给出提示
                            if (hangUpCallBack != null) {
                                hangUpCallBack.rechargeByTwo();
                            }
                        }
                    }

                    @Override
                    public void onFaild(Object baseBean) {
                        if (baseBean != null) {
                            CallBean callBean = (CallBean) baseBean;
                            AsyncBaseLogs.makeLog(getClass(), "用户扣费失败：" + time + "---" + callBean.getCode() + "---" + callBean.getMsg());
                            if (callBean.getCode() == 400) { //余额不足
                                if (hangUpCallBack != null) {
                                    hangUpCallBack.hangup();
                                }
                            } else if (pay_count < 5) {
                                // The retry goes back through callSubScore, which runs the
                                // user-type check and switch again, lands here again, and
                                // increments pay_count.
                                callSubScore(time, min_count, hangUpCallBack);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkError(String netErrorMsg) {
                        AsyncBaseLogs.makeLog(getClass(), "用户扣费网络错误：" + time + "---" + netErrorMsg);
                        if (pay_count < 5) {
                            callSubScore(time, min_count, hangUpCallBack);
                        } else {
                            if (hangUpCallBack != null) {
                                hangUpCallBack.onWebFailed();
                            }
                        }
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 查询用户是否支付成功
     *
     * @param targetTid
     */
    private void isUserPay(String targetTid, final long callTime, final UserPayCallBack userPayCallBack) {
        // Disposing the previous check before building a new one means at most one payment check
        // is active per manager.
        if (mGirlSubscription != null && !mGirlSubscription.isDisposed()) {
            mGirlSubscription.dispose();
        }
        String targetId = "";
        // Drops the first five characters of the target tid, the same length as the "girl_" prefix
        // handled in callSubScore; an empty or null tid sends an empty id.
        if (targetTid != null && targetTid.length() > 0) {
            targetId = targetTid.substring(5);
        }
        try {
            // Each score type has its own payment query; AUDIO_RANDOM uses the same query as
            // VEDIO_PRO, and VEDIO_RANDOM passes "5". In every case, success maps to nomal, and
            // both failure and network error map to hangup.
            switch (getScoreType()) {
                case AUDIO_RANDOM:
                    requestCheck(NetService.getInstance().isVedioProUserPay(targetId), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object baseBean) {
                            if (userPayCallBack != null) {
                                userPayCallBack.nomal();
                            }
                        }

                        @Override
                        public void onFaild(Object baseBean) {
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }

                        @Override
                        public void onNetWorkError(String netErrorMsg) {
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }
                    });
                    break;
                case VEDIO_RANDOM:
                    requestCheck(NetService.getInstance().randomIsUserPay(targetId, "5"), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object baseBean) {
                            if (userPayCallBack != null) {
                                userPayCallBack.nomal();
                            }
                        }

                        @Override
                        public void onFaild(Object baseBean) {
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }

                        @Override
                        public void onNetWorkError(String netErrorMsg) {
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }
                    });
                    break;
                case AUDIO_NOAML:
                    requestCheck(NetService.getInstance().isAudioUserPay(targetId), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object baseBean) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费成功：" + callTime);
                            if (userPayCallBack != null) {
                                userPayCallBack.nomal();
                            }
                        }

                        @Override
                        public void onFaild(Object baseBean) {
                            // The reply is cast to BaseBean for logging before the callback, so
                            // the log shows the server code and message.
                            BaseBean baseBeanT = (BaseBean) baseBean;
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费失败：" + callTime + "---" + baseBeanT.getCode() + "--" + baseBeanT.getMsg());
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }

                        @Override
                        public void onNetWorkError(String netErrorMsg) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费网络错误：" + callTime + "---" + netErrorMsg);
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }
                    });
                    break;
                case VEDIO_NOAML:
                    requestCheck(NetService.getInstance().isVedioUserPay(targetId), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object baseBean) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费成功：" + callTime);
                            if (userPayCallBack != null) {
                                userPayCallBack.nomal();
                            }
                        }

                        @Override
                        public void onFaild(Object baseBean) {
                            BaseBean baseBeanT = (BaseBean) baseBean;
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费失败：" + callTime + "---" + baseBeanT.getCode() + "--" + baseBeanT.getMsg());
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }

                        @Override
                        public void onNetWorkError(String netErrorMsg) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费网络错误：" + callTime + "---" + netErrorMsg);
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }
                    });
                    break;
                case VEDIO_PRO:
                    requestCheck(NetService.getInstance().isVedioProUserPay(targetId), new BaseCallBack() {
                        @Override
                        public void onSuccess(Object baseBean) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费成功：" + callTime);
                            if (userPayCallBack != null) {
                                userPayCallBack.nomal();
                            }
                        }

                        @Override
                        public void onFaild(Object baseBean) {
                            BaseBean baseBeanT = (BaseBean) baseBean;
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费失败：" + callTime + "---" + baseBeanT.getCode() + "--" + baseBeanT.getMsg());
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }

                        @Override
                        public void onNetWorkError(String netErrorMsg) {
                            AsyncBaseLogs.makeLog(getClass(), "查询扣费网络错误：" + callTime + "---" + netErrorMsg);
                            if (userPayCallBack != null) {
                                userPayCallBack.hangup();
                            }
                        }
                    });
                    break;
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测接口是否余额充足/哪些用户是否支付，是否可以检测，不需要到errorcode统一处理的方法
     *
     * @param baseBeanFlowable
     * @param baseCall
     */
    private synchronized void requestCheck(Flowable baseBeanFlowable, final BaseCallBack baseCall) {
        // With no connection, the network error is reported at once and nothing is subscribed, so
        // mGirlSubscription keeps the disposed previous check.
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            baseCall.onNetWorkError("无网络");
            return;
        }
        mGirlSubscription = new Subscription() {
            @Override
            public void onNext(Object basebean) {
                // A BaseBean with code 200 means success. Code 1800 posts LoginOutBySexEvent and
                // calls neither callback, so the caller's check never completes. Other codes, and
                // a null item, mean failure, and a non-BaseBean item counts as success.
                if (basebean != null && basebean instanceof BaseBean) {
                    BaseBean baseBeanT = (BaseBean) basebean;
                    if (baseBeanT == null) {
                        baseCall.onFaild(basebean);
                    } else if (baseBeanT.getCode() == 200) {
                        baseCall.onSuccess(basebean);
                    } else if (baseBeanT.getCode() == 1800) {
                        //性别不符 退出登录
                        EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
                    } else {
                        baseCall.onFaild(basebean);
                    }
                } else if (basebean == null){
                    baseCall.onFaild(basebean);
                }else {
                    baseCall.onSuccess(basebean);
                }

            }

            @Override
            public void onError(Throwable t) {
                // Every stream error is reported as a network error carrying the throwable's
                // message, which can be null.
                t.printStackTrace();
                baseCall.onNetWorkError(t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Replies are delivered on the Android main thread, so the callbacks and the listener they
        // reach run there.
        baseBeanFlowable.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mGirlSubscription);
    }



    /**
     * callIsFree is fired only from a successful VEDIO_RANDOM charge; the other three methods can
     * come from any score type.
     */
    private interface HangUpCallBack{//通话中用户余额是否充足：1.余额不足挂断电话2.是否出现2分钟提示框3.网络请求错误
        void hangup();
        void rechargeByTwo();
        void onWebFailed();
        void callIsFree(boolean isFree);
    }


    /**
     * nomal follows a successful check, and hangup follows a failed check or a network error.
     */
    private interface UserPayCallBack{//用户是否支付成功
        void nomal();
        void hangup();
    }


    /**
     * deductionTime receives the formatted time on every tick. The other four methods report
     * charge outcomes, and the two hangup methods are each followed by the timer being stopped.
     */
    public interface CallDeductionManagerLisenter{
        void deductionHangupByNoBalance();

        void deductionTwoMinutesToRecharge();

        void deductionHangupByWebFailed();

        void deductionFree(boolean isFree);

        //时间变化
        void deductionTime(String time);
    }
}
