/*
 * Counts seconds while the local user is live and asks the presenter to upload an online record at
 * each full minute. A java.util.Timer runs MatchTask every 1000 ms on its own thread, which bumps
 * matchTime and posts a check to a Handler bound to the Looper of the thread that built the task.
 * startLiveUploadTask resets and restarts the count, and stopLiveUploadTask or onDestroy cancels
 * it.
 */
package com.melrivel.match.livekit.mode.audio.presenter.uploadtask;

import android.os.Handler;

import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LiveAudioUploadTaskImp extends LiveBasePresenter<LiveAudioUploadTaskImp, LiveAudioContext> implements LiveAudioUploadTaskProtocol {

    private Timer callTimer;
    private MatchTask callTask;
    private long matchTime;

    public LiveAudioUploadTaskImp() {
        callTimer = new Timer();
    }

    @Override
    public void startLiveUploadTask() {
        matchTime = 0;
        // Stopping first nulls both fields, so a fresh task and Timer are made below, because a
        // cancelled Timer or TimerTask cannot be scheduled again.
        stopLiveUploadTask();
        if (null == callTask)
            callTask = new MatchTask(this);
        if (null == callTimer) {
            callTimer = new Timer();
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

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLiveUploadTask();
    }


    /**
     * Holds the presenter weakly so a pending timer does not keep it alive after it is destroyed.
     */
    private static class MatchTask extends TimerTask {
        private WeakReference<LiveAudioUploadTaskImp> mMatchUploadTimer;
        private Handler mHandler = new Handler();

        public MatchTask(LiveAudioUploadTaskImp timer) {
            mMatchUploadTimer = new WeakReference<>(timer);
        }

        @Override
        public void run() {
            if (mMatchUploadTimer != null && mMatchUploadTimer.get() != null) {
                // The count is read and written on the Timer thread, and only the minute check
                // runs on the Handler.
                mMatchUploadTimer.get().setMatchTime(mMatchUploadTimer.get().getMatchTime() + 1);
                final long finalTime = mMatchUploadTimer.get().getMatchTime();
                if (mHandler == null || mMatchUploadTimer == null || mMatchUploadTimer.get() == null)
                    return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 每满一分钟上报一次在线记录
                        int minutes = (int) finalTime / 60;
                        // With finalTime 120, minutes is 2 and 120 equals 2*60, so an upload is
                        // sent; with 121 it is not.
                        if (finalTime == minutes * 60 && finalTime > 0) {
                            mMatchUploadTimer.get().getDataContext().getPresenter().requestUploadOnLineHistory();
                        }
                    }
                });
            }
        }
    }
}
