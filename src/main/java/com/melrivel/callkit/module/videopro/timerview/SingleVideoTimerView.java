/*
 * Counts down from COUNT_DOWN_SECONDS on the main looper, showing the remaining time as "Ns", and
 * calls the listener once when the count reaches zero. startTimer resets the count and shows the
 * view; pauseTimer removes the pending tick; resumeTimer posts a fresh one-second tick; stopTimer
 * cancels the tick and hides the view. isStart stays true through a pause.
 */
package com.melrivel.callkit.module.videopro.timerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown shown over a girl's preview in video chat. When it reaches 0 the listener moves on to
 * the next girl. It can be paused (e.g. while recharging) and resumed.
 */
public class SingleVideoTimerView extends TextView {

    public static final int COUNT_DOWN_SECONDS = 15;

    /**
     * Bound to the main looper, so every tick updates the text on the UI thread whichever thread
     * started the timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSeconds;
    private boolean isStart = false;
    private boolean isPause = false;
    private SingleVideoTimerViewLisenter mLisenter;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements first. Start shows "15s", the first tick a second later shows
            // "14s", and the fifteenth shows "0s", fires the listener and posts nothing more. The
            // view stays visible at 0s.
            mSeconds--;
            setText(mSeconds + "s");
            if (mSeconds <= 0) {
                isStart = false;
                if (mLisenter != null) {
                    mLisenter.onTimerCountDownLisenter();
                }
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public SingleVideoTimerView(Context context) {
        super(context);
    }

    public SingleVideoTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingleVideoTimerViewLisenter(SingleVideoTimerViewLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    public void startTimer() {
        // Removing pending ticks first keeps a restart from running two chains at once, which
        // would count down twice per second.
        mHandler.removeCallbacks(mTick);
        mSeconds = COUNT_DOWN_SECONDS;
        isStart = true;
        isPause = false;
        setText(mSeconds + "s");
        setVisibility(VISIBLE);
        mHandler.postDelayed(mTick, 1000);
    }

    public void pauseTimer() {
        if (isStart) {
            isPause = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resumeTimer() {
        // Only a started timer that is paused resumes. isPause is cleared here, so a second resume
        // call posts nothing.
        if (isStart && isPause) {
            isPause = false;
            // A full one-second delay is posted, so any part of a second that had passed before
            // the pause is lost.
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
        isStart = false;
        isPause = false;
        setVisibility(GONE);
    }

    public boolean isStart() {
        return isStart;
    }

    public interface SingleVideoTimerViewLisenter {
        void onTimerCountDownLisenter();
    }
}
