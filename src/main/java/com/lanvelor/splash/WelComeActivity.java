/*
 * Splash screen that decides where a launch goes. It drops duplicate launches and loads stored
 * user info. For logged-out users who agreed to privacy it starts phone-number pre-login, then it
 * waits for WelComePresenter's review fetch, whose callback sends users to main or to login. On a
 * first-time login route it shows a privacy dialog and stores the answer before LoginActivity
 * opens. envAvailable and isRequestPhone carry pre-login state from initPhoneManager into
 * jumpToLogin, and a successful JPLoginInitEvent reruns initPhoneManager for logged-out users.
 */
package com.lanvelor.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ActivityHook;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.MyApplication;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginActivity;
import com.lanvelor.module.login.ui.LoginPrivacyDialog;
import com.lanvelor.phoneauth.JPPhoneManager;
import com.lanvelor.push.manager.rong.RongOppoJumpManager;
import com.lanvelor.splash.presenter.WelComePresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.event.JPLoginInitEvent;

import org.simple.eventbus.Subscriber;

@Router("huhuspeed://first_load")
public class WelComeActivity extends BaseActivity {

    private WelComePresenter mWelComePresenter;
    private Handler handler = new Handler();
    /**
     * Set only by initPhoneManager from the SDK's verify check; while false, every pre-login call
     * in this class is skipped.
     */
    private boolean envAvailable = false;
    /**
     * True once initPhoneManager has started pre-login, so jumpToLogin does not start it a second
     * time.
     */
    private boolean isRequestPhone = false;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {

    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        // On devices whose brand does not contain "pixel", a launcher start into a task that
        // already has activities, or a start that only brought an existing task forward, finishes
        // at once so the running task shows instead of a fresh splash.
        if (!Build.BRAND.toLowerCase().contains("pixel")) {
            if (!this.isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                    AsyncBaseLogs.makeELog("1111111111");
                    finish();
                    return;
                }
            }
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                AsyncBaseLogs.makeELog("22222222222");
                finish();
                return;
            }
        }

        mWelComePresenter = new WelComePresenter();
        BaseApplication.getInstance().initAppConfig();
        init();
    }

    private void init() {
        if (mWelComePresenter == null){
            mWelComePresenter = new WelComePresenter();
        }
        // User info must be loaded before the login and privacy checks below read it.
        UserStorage.getInstance().initUserInfo();
        //不登陆情况下如果没有权限同意 不需要请求  有权限同意 需要取号
        if (!UserStorage.getInstance().isLogin() && UserStorage.getInstance().isAgreePrivacy()) {
            //预登录
            initPhoneManager();
        }
        //已登录但未同意隐私协议的用户 直接视为同意
        if (UserStorage.getInstance().isLogin() && !UserStorage.getInstance().isAgreePrivacy()){
            UserStorage.getInstance().setAgreePrivacy(true);
            // Third-party SDKs start right after agreement is recorded, the same order the
            // dialog's commit path uses.
            MyApplication.getInstance().initPrivacySDK();
        }
        // Routing waits for the review fetch; this callback is the only place where jumpToMain or
        // jumpToLogin is called.
        mWelComePresenter.fetchReview(new WelComePresenter.ReViewLisenter() {
            @Override
            public void onRefreshState() {
                if (UserStorage.getInstance().isLogin()) {
                    // The IM connection is started for every logged-in user before routing,
                    // including those then sent to login.
                    IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), false, "welcome");
                    // For example, a user who is not a marked user and has chosen a sex but has an
                    // empty Rong user id goes to login.
                    if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                        jumpToMain();
                    } else if (UserStorage.getInstance().getIsChoicSex() && UserStorage.getInstance().getRongYunUserId() != null && UserStorage.getInstance().getRongYunUserId().length() > 0) {
                        jumpToMain();
                    } else {
                        jumpToLogin();
                    }
                } else {
                    jumpToLogin();
                }
            }
        });
    }

    private void initPhoneManager() {
        // 本地判读sdk环境是否可以
        if (JPPhoneManager.getInstance().isInitSuccess()) {
            // The verify check is run only after the SDK reports a successful init; otherwise
            // envAvailable keeps its earlier value.
            envAvailable = JPPhoneManager.getInstance().isVerifyEnable(this);
            if (envAvailable && UserStorage.getInstance().isAgreePrivacy()) {
                AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
                //预取号，只在初始化成功后执行
                JPPhoneManager.getInstance().preLogin(getApplicationContext());
                isRequestPhone = true;
            }
        }
    }

    private void jumpToMain() {
        //增加远程推送跳转
        Bundle bundle = getIntent().getExtras();
        // A non-empty "rc" extra marks a remote push, and RongOppoJumpManager does the navigation
        // instead of the main route.
        if (bundle != null && StringUtils.isNotEmpty(bundle.getString("rc"))) {
            RongOppoJumpManager.remotePushJump(bundle, this);
        } else {
            // Any non-null PUSH_VOIP extra maps to PUSH_VOIP=1 in the main route; its value is not
            // read.
            if (getIntent().getStringExtra("PUSH_VOIP") != null) {
                RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_VOIP=1");
            } else
                RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_VOIP=0");

            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
        // The splash finishes on both branches, so back navigation does not return to it.
        finish();
    }

    private void jumpToLogin() {
        AsyncBaseLogs.makeELog("jumpToLogin===");
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        //需要先显示隐私协议弹窗，确认后再跳转
        if (UserStorage.getInstance().isFirstLogin()) {
            // The first-login flag is cleared as soon as the dialog is shown, so a later launch
            // skips the dialog even if this one was left unanswered.
            showLoginPrivacyDialog();
            UserStorage.getInstance().setFirstLogin(false);
        } else {
            //避免如果隐私协议同意后最后取号太慢 需要在登录前再次请求取号
            if (!isRequestPhone && envAvailable){
                AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
                JPPhoneManager.getInstance().preLogin(getApplicationContext());
            }
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void showLoginPrivacyDialog() {
        LoginPrivacyDialog dialog = new LoginPrivacyDialog.Builder(this)
                .setLoginPrivacyDialogListener(new LoginPrivacyDialog.LoginPrivacyDialogListener() {
                    @Override
                    public void onClickCommit() {
                        AsyncBaseLogs.makeLog(getClass(), "点击同意私隐协议");
                        UserStorage.getInstance().setAgreePrivacy(true);
                        //启动第三方sdk
                        MyApplication.getInstance().initPrivacySDK();
                        // Agreement was set just above, so in practice envAvailable alone decides
                        // whether pre-login starts here.
                        if (UserStorage.getInstance().isAgreePrivacy() && envAvailable) {
                            AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
                            JPPhoneManager.getInstance().preLogin(getApplicationContext());
                        }
                        Intent intent = new Intent(WelComeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onClickCancel() {
                        AsyncBaseLogs.makeLog(getClass(), "点击不同意私隐协议");
                        // Declining still opens LoginActivity; the difference is the stored
                        // agreement and that third-party SDKs are not started.
                        UserStorage.getInstance().setAgreePrivacy(false);
                        Intent intent = new Intent(WelComeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onClickUserData() {
                        //协议界面
                        Bundle bundle = new Bundle();
                        // HelpWebActivity receives the page address under KEY_INTENT_ACTIVITY,
                        // with type 0.
                        bundle.putString("KEY_INTENT_ACTIVITY", "https://www.company.example/yhxy.html");
                        bundle.putInt("KEY_TYPE_ACTIVITY",0);
                        Intent intent = new Intent(WelComeActivity.this, HelpWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickPrivacy() {
                        //隐私界面
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_INTENT_ACTIVITY", "https://www.company.example/ysty.html");
                        bundle.putInt("KEY_TYPE_ACTIVITY",0);
                        Intent intent = new Intent(WelComeActivity.this, HelpWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }).create();
        // Showing is skipped for a finishing activity so no dialog window is attached to an
        // activity that is going away.
        if (!isFinishing()) dialog.show();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isRediectToLogin() {
        return false;
    }


    /**
     * initPhoneManager may have found the SDK uninitialised during init; a successful init event
     * for a logged-out user runs it again.
     */
    @Subscriber(tag = "JPLoginInitEvent")
    private void JpInit(JPLoginInitEvent event) {
        if (!UserStorage.getInstance().isLogin() && event.isSuccess()) {
            initPhoneManager();
        }
    }

}
