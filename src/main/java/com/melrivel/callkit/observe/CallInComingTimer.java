/*
 * Drives timed prompts during the incoming-call phase from a one-second java.util.Timer. On each
 * tick, InComingTask first checks that UserStorage reports main init finished and home-day mode.
 * It then raises two counters on the timer thread and posts a check to the Handler, which compares
 * the counters against fixed second marks and calls the listener held weakly by the task.
 * startCall tears down the current timer through stopCall and schedules a fresh task. The counters
 * persist across stops, so a restart resumes from the previous count.
 */
package com.melrivel.callkit.observe;

import android.os.Handler;
import android.util.Log;

import com.garsatix.manager.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CallInComingTimer {
    private static final int HOME_TIME_5 = 5; // 来电后5s出推荐

    private static final int HOME_TIME_40 = 40; // 首页进入40秒出推荐

    private static final int TIME_1 = 1; // 前台1s出日常

    /**
     * Second mark of the first of the four sendInComingVideo prompts (13, 70, 130, 190).
     */
    private static final int TIME_13 = 13;

    private static final int TIME_70 = 70; // 70秒视频弹窗

    private static final int TIME_190 = 190; //3分10秒直接停掉视频弹窗

    private static final int TIME_130 = 130; //2分10秒视频弹窗

    private static final int HOME_TIME_8 = 8; // 来电后8s出推荐

    private static final int HOME_TIME_28 = 28; // 来电后28s出推荐

    private static final int HOME_TIME_45 = 45; // 暂时没用

    private static final int HOME_TIME_48 = 48; // 来电后48s出推荐

    /**
     * Bound to the looper of the thread that constructs this object, so listener callbacks run
     * there rather than on the Timer thread.
     */
    private Handler handler = new Handler();

    private Timer mInComingTimer;

    private InComingTask mInComingTask;

    private boolean isStop = false;

    /**
     * Seconds counted across all starts; stopCall does not reset it, only setInCommingTime does.
     */
    private int inCommingTime = 0;

    /**
     * Counts like inCommingTime but is held still while UserStorage.isStopTimer is true; it drives
     * the sendRecommendGirlV2 marks.
     */
    private int inWaitingTime = 0;

    public int getInCommingTime() {
        return inCommingTime;
    }

    public void setInCommingTime(int inCommingTime) {
        this.inCommingTime = inCommingTime;
    }

    public int getInWaitingTime() {
        return inWaitingTime;
    }

    public void setInWaitingTime(int inWaitingTime) {
        this.inWaitingTime = inWaitingTime;
    }

    /**
     * The timer made here is cancelled by the first startCall, which then builds a new one.
     */
    public CallInComingTimer() {
        mInComingTimer = new Timer();
    }

    public interface CallInComingTimerLisenter {
        void sendInDayGirl(); // 来电退到后台第一次日常

        void sendInComingVideo();  // 来电视频弹窗

        void sendRecommendGirl(); // 直接更新推荐女生信息

        void sendRecommendGirlV2(); // 来电后8s,28s,48s 出推荐
    }

    private CallInComingTimerLisenter mCallInComingTimerLisenter;

    public void setCallInComingTimerLisenter(CallInComingTimerLisenter callInComingTimerLisenter) {
        this.mCallInComingTimerLisenter = callInComingTimerLisenter;
    }

    /**
     * 开始来电定时器
     */
    public void startCall() {
        // Once past the last video mark nothing more is scheduled, so a finished cycle cannot
        // restart unless the counter is reset first.
        if (inCommingTime > TIME_190) {
            return;
        }
        isStop = false;
        // stopCall nulls both the task and the timer, so the two null checks below always pass and
        // a new task and timer are created; a TimerTask cannot be scheduled twice, which is why
        // the task is rebuilt.
        stopCall();
        if (mInComingTask == null) {
            // The task captures the listener set at this moment; a listener set later only takes
            // effect on the next startCall.
            mInComingTask = new InComingTask(mCallInComingTimerLisenter);
        }

        if (null == mInComingTimer) {
            mInComingTimer = new Timer();
            // The first tick fires at once, then one every 1000 ms.
            mInComingTimer.schedule(mInComingTask, 0, 1000);
        }
    }

    /**
     * 结束来电定时器
     */
    public void stopCall() {
        isStop = true;
        if (null != mInComingTask) {
            mInComingTask.cancel();
            mInComingTask = null;
        }

        if (mInComingTimer != null) {
            mInComingTimer.cancel();
            mInComingTimer = null;
        }
        // Drops check runnables that were posted but have not yet run, so no callback fires after
        // stopping.
        handler.removeCallbacksAndMessages(null);
    }

    private class InComingTask extends TimerTask {
        private WeakReference<CallInComingTimerLisenter> mInterface;

        public InComingTask(CallInComingTimerLisenter mCallInComingTimerLisenter) {
            mInterface = new WeakReference<>(mCallInComingTimerLisenter);
        }

        @Override
        public void run() {
            // Ticks before main init or outside home-day mode are skipped without counting.
            if (!UserStorage.getInstance().isMainInitFinish()) {
                return;
            }
            if (!UserStorage.getInstance().isHomeDay()) {
                return;
            }
            inCommingTime++;
            inWaitingTime++;
            Log.e("inCommingTime=======", inCommingTime + "====" + inWaitingTime);
            // The checks read the counters when the runnable runs on the handler thread, not the
            // values at post time.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (inCommingTime == TIME_1) {
                        if (mInterface != null && mInterface.get() != null)
                            mInterface.get().sendInDayGirl();
                    }

                    if (inCommingTime == TIME_13 || inCommingTime == TIME_70 || inCommingTime == TIME_130 || inCommingTime == TIME_190) {
                        if (mInterface != null && mInterface.get() != null)
                            mInterface.get().sendInComingVideo();
                    }

                    // Example: with inCommingTime 191 and inWaitingTime 49 the timer stops itself;
                    // while waiting is still held at 48 or below, ticks keep running.
                    if (inCommingTime > TIME_190 && inWaitingTime > HOME_TIME_48) {
                        stopCall();
                    }

                    if (inCommingTime == HOME_TIME_5 || inCommingTime == HOME_TIME_40) {
                        if (mInterface != null && mInterface.get() != null)
                            mInterface.get().sendRecommendGirl();
                    }

                    // Undoes this tick's waiting increment, so while the flag is set inWaitingTime
                    // stays fixed and the V2 marks are not checked.
                    if (UserStorage.getInstance().isStopTimer()) {
                        inWaitingTime--;
                        return;
                    }

                    if (inWaitingTime == HOME_TIME_8 || inWaitingTime == HOME_TIME_28 || inWaitingTime == HOME_TIME_48) {
                        if (mInterface != null && mInterface.get() != null)
                            mInterface.get().sendRecommendGirlV2();
                    }
                }
            });
        }
    }
}
