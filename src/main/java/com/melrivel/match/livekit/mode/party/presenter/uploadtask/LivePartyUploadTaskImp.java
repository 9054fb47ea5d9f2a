/*
 * Counts seconds while the local user is on a seat, and asks the presenter to upload an online
 * record at each full minute. startLiveUploadTask resets the counter and builds a fresh Timer and
 * MatchTask. MatchTask increments the counter on the timer thread and posts the minute check to a
 * Handler. stopLiveUploadTask and onDestroy cancel both objects and set them to null.
 */
package com.melrivel.match.livekit.mode.party.presenter.uploadtask;

import android.os.Handler;

import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LivePartyUploadTaskImp extends LiveBasePresenter<LivePartyUploadTaskImp, LivePartyContext> implements LivePartyUploadTaskProtocol {

    private long matchTime;
    private MatchTask callTask;
    /**
     * This timer is created eagerly, but startLiveUploadTask always cancels it and sets it to null
     * before building a new one.
     */
    private Timer callTimer = new Timer();

    @Override
    public void startLiveUploadTask() {
        // The counter is zeroed and any running timer cancelled first, because a cancelled Timer
        // or TimerTask cannot be scheduled again. The null checks below then always create fresh
        // instances.
        matchTime = 0;
        stopLiveUploadTask();
        if (callTask == null) {
            callTask = new MatchTask(this);
        }
        if (callTimer == null) {
            callTimer = new Timer();
            // Fires immediately and then every 1000 ms, so matchTime counts whole seconds since
            // the start.
            callTimer.schedule(callTask, 0, 1000);
        }
    }

    @Override
    public void stopLiveUploadTask() {
        if (callTask != null) {
            callTask.cancel();
            callTask = null;
        }

        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    private static class MatchTask extends TimerTask {
        /**
         * new Handler() binds to the Looper of the thread that builds the task, so the minute
         * check runs there rather than on the timer thread.
         */
        private Handler mHandler = new Handler();
        /**
         * A weak reference, so the timer thread does not keep the presenter reachable on its own.
         */
        private WeakReference<LivePartyUploadTaskImp> mMatchUploadTimer;

        public MatchTask(LivePartyUploadTaskImp matchUploadTimer) {
            mMatchUploadTimer = new WeakReference<>(matchUploadTimer);
        }

        @Override
        public void run() {
            if (mMatchUploadTimer != null && mMatchUploadTimer.get() != null) {
                // The increment itself happens on the timer thread, and only the minute check is
                // posted.
                final long finalTime = mMatchUploadTimer.get().getMatchTime() + 1;

                mMatchUploadTimer.get().setMatchTime(finalTime);

                //每满一分钟上报一次在线记录
                if (mHandler != null && mMatchUploadTimer != null && mMatchUploadTimer.get() != null) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The cast applies before the division. For finalTime 120, minute is 2
                            // and 2*60 equals 120, so it uploads. For 121, minute is still 2 and
                            // 120 differs from 121, so it does not.
                            int minute = (int) finalTime / 60;

                            if (finalTime == minute * 60 && finalTime > 0) {
                                if (mMatchUploadTimer.get().getDataContext() != null) {
                                    mMatchUploadTimer.get().getDataContext().getPresenter().requestUploadOnLineHistory();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    private void onAutoInviteLink() {
        if (getDataContext() == null) {
            return;
        }
        if (getDataContext().autoInvite == 0) {
            LiveLog.E("没有开启自动连麦邀请功能");
            return;
        }
        if (getDataContext().getWheatManager().getAutoInviteList() == null || getDataContext().getWheatManager().getAutoInviteList().size() <= 0) {
            LiveLog.E("自动连麦待邀请列表没有用户");
            return;
        }
        synchronized (getDataContext().getWheatManager().getAutoInviteList()) {
            Iterator<Map.Entry<String, Long>> iterator = getDataContext().getWheatManager().getAutoInviteList().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                long limitTime = 10000L;
                if (System.currentTimeMillis() - entry.getValue() >= limitTime) {
                    if (getDataContext().getWheatManager().canAutoInvite(entry.getKey())) {
                        LiveLog.E("自动邀请用户上麦：" + entry.getKey());
                        getDataContext().getPresenter().onAutoInviteUserWheat(entry.getKey());
                    }
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread and its task stop along with the presenter.
        stopLiveUploadTask();
    }
}
