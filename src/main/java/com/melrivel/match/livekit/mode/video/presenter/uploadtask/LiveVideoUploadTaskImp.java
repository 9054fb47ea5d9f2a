/*
 * Runs a one-second repeating timer while the local user is seated and counts elapsed ticks. On
 * each tick it posts work to a Handler: it uploads an online record every 60 ticks, hangs up an
 * accepted cross link after 10 seconds, invites queued users who have waited 10 seconds, and saves
 * a memory log every 20 ticks. startLiveUploadTask first stops any running timer and resets both
 * counters, and onDestroy stops it as well. The static MatchTask holds the presenter weakly and,
 * under the presenter's lock, checks that it is still the current task before counting, so a
 * cancelled task that fires late does nothing.
 */
package com.melrivel.match.livekit.mode.video.presenter.uploadtask;

import android.os.Handler;

import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LiveVideoUploadTaskImp extends LiveBasePresenter<LiveVideoUploadTaskImp, LiveVideoContext> implements LiveVideoUploadTaskProtocol {

    private Timer callTimer = new Timer();
    private MatchTask callTask;
    /**
     * Tick count since the last start, written by the timer thread under the presenter lock.
     */
    private long matchTime;
    /**
     * Tick count at the last memory log, reset by start and stop.
     */
    private long finalTime = 0l;

    @Override
    public synchronized void startLiveUploadTask() {
        LiveLog.E("启动定时器");
        // Stopping first nulls callTask and callTimer, so the null checks below always build fresh
        // ones. A cancelled java.util.Timer or TimerTask cannot be scheduled again.
        stopLiveUploadTask();
        matchTime = 0;
        finalTime = 0l;
        if (callTask == null) {
            callTask = new MatchTask(this);
        }
        if (callTimer == null) {
            callTimer = new Timer();
            // A delay of 0 makes the first tick fire at once with a count of 1, and the count then
            // rises by one each second.
            callTimer.schedule(callTask,0,1*1000);
        }
    }

    @Override
    public synchronized void stopLiveUploadTask() {
        LiveLog.E("停止定时器");
        finalTime = 0l;
        if (callTask != null) {
            callTask.cancel();
            callTask = null;
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    private void onCrossMatchTime(){
        if (getDataContext()==null) return;
        if (getDataContext().getImpView()==null) return;
        getDataContext().getImpView().impViewCheckUpdateCrossNum();
        // Once an accept time is set and more than 10 seconds have passed, the link to the host is
        // left if its info exists. Accept time is then zeroed so this fires once: accepted at t,
        // it hangs up on the first tick after t+10s.
        if (getDataContext().getCrossManager().getAcceptTime() != 0){
            if (System.currentTimeMillis() -getDataContext().getCrossManager().getAcceptTime()> 10*1000){
                /** 挂断连线 */
                if (getDataContext().getCrossManager().getCrossApplyInfo() != null
                        && getDataContext().getCrossManager().getCrossApplyInfo().getCrossInfo() != null){
                    getDataContext().getPresenter().requestLinkLeft(getDataContext().getCrossManager().getCrossApplyInfo().getCrossInfo().getHost_id());
                }

                getDataContext().getCrossManager().setAcceptTime(0);
            }
        }

    }

    private void onAutoInviteLink(){
        if (getDataContext() == null) return;
        if (getDataContext().autoInvite == 0) {
            LiveLog.E("没有开启自动连麦邀请功能");
        }else if(getDataContext().getWheatManager().getAutoInviteList() != null && getDataContext().getWheatManager().getAutoInviteList().size() > 0){ //等待满10s的用户自动邀请上麦
            // The map is locked while the iterator removes entries. Each entry older than 10
            // seconds is removed whether or not canAutoInvite allowed an invite, so each queued
            // entry is tried once.
            synchronized (getDataContext().getWheatManager().getAutoInviteList()) {
                Iterator<Map.Entry<String, Long>> ite = getDataContext().getWheatManager().getAutoInviteList().entrySet().iterator();
                while (ite.hasNext()) {
                Map.Entry<String, Long> entry = ite.next();
                if (System.currentTimeMillis() - entry.getValue() >= 10*1000) { //倒计时结束
                    if (getDataContext().getWheatManager().canAutoInvite(entry.getKey())) {
                        LiveLog.E("自动邀请用户上麦："+entry.getKey());
                        getDataContext().getPresenter().onAutoInviteUserWheat(entry.getKey());
                    }
                    ite.remove();
                }
            }
            }
        }else{
            LiveLog.E("自动连麦待邀请列表没有用户");
        }
    }

    private void onMemoryLog(long countTime){
        // Compares tick counts, so a log is saved about every 20 seconds. With finalTime 0, tick
        // 20 logs and stores 20, tick 39 is skipped, and tick 40 logs.
        if (countTime-finalTime >= 1*20){
            // Expects the presenter context to be a MatchCallActivity.
            getDataContext().getImpView().saveMemoryLog((MatchCallActivity) getContext());
            finalTime = countTime;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLiveUploadTask();
    }

    private static class MatchTask extends TimerTask{

        private WeakReference<LiveVideoUploadTaskImp> mMatchUploadTimer;
        /**
         * A Handler built without a Looper binds to the constructing thread, so
         * startLiveUploadTask must run on a thread with a Looper. The posted work then runs on
         * that thread.
         */
        private Handler mHandler = new Handler();

        public MatchTask(LiveVideoUploadTaskImp timerImp){
            mMatchUploadTimer = new WeakReference<>(timerImp);
        }

        @Override
        public void run() {
            if (mMatchUploadTimer == null) return;
            if (mMatchUploadTimer.get() == null) return;
            final LiveVideoUploadTaskImp owner = mMatchUploadTimer.get();
            if (owner == null) return;
            final long finalTime;
            // Uses the same lock as the synchronized start and stop, so once stop has replaced
            // callTask, this task can no longer count.
            synchronized (owner) {
                if (owner.callTask != this) return;
                finalTime = owner.getMatchTime() + 1;
                owner.setMatchTime(finalTime);
            }
            if (mHandler == null
                    || mMatchUploadTimer == null)return;
            if (mMatchUploadTimer.get() == null) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LiveLog.E("定时器："+finalTime);
                    // Integer division detects whole minutes: 120 gives 2, and 2*60 equals 120, so
                    // it uploads. 121 also gives 2, but 120 is not 121, so it skips.
                    int timeMinute = (int) finalTime / 60;
                    if (finalTime == timeMinute*60
                            && finalTime > 0){ //一分钟的倍数,上传在线记录
                        if (mMatchUploadTimer.get().getDataContext() != null) mMatchUploadTimer.get().getDataContext().getPresenter().requestUploadOnLineHistory();
                    }
                    mMatchUploadTimer.get().onCrossMatchTime();
                    mMatchUploadTimer.get().onAutoInviteLink();
                    mMatchUploadTimer.get().onMemoryLog(finalTime);
                }
            });
        }
    }

}
