/*
 * Counts the seconds of a running call and fires billing checkpoints from that count.
 * startBaseCall sets the starting second and schedules a CallTask that ticks once a second on a
 * java.util.Timer thread. Each tick bumps callTime and posts to a Handler, which reports the time
 * to the listener and runs oneToOneHook. The hook picks thresholds by user type: a normal user is
 * charged at second 3 and then just before each minute, while other users get a check shortly
 * after each minute plus a follow-up that setIsTwice can suppress. stopCall cancels both the task
 * and the timer.
 */
package com.melrivel.callkit.manager.deduction;

import android.os.Handler;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CallDuringTimer {
    /**
     * A no-arg Handler binds to the Looper of the thread that constructs this object, so listener
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Starts with no task scheduled; the first startBaseCall cancels it through stopCall and
     * builds a fresh one.
     */
    private Timer callTimer = new Timer();
    //定时任务
    private CallTask callTask;

    private CallDuringTimerLisener mCallTimeLisener;

    /**
     * Elapsed seconds, written by the timer thread on each tick and read by the posted Runnable.
     */
    private long callTime;

    //判断是不是2次回调
    private boolean isTwice = true;
    //用户首次扣费是否已通知
    private boolean firstPay = false;

    /**
     * Passing false between a check and its follow-up suppresses that follow-up; the hook sets it
     * back to true at each first check.
     */
    public void setIsTwice(boolean isTwice) {
        this.isTwice = isTwice;
    }

    /**
     * Resets the counter to the given second and clears firstPay, but leaves isTwice as it is. The
     * task captures the listener set at this moment, and the first tick fires at once, so
     * startBaseCall(0) reports 1 straight away.
     */
    public void startBaseCall(int callTime) {

        this.callTime = callTime;
        firstPay = false;
        stopCall();

        if (callTask == null) {
            callTask = new CallTask(mCallTimeLisener);
        }

        // Always null here because stopCall has just cleared it, so every call schedules a new
        // Timer.
        if (callTimer == null) {
            callTimer = new Timer();
            callTimer.schedule(callTask, 0, 1000);
        }

    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here for
     * startBaseCall to rebuild.
     */
    public void stopCall() {
        if (null != callTask) {
            callTask.cancel();
            callTask = null;
        }

        if (null != callTimer) {
            callTimer.cancel();
            callTimer = null;
        }
    }


    public void setCallTimeManagerLisener(CallDuringTimerLisener mCallTimeLisener) {
        this.mCallTimeLisener = mCallTimeLisener;
    }

    /**
     * Clears only the field that oneToOneHook uses. A running CallTask keeps its own weak
     * reference and can still deliver callUpdateTime while that listener is reachable.
     */
    public void unCallTimeManagerLisener() {
        if (mCallTimeLisener != null) {
            mCallTimeLisener = null;
        }
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * 扣费逻辑的钩子
     */
    private void oneToOneHook() {
        if (null != mCallTimeLisener) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // The cast binds before the division, so costTime is the number of whole minutes
                // elapsed.
                int costTime = (int) callTime / 60;
                // Fires once, at second 3, with times 1.
                if (callTime == 3 && firstPay == false) {
                    AsyncBaseLogs.makeLog(getClass(), "用户首次扣费---" + callTime);
                    mCallTimeLisener.callUserFirstCost(callTime, costTime + 1);
                    firstPay = true;
                }

                // Fires at 59, 119, 179 and so on. At 119, costTime is 1, so 2*60-1 matches and
                // the listener gets times 3.
                if (callTime == (costTime + 1) * 60 - 1) {
                    mCallTimeLisener.callUserMoreCost(callTime, costTime + 2);
                }

            } else {
                //陪聊用户

                int costTime = (int) callTime / 60;
                // First check at second 15; its follow-up comes at 20 unless setIsTwice(false)
                // arrives in between.
                if (callTime == 15) {
                    //首次扣费检查
                    isTwice = true;
                    AsyncBaseLogs.makeLog(getClass(), "妹子第一次查询扣费");
                    mCallTimeLisener.callGirlFirstCheck(callTime);

                }
                //检查后扣费 和第二次检查扣费
                if (callTime == 20 && isTwice) {
                    AsyncBaseLogs.makeLog(getClass(), "妹子第一次查询扣费2");
                    mCallTimeLisener.callGirlTwiceCheck(callTime);
                }

                if (costTime >= 1) {
                    // From the second minute on, the check comes at minute*60+10 and its follow-up
                    // at minute*60+15: 70 and 75, then 130 and 135.
                    if (callTime == costTime * 60 + 5 + 5) {
                        //每次回调重置执行  扣费中二次通知
                        isTwice = true;
                        AsyncBaseLogs.makeLog(getClass(), "妹子第" + costTime + "次查询扣费");
                        mCallTimeLisener.callGirlMoreCheck(callTime);
                    }
                    if (callTime == costTime * 60 + 10 + 5 && isTwice) {
                        AsyncBaseLogs.makeLog(getClass(), "妹子第" + costTime + "次查询扣费2");
                        mCallTimeLisener.callGirlTwiceCheck(callTime);
                    }
                }


            }
        }

    }


    private class CallTask extends TimerTask {

        /**
         * The weak hold lets the listener be collected; ticks then still advance callTime but
         * deliver nothing.
         */
        private WeakReference<CallDuringTimerLisener> mInterface;

        public CallTask(CallDuringTimerLisener mInterface) {
            this.mInterface = new WeakReference<CallDuringTimerLisener>(mInterface);
        }

        @Override
        public void run() {
            callTime++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mInterface != null && mInterface.get() != null) {
                        // Single-pro mode always reports. Other modes report only while the
                        // session says it holds no other mode, though callTime keeps counting
                        // either way.
                        if (CallWorkService.getInstance().getCallSession().getCallModeType() == CallEnums.CallModeType.SINGLE_PRO_MODEL) {
                            mInterface.get().callUpdateTime(callTime);
                            oneToOneHook();
                        } else {
                            if (!CallWorkService.getInstance().getCallSession().getIsContainOtherMode()) {
                                mInterface.get().callUpdateTime(callTime);
                                oneToOneHook();
                            }
                        }
                    }


                }
            });
        }
    }

    /**
     * callUpdateTime arrives on every reported tick; the other methods fire only at the thresholds
     * in oneToOneHook, all on the Handler's thread.
     */
    public interface CallDuringTimerLisener {
        // 实时更新通话时间给页面
        void callUpdateTime(long time);

        //普通用户第一次扣费 秒数  times 从3秒开始  分钟为单位
        void callUserFirstCost(long time, int times);

        //普通用户扣费 秒数  每分钟
        void callUserMoreCost(long time, int times);

        //妹子陪聊 第一次检测扣费
        void callGirlFirstCheck(long time);//time = 20的时候 回调  callGirlTwiceCheck()

        //妹子陪聊 每分钟的检测扣费
        void callGirlMoreCheck(long time);//  time+5 回调callGirlTwiceCheck();

        //妹子陪聊 第二次检测扣费
        void callGirlTwiceCheck(long time);
    }
}
