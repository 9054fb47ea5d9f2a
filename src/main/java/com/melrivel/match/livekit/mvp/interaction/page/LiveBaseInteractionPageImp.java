/*
 * Turns live-room navigation requests into Android screen launches and runs the logout sequence.
 * Most targets open by passing a router path to RouterUtil, while the guard page and the banner
 * web page are built as explicit Intents with Bundle extras. Every method uses the one Context set
 * through setContext, so it has to be set before any call. Logout reads the mode of the current
 * call session, tears down that mode's call state, then runs a shared account cleanup.
 */
package com.melrivel.match.livekit.mvp.interaction.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.util.AppSPUtils;
import com.melrivel.match.livekit.common.page.guard.pair.page.MatchGuardActivity;

import io.rong.imkit.RongIM;

/**
 *
 * @desc  页面跳转相关，没有数据的时候数据context可以不用绑定
 *
 */
public class LiveBaseInteractionPageImp implements LiveBaseInteractionPageProtocol {

    /**
     * Context that starts every screen; pageToGuardPage and pageToBannerWebPage call startActivity
     * on it directly, so a null value there throws NullPointerException.
     */
    private Context context;

    /**
     * Returns this so setting the context and calling a navigation method can be chained in one
     * expression.
     */
    public LiveBaseInteractionPageImp setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void pageToRechargePage(CallEnums.CallModeType modeType) {
        RouterUtil.openActivityByRouter(getContext(), "huhuspeed://recharge/index_activity");
    }

    @Override
    public void pageToGuardPage(CallEnums.CallModeType modeType, String girlUserId, int gender) {
        Bundle bundle = new Bundle();
        bundle.putString("GIRL_ID", girlUserId);
        bundle.putInt("USER_SEX", gender);
        // The id and sex travel as extras under the keys GIRL_ID and USER_SEX, so the receiving
        // screen has to read the same keys.
        Intent intent = new Intent(getContext(), MatchGuardActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void pageToCommentPage(CallEnums.CallModeType modeType, String id) {
        RouterUtil.openActivityByRouter(getContext(), "huhuspeed://comment/index_activity?targetId=" + id);
    }

    @Override
    public void pageToChangeSexPage(CallEnums.CallModeType modeType) {
        RouterUtil.openActivityByRouter(getContext(), "huhuspeed://userInfo/phone_sex_change_activity");
    }

    @Override
    public void pageToUserDetail(CallEnums.CallModeType modeType, UserListDataBean userListDataBean) {
        // A NOMAL_USER opens the girl detail route and any other user type opens the user detail
        // route; for a bean with id 42 and a NOMAL_USER the path ends in
        // girl_detail_activity?id=42.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            String data = "huhuspeed://userInfo/girl_detail_activity?id=" + userListDataBean.getId();
            RouterUtil.openActivityByRouter(getContext(), data);
        } else {
            String data = "huhuspeed://userInfo/user_detail_activity?id=" + userListDataBean.getId();
            RouterUtil.openActivityByRouter(getContext(), data);
        }

    }

    @Override
    public void pageToBannerWebPage(CallEnums.CallModeType modeType, String girl, String user) {
        Bundle bundle = new Bundle();
        // Picks which of the two given values becomes the KEY_INTENT_ACTIVITY extra: girl for a
        // NOMAL_USER, user for any other type.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            bundle.putString("KEY_INTENT_ACTIVITY", girl);
        } else {
            bundle.putString("KEY_INTENT_ACTIVITY", user);
        }
        bundle.putInt("KEY_TYPE_ACTIVITY", 1);
        bundle.putBoolean("CLEAR_CHACHE_KEY", true);
        Intent intent = new Intent(getContext(), HelpWebActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void pageToRouterPage(CallEnums.CallModeType modeType, String router) {
        RouterUtil.openActivityByRouter(getContext(), router);
    }

    @Override
    public void pageToLoginOut(CallEnums.CallModeType modeType) {
        // The branch is chosen by the mode stored in the call session, not by the modeType
        // argument; a null mode means there is no call state to tear down, so only the account
        // cleanup runs.
        if (CallWorkService.getInstance().getCallSession().getCallModeType() == null)
            normalLoginOut();
        else {
            switch (CallWorkService.getInstance().getCallSession().getCallModeType()) {
                //私密通话
                case SINGLE_MODE:
                    // Hangs up the private call on the session's channel before the account is
                    // logged out.
                    CallWorkService.getInstance().hangUpCallByNoPlatform(CallWorkService.getInstance().getCallSession().getChannelName());
                    normalLoginOut();
                    break;
                //多人直播（随心播,交友，语音）
                case MATCH_MODEL:
                case EXCLUSIVE_MODEL:
                case PARTY_MODE:
                case AUDIO_MODE:
                    // Multi-person modes leave every joined channel and log out first, and only
                    // then clear the session and run asynAgoraOnDestroy.
                    CallWorkService.getInstance().leaveAllChannel(false, false);
                    normalLoginOut();
                    CallWorkService.getInstance().clearSession();
                    CallWorkService.getInstance().asynAgoraOnDestroy();
                    break;
                case SINGLE_PRO_MODEL:
                    SingleVideoProEntrance.getInstance().closeVideoProBox(true);
                    CallWorkService.getInstance().clearSession();
                    normalLoginOut();
                    break;
                case DEFAULT:
                    normalLoginOut();
                    break;
            }
        }
    }

    /**
     * Shared account cleanup: closes the local database, logs out of the call service and RongIM,
     * stops the call observer's timer, clears stored preferences and finally signs out through
     * UserStorage.
     */
    private void normalLoginOut() {
        DBOprationManager.getInstance().closeDB();
        CallWorkService.getInstance().logout();
        RongIM.getInstance().logout();
        CallModuleObserve.getInstance().stopAndReleaseTimer();
        AppSPUtils.loginOutClear();
        UserStorage.getInstance().systemLogout(false, false);
    }
}
