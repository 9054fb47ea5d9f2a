/*
 * Counts the seconds of an exclusive session and triggers charges at fixed points.
 * startExclusiveTimer resets the count and schedules a MatchTask on a java.util.Timer every
 * second. The task runs on the timer thread, increments matchTime there and posts oneToOneHook to
 * a Handler on the thread that started the timer. oneToOneHook updates the displayed time and, for
 * a normal user, asks the dispatch presenter for a first charge at second 3 and another one second
 * before each minute ends. bindDataContext must run before setExclusivePrice or any tick, because
 * it creates that dispatch presenter.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.uploadtask;

import android.content.Context;
import android.os.Handler;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 包房扣费任务处理
 */
public class LiveExclusiveDeductionTaskImp extends LiveBasePresenter<LiveExclusiveDeductionTaskImp, LiveExclusiveContext> implements LiveExclusiveDeductionTaskProtocol {

    private MatchTask callTask;// 每秒执行的计时任务
    private Timer callTimer = new Timer();// 扣费定时器
    private long matchTime; // 已计时秒数
    /**
     * Makes the second-3 charge fire once per start; reset by startExclusiveTimer.
     */
    private boolean firstPay = false;
    private LiveExclusiveDeductionDispatchImp mLiveExclusiveDeductionDispatchImp;

    @Override
    public LiveExclusiveDeductionTaskImp bindDataContext(LiveExclusiveContext dataContext, Context context) {
        // The dispatch presenter is bound to the same data context and Context as this one.
        mLiveExclusiveDeductionDispatchImp = new LiveExclusiveDeductionDispatchImp().bindDataContext(dataContext, context);
        return super.bindDataContext(dataContext, context);
    }

    /**
     * 定义相亲一对一包房的价格
     */
    @Override
    public void setExclusivePrice(int price) {
        mLiveExclusiveDeductionDispatchImp.setExclusivePrice(price);
    }

    /**
     * 启动包房扣费和计时器
     */
    @Override
    public void startExclusiveTimer(int hasTime) {
        matchTime = hasTime;
        firstPay = false;
        // Stopping cancels and nulls both fields, so the checks below always create a new task and
        // timer; a cancelled TimerTask or Timer cannot be scheduled again.
        stopExclusiveTimer();
        if (callTask == null) {
            callTask = new MatchTask(this);
        }
        if (callTimer == null) {
            callTimer = new Timer();
            // The first run has no delay, so with hasTime 0 the count reaches 1 at once.
            callTimer.schedule(callTask, 0, 1000);// 每隔1秒执行一次
        }
    }

    /**
     * 关闭包房扣费和计时器
     */
    @Override
    public void stopExclusiveTimer() {
        if (callTask != null) {
            callTask.cancel();
            callTask = null;
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    /**
     * 定义定时器线程
     */
    private static class MatchTask extends TimerTask {

        /**
         * Built in the constructor, so it uses the Looper of the thread that calls
         * startExclusiveTimer, and oneToOneHook runs there.
         */
        private Handler mHandler = new Handler();

        /**
         * Held weakly so a pending tick does not keep the presenter reachable.
         */
        private WeakReference<LiveExclusiveDeductionTaskImp> mMatchUploadTimer;

        public MatchTask(LiveExclusiveDeductionTaskImp recorder) {
            mMatchUploadTimer = new WeakReference<LiveExclusiveDeductionTaskImp>(recorder);
        }

        @Override
        public void run() {
            if (mMatchUploadTimer != null && mMatchUploadTimer.get() != null) {
                // The counter is advanced on the timer thread, and the new value is captured for
                // the posted Runnable.
                final long finalTime = mMatchUploadTimer.get().getMatchTime() + 1;
                mMatchUploadTimer.get().setMatchTime(finalTime);
                if (mHandler != null && mMatchUploadTimer != null && mMatchUploadTimer.get() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMatchUploadTimer.get().oneToOneHook(finalTime);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取时间
     *
     * @return
     */
    private long getMatchTime() {
        return matchTime;
    }

    /**
     * 设置时间
     *
     * @param matchTime
     */
    private void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    /**
     * 一对一计算计时器扣费
     */
    private void oneToOneHook(long time) {
        getDataContext().getImpView().impViewUpdateExclusiveTime(time);
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) { // 是用户才扣费
            // The billing checks read the matchTime field, while the display uses the posted time.
            int minute = ((int) matchTime) / 60;
            if (matchTime == 3 && !firstPay) { // 首次扣费
                LiveLog.W(getClass(),"用户首次扣费---"+ matchTime);
                mLiveExclusiveDeductionDispatchImp.callUserFirstCost(matchTime, getDataContext().roomId, getDataContext().getRoleManager().getWheatGirlId());
                firstPay = true;
            }
            // Example with hasTime 0: the first charge is at 3, then charges follow at 59, 119 and
            // 179; at 60 minute is 1, so the target is 119. Starting from hasTime 100 skips the
            // second-3 charge, and the next charge comes at 119.
            if (matchTime == (minute + 1) * 60 - 1) { // 每分钟结束前一秒扣费
                mLiveExclusiveDeductionDispatchImp.callUserMoreCost(matchTime, getDataContext().roomId, getDataContext().getRoleManager().getWheatGirlId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopExclusiveTimer();
    }
}
