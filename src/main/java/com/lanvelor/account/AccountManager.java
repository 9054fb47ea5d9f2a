/*
 * Tears down the logged-in session when the user is kicked out by any of several services. The
 * four public quit methods share one guard, showKickout, and call quit, which clears that flag
 * before doing anything else, so only the first kick-out is acted on. quit first ends any active
 * call in a way that depends on the call session's mode, then calls nomalLoginOut. nomalLoginOut
 * announces the logout, shuts down the database, call, IM and timer services, clears stored user
 * state, signs off analytics and removes web cookies.
 */
package com.lanvelor.account;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.user.SystemWillLogout;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;

import io.rong.imkit.RongIM;

import org.simple.eventbus.EventBus;

public class AccountManager {

    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static AccountManager instance;
    /**
     * While true, a quit method runs. quit sets it to false, and nothing in this class sets it
     * back to true, so callers must re-enable it through setShowKickout before another kick-out
     * can be handled.
     */
    private boolean showKickout = true;

    /**
     * The null check and the creation both run under the class lock, so two threads calling at the
     * same time still share one instance.
     */
    public static AccountManager getInstance() {
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
            return instance;
        }
    }

    public void setShowKickout(boolean showKickout) {
        this.showKickout = showKickout;
    }

    public void quitRongYun() {
        if (showKickout) {
            AsyncBaseLogs.makeELog("quitRongYun");
            quit(false);
        }
    }

    /**
     * The only entry that checks the login state, and the only one that passes isApi true, which
     * reaches UserStorage.systemLogout.
     */
    public void quitService() {
        if (showKickout) {
            AsyncBaseLogs.makeELog("quitService");
            // When no user is logged in, nothing is torn down and the flag stays true.
            if (UserStorage.getInstance().isLogin())
                quit(true);
        }
    }

    public void quitRtm() {
        if (showKickout) {
            AsyncBaseLogs.makeELog("quitRtm");
            quit(false);
        }
    }

    public void quitIM() {
        if (showKickout) {
            AsyncBaseLogs.makeELog("quitIM");
            quit(false);
        }
    }

    /**
     * The flag is cleared first, so a quit method called while this runs, or after it, stops at
     * its guard.
     */
    private void quit(boolean isApi) {
        setShowKickout(false);
        // A null mode means no call state was recorded, so only the plain logout runs.
        if (CallWorkService.getInstance().getCallSession().getCallModeType() != null) {
            switch (CallWorkService.getInstance().getCallSession().getCallModeType()) {
                case SINGLE_MODE:
                    // A one-to-one call is hung up on its current channel before logout.
                    CallWorkService.getInstance().hangUpCallByNoPlatform(CallWorkService.getInstance().getCallSession().getChannelName());
                    nomalLoginOut(isApi);
                    break;
                case AUDIO_MODE:
                case MATCH_MODEL:
                case EXCLUSIVE_MODEL:
                case PARTY_MODE:
                    // Multi-user modes leave every channel before logout. The session is cleared
                    // after nomalLoginOut, and the engine is destroyed only if it is not already
                    // destroyed.
                    CallWorkService.getInstance().leaveAllChannel(false, false);
                    nomalLoginOut(isApi);
                    CallWorkService.getInstance().clearSession();
                    if (!(CallWorkService.getInstance().isDestroy())) {
                        CallWorkService.getInstance().asynAgoraOnDestroy();
                    }
                    break;
                case SINGLE_PRO_MODEL:
                    // The pro video box is closed first. The session is then cleared after logout,
                    // as in the multi-user modes.
                    SingleVideoProEntrance.getInstance().closeVideoProBox(true);
                    nomalLoginOut(isApi);
                    CallWorkService.getInstance().clearSession();
                    break;
                case DEFAULT:
                    nomalLoginOut(isApi);
                    break;
            }
        } else {
            nomalLoginOut(isApi);
        }
    }

    private void nomalLoginOut(boolean isApi) {
        // Posted before the database and services shut down, under the tag "SystemWillLogout",
        // which a subscriber must use to receive it.
        EventBus.getDefault().post(new SystemWillLogout(), "SystemWillLogout");
        DBOprationManager.getInstance().closeDB();
        CallWorkService.getInstance().logout();
        IMServiceManager.getInstance().setLogout(true);
        IMServiceManager.getInstance().onDestroy();
        RongIM.getInstance().logout();
        CallModuleObserve.getInstance().stopAndReleaseTimer();
        // isApi is passed through unchanged: true only from quitService.
        UserStorage.getInstance().systemLogout(true, isApi);
        MobclickAgent.onProfileSignOff();
        // The sync manager is created before CookieManager is used, which older Android versions
        // require, and then all WebView cookies are removed.
        CookieSyncManager.createInstance(BaseApplication.getInstance());
        CookieManager.getInstance().removeAllCookie();
    }

}
