/*
 * Decides when an IM session needs its token refreshed or a full re-login. It compares server time
 * with a recorded login time. The login time is persisted in AppSPUtils so a restart can restore
 * it. A daemon java.util.Timer reruns the check every 30 minutes, and checkUpdateAndTimerTask also
 * runs it at once. Decisions are reported to the registered listener. If no listener has been set
 * when a check runs, that check does nothing.
 */
package com.melrivel.calllib.adapter.iim.rtm;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.time.ServerTimerManager;
import com.melrivel.common.util.AppSPUtils;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class AgoraUpdateTokenManager {
    private MyTimerTask mTimerTask;
    private Timer mTimer;
    private AgoraUpdateTokenManagerListener mAgoraUpdateTokenManagerListener;
    private long loginTime;
    /**
     * 30 minutes, or 1,800,000 ms. It serves as both the first delay and the repeat period.
     */
    private static final long TIMER_DELAY = 1000 * 60 * 30;
    private final static String k_LOGIN_TIME = "k_a_login_time";

    public AgoraUpdateTokenManager() {
    }


    public void setAgoraUpdateTokenManagerListener(AgoraUpdateTokenManagerListener mAgoraUpdateTokenManagerListener) {
        this.mAgoraUpdateTokenManagerListener = mAgoraUpdateTokenManagerListener;
    }

    /**
     * A positive login_time is recorded and persisted. Zero or a negative value reloads the
     * persisted time instead, with a default of "0". The timer is created only while mTimer is
     * null, so repeated calls just update loginTime.
     */
    public void startTimerTask(long login_time) {
        if (login_time > 0) {
            loginTime = login_time;
            AppSPUtils.put(k_LOGIN_TIME, String.valueOf(login_time));
        } else {
            if (AppSPUtils.get(k_LOGIN_TIME, "0") != null) {
                loginTime = Long.parseLong((String) Objects.requireNonNull(AppSPUtils.get(k_LOGIN_TIME, "0")));
            } else {
                loginTime = 0;
            }
        }
        if (mTimer == null) {
            AsyncBaseLogs.makeLog(getClass(), "rtm-start timing update");
            // The daemon flag keeps the timer thread from holding the process open. Checks, and so
            // listener calls, run on that thread.
            mTimer = new Timer(true);
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, TIMER_DELAY, TIMER_DELAY);
        }
    }


    /**
     * Passing 0 restores the persisted login time. The check then runs immediately rather than
     * waiting up to 30 minutes for the first tick.
     */
    public void checkUpdateAndTimerTask() {
        startTimerTask(0);
        checkUpdateOrLogin();
    }

    private void checkUpdateOrLogin() {

        long currentUpdateTime = ServerTimerManager.getInstance().getCurrentTimeMillis();
        // For example, 23 minutes after login the delta is 1,380,000 ms, which lies between
        // 1,320,000 and 1,440,000. A delta of exactly 1,440,000 matches neither branch. If no
        // login time was stored, loginTime is 0, so the delta equals the whole server time and the
        // re-login branch is taken.
        long deltaUpdateTime = currentUpdateTime - loginTime;
        if (mAgoraUpdateTokenManagerListener != null) {
            // refresh the token between 22 and 24 minutes after login, log in again after that
            if (deltaUpdateTime > 1320000L && deltaUpdateTime < 1440000L) {
                // A token refresh is requested only when AgoraLoginManager can supply a non-empty
                // service token, including through its storage fallbacks. Otherwise the tick only
                // logs.
                if(StringUtils.isNotEmpty(AgoraLoginManager.getInstance().getServiceToken())){
                    AsyncBaseLogs.makeLog(getClass(), "rtm-timing update token");
                    mAgoraUpdateTokenManagerListener.onTimingToUpdateToken();
                }else {
                    AsyncBaseLogs.makeLog(getClass(), "rtm-timing update token failed");
                }
            } else if (deltaUpdateTime > 1440000L) {
                mAgoraUpdateTokenManagerListener.onTimingToReLogin();
                AsyncBaseLogs.makeLog(getClass(), "rtm-timing relogin");
            }
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is nulled to let startTimerTask build
     * a new one. The persisted login time is also removed, so a later startTimerTask(0) starts
     * from 0.
     */
    public void stopTimerTask() {
        AsyncBaseLogs.makeLog(getClass(), "rtm-stop timing update");
        if (mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer = null;
        }
        AppSPUtils.remove(k_LOGIN_TIME);

    }

    /**
     * An inner, non-static class, so each tick reads the outer instance's current loginTime and
     * listener.
     */
    private class MyTimerTask extends TimerTask {
        public void run() {
            checkUpdateOrLogin();
        }
    }

    /**
     * Implemented by the owner of the IM session to act on the two timing decisions.
     */
    public interface AgoraUpdateTokenManagerListener {

        void onTimingToUpdateToken();

        void onTimingToReLogin();
    }
}
