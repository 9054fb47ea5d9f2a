/*
 * Login screen offering three routes: Weixin login through LoginPresenter, SMS code login in
 * LoginCodeActivity, and one-tap phone-number login through JPPhoneManager, all gated by
 * privacy-agreement flags kept in UserStorage. On creation it sends an already logged-in user
 * straight on, shows any logout reason carried in the intent, and, once privacy is agreed, fetches
 * the OAID and runs install reporting. Click handlers set the presenter's logining and sendWexin
 * flags before starting a route. Weixin results come back as event-bus events that either pass the
 * code to the presenter or reset those flags. The presenter then calls loginSuccess or choiceSex,
 * and the isPushCode, hasReport and hasAutoLoginJp flags coordinate the routes.
 */
package com.lanvelor.module.login.page;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.MyApplication;
import com.lanvelor.OAHelper;
import com.lanvelor.R;
import com.lanvelor.account.AccountManager;
import com.lanvelor.event.WeiXinGetUserinfoEvent;
import com.lanvelor.module.login.iview.ILoginView;
import com.lanvelor.module.login.openinstall.OpenInstallManager;
import com.lanvelor.module.login.presenter.LoginPresenter;
import com.lanvelor.module.login.ui.LoginAnimationView;
import com.lanvelor.module.login.ui.LoginPrivacyDialog;
import com.lanvelor.module.login.util.AgreementClickSpan;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.phoneauth.JPPhoneImp;
import com.lanvelor.phoneauth.JPPhoneManager;
import com.lanvelor.phoneauth.JPUtils;
import com.lanvelor.wxapi.WxStateInstance;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.web.HelpWebActivity;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.LoginWxDialog;
import com.melrivel.common.entity.login.SexChoiceBean;
import com.melrivel.common.event.JPLoginInitEvent;
import com.melrivel.common.event.RefreshLoginPhoneEvent;
import com.melrivel.common.event.WeixinLoginBackEvent;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView, View.OnClickListener {

    /**
     * Boolean intent extra read into isInForAli; when it is true the Weixin login dialog opens as
     * soon as the screen is set up.
     */
    public static final String EXTRA_ALI = "extra_ali_login";

    @BindView(R.id.login_button)
    RelativeLayout loginBtn;

    /**
     * Shown only when no one-tap phone number is stored; initLoginView hides it in favour of
     * authLoginBtn otherwise.
     */
    @BindView(R.id.code_button)
    RelativeLayout codeButton;

    /**
     * One-tap login button, visible only when both a JP phone number and an operator are stored in
     * UserStorage.
     */
    @BindView(R.id.auth_login_button)
    RelativeLayout authLoginBtn;

    @BindView(R.id.login_animation_view)
    LoginAnimationView mImgBackground;

    /**
     * Displays the stored JP phone number next to operatorView, which shows the operator name
     * resolved by JPUtils.
     */
    @BindView(R.id.tv_self_phone)
    TextView selfPhoneView;

    @BindView(R.id.tv_operator)
    TextView operatorView;

    @BindView(R.id.btn_change_login)
    TextView changeLoginBtn;

    /**
     * Agreement checkbox image; it always mirrors isSelected, and tapping it also writes the
     * privacy flags to UserStorage.
     */
    @BindView(R.id.iv_agreement)
    ImageView iv_agreement;

    @BindView(R.id.tv_agreement)
    TextView agreementView;

    /**
     * Held weakly so this activity does not keep a closed dialog alive; every use checks get() for
     * null before touching it.
     */
    private WeakReference<Dialog> wxDialog;

    /**
     * True once the user has moved to LoginCodeActivity, either by button or after a one-tap
     * failure. Both Weixin event handlers return early while it is set, so a late Weixin result
     * cannot start a second login. onResume and each new Weixin attempt reset it to false.
     */
    private boolean isPushCode = false;

    /**
     * Marks that a Weixin login was started, so the next onResume clears the loading dialog and
     * the presenter's sendWexin and logining flags.
     */
    private boolean isWeixinLogin = false;
    /**
     * Only the one-tap button reads this; the Weixin and code buttons check the UserStorage
     * privacy flags directly.
     */
    private boolean isSelected = false;
    /**
     * Ensures OpenInstall install reporting and reportAppStart run at most once per activity
     * instance, whichever agreement path fires first.
     */
    private boolean hasReport = false;

    private Handler mHandler = new Handler();

    /**
     * Recreates the handler if it is null; it carries the delayed reset posted by recWeiXinBack
     * and is cleared in onDestroy.
     */
    public Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();

        return mHandler;
    }

    private long mExitTime;

    // Logout reasons passed in under "KEY_TYPE_ACTIVITY"
    public static final int NOMAL_LOGIN_OUT = 0;
    /**
     * Code 1 makes showLoginOutTip show an alert through AppCommon.showNomalAlert whose buttons
     * only dismiss it.
     */
    public static final int QUIT_LOGIN_OUT = 1;
    /**
     * Code 2 makes showLoginOutTip open AppCommon.showSexDialog instead.
     */
    public static final int SEX_CHANGE_LOGIN_OUT = 2;

    private boolean isInForAli = false;

    @Override
    protected boolean isSetLoadingCancel() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isRediectToLogin() {
        return false;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleType) {
        switch(titleType){

            case LEFT:
                // Dismisses any dialog still showing before opening a new one, so two Weixin
                // dialogs never stack.
                if(wxDialog != null && wxDialog.get() != null && wxDialog.get().isShowing()){
                    wxDialog.get().dismiss();
                }
                showWxDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Cleared on every return to this screen, so Weixin events are handled again after coming
        // back from the code screen.
        isPushCode = false;
        mImgBackground.startAnimation();
        // Coming back while a Weixin login is marked means the flow left this screen; the reset
        // lets onClick accept taps again, since it returns early while isLogining is true.
        if(isWeixinLogin){
            hideDialogLoading();
            isWeixinLogin = false;
            mPresenter.setSendWexin(false);
            mPresenter.setLogining(false);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        mImgBackground.stopAnimation();
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Full-screen window with the toolbar hidden, leaving the login animation as the whole
        // background.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isInForAli = getIntent().getBooleanExtra(EXTRA_ALI, false);
        initLoginView();
        mImgBackground.setAnimation();
        loginBtn.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        authLoginBtn.setOnClickListener(this);
        iv_agreement.setOnClickListener(this);
        changeLoginBtn.setOnClickListener(this);

        // The checkbox starts selected only when both the general and the login privacy flags are
        // true; if either is false it starts unselected.
        if (UserStorage.getInstance().isAgreePrivacy() && UserStorage.getInstance().isAgreePrivacyLogin()) {
            isSelected = true;
            iv_agreement.setImageResource(R.mipmap.icon_agreement_select);
        } else {
            isSelected = false;
            iv_agreement.setImageResource(R.mipmap.icon_agreement_normal);
        }

        // Already logged in: skip the login page
        if (UserStorage.getInstance().isLogin()) {
            // finish() does not return, so this method returns explicitly after redirecting.
            // The order of checks is: a non-empty RongYun id goes to main, a chosen
            // sex goes to main, anything else goes to sex choice.
            if (UserStorage.getInstance().getRongYunUserId() != null &&
                    UserStorage.getInstance().getRongYunUserId().length() > 0) {
                openActivity(MainActivity.class);
                finish();
            } else if (UserStorage.getInstance().getIsChoicSex()) {
                openActivity(MainActivity.class);
                finish();
            } else {
                openActivity(LoginSexActivity.class);
                finish();
            }
            return;
        }

        // Reached only when not logged in; it reads the logout reason from the launching intent.
        showLoginOutTip();

        // Reporting only happens once the user has agreed to the privacy terms
        if (UserStorage.getInstance().isAgreePrivacy() && UserStorage.getInstance().isAgreePrivacyLogin()) {
            // Set before reporting so that a later agreement toggle or dialog commit does not
            // report a second time.
            hasReport = true;
            getOAID();
            // Install reporting runs here only if an IMEI is already readable; otherwise
            // reportAppStart may ask for the phone-state permission, and
            // onRequestPermissionsResult reports afterwards.
            if(StringUtils.isNotEmpty(AppCommon.getIMEI(BaseApplication.getInstance()))){
                OpenInstallManager.getInstance().installToOpenInstall();
            }
            reportAppStart();
        }

        if (isInForAli) {
            showWxDialog();
        }
    }

    /**
     * Asynchronous lookup: on success the ids are stored in UserStorage for later use; a failure
     * code is ignored and nothing is stored.
     */
    private void getOAID(){
        new OAHelper(new OAHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                UserStorage.getInstance().setOAID(ids);
            }

            @Override
            public void OnIdsFail(int code) {
            }
        }).getDeviceIds(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so showLoginOutTip reads the new logout reason rather than
        // the one from the first launch.
        setIntent(intent);
        showLoginOutTip();
    }

    /**
     * Chooses between two layouts from stored JP data: with both a phone number and an operator it
     * shows the one-tap layout and includes the operator agreement; otherwise it shows only the
     * code button. It runs on creation and again after a successful RefreshLoginPhoneEvent.
     */
    private void initLoginView() {
        if (!TextUtils.isEmpty(UserStorage.getInstance().getJpPhoneNum())
                && !TextUtils.isEmpty(UserStorage.getInstance().getJpOperator())) {
            selfPhoneView.setVisibility(View.VISIBLE);
            selfPhoneView.setText(UserStorage.getInstance().getJpPhoneNum());
            operatorView.setVisibility(View.VISIBLE);
            operatorView.setText(JPUtils.getJpOperatorName(this, UserStorage.getInstance().getJpOperator()));
            codeButton.setVisibility(View.GONE);
            authLoginBtn.setVisibility(View.VISIBLE);
            changeLoginBtn.setVisibility(View.VISIBLE);
            setAgreement(true);
        } else {
            selfPhoneView.setVisibility(View.GONE);
            operatorView.setVisibility(View.GONE);
            codeButton.setVisibility(View.VISIBLE);
            authLoginBtn.setVisibility(View.GONE);
            changeLoginBtn.setVisibility(View.GONE);
            setAgreement(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Weixin button: it needs both privacy flags, must pass the shared "login" 800 ms click
        // throttle, and must not already be logging in.
        if(view.getId() == R.id.login_button){
            if (!UserStorage.getInstance().isAgreePrivacy() || !UserStorage.getInstance().isAgreePrivacyLogin()) {
                showLoginPrivacyDialog();
                return;
            }

            if(AppCommon.isFastDoubleDialogClick("login", 800) || mPresenter.isLogining()){
                return;
            }

            isPushCode = false;

            // Starts only if no Weixin request is outstanding; the WxStateInstance state is set to
            // "LOGIN" before the request, and logining is raised so further taps are ignored.
            if(!mPresenter.isSendWexin()){
                MobclickAgent.onEvent(this,"anonymous_login_click");
                WxStateInstance.getInstance().setState("LOGIN");
                AsyncBaseLogs.makeLog(getClass(), "\u5f00\u59cb\u5fae\u4fe1\u767b\u5f55");
                mPresenter.LoginWithWeChat();
                isWeixinLogin = true;
                mPresenter.setLogining(true);
            }
        }else if(view.getId() == R.id.code_button){
            if (!UserStorage.getInstance().isAgreePrivacy() || !UserStorage.getInstance().isAgreePrivacyLogin()) {
                showLoginPrivacyDialog();
                return;
            }

            if(AppCommon.isFastDoubleDialogClick("login", 800) || mPresenter.isLogining()){
                return;
            }

            MobclickAgent.onEvent(this, "phone_login_click");
            // Set before leaving for the code screen so a Weixin result arriving meanwhile is
            // ignored.
            isPushCode = true;
            openActivity(LoginCodeActivity.class);
        } else if(view.getId() == R.id.auth_login_button){
            // One-tap login checks only the on-screen checkbox, not the stored privacy flags.
            if (!isSelected) {
                ToastUtil.showToast("\u8bf7\u540c\u610f\u547c\u547c\u7528\u6237\u534f\u8bae");
                return;
            }

            if(AppCommon.isFastDoubleDialogClick("login", 800) || mPresenter.isLogining()){
                return;
            }

            JpLogin();
        } else if (view.getId() == R.id.btn_change_login) {
            // Throttled per view id through isFastDoubleNewClick, separately from the shared
            // "login" key used by the other buttons.
            if (AppCommon.isFastDoubleNewClick(view.getId(), 800) || mPresenter.isLogining()) {
                return;
            }
            MobclickAgent.onEvent(this, "phone_change_login_click");
            AsyncBaseLogs.makeLog(getClass(), "\u5207\u6362\u767b\u5f55\u6a21\u5f0f\u5230\u77ed\u4fe1\u767b\u5f55");
            isPushCode = true;
            openActivity(LoginCodeActivity.class);
        } else if (view.getId() == R.id.iv_agreement) {
            // Selecting sets both privacy flags, initialises the privacy-dependent SDKs and
            // reports once. Deselecting clears only the login flag when isCodeReview is true and
            // the general flag otherwise. Either way the both-flags check on the Weixin and code
            // buttons then fails and opens the privacy dialog.
            isSelected = !isSelected;
            if (isSelected) {
                if (!hasReport) {
                    if(StringUtils.isNotEmpty(AppCommon.getIMEI(BaseApplication.getInstance()))){
                        OpenInstallManager.getInstance().installToOpenInstall();
                    }
                    reportAppStart();
                    hasReport = true;
                }
                UserStorage.getInstance().setAgreePrivacy(true);
                UserStorage.getInstance().setAgreePrivacyLogin(true);
                MyApplication.getInstance().initPrivacySDK();
                iv_agreement.setImageResource(R.mipmap.icon_agreement_select);
            } else {
                if (UserStorage.getInstance().isCodeReview()) {
                    UserStorage.getInstance().setAgreePrivacyLogin(false);
                } else {
                    UserStorage.getInstance().setAgreePrivacy(false);
                }
                iv_agreement.setImageResource(R.mipmap.icon_agreement_normal);
            }
        }
    }

    /**
     * Builds the privacy dialog. Commit does the same as ticking the checkbox and also fetches the
     * OAID and arms the one-tap pre-login. Cancel clears one flag exactly as unticking does. The
     * two link callbacks open the user and privacy agreement pages in HelpWebActivity with type 0.
     */
    private void showLoginPrivacyDialog() {
        LoginPrivacyDialog.Builder builder = new LoginPrivacyDialog.Builder(this);
        LoginPrivacyDialog mDialog = builder.setLoginPrivacyDialogListener(new LoginPrivacyDialog.LoginPrivacyDialogListener() {
            @Override
            public void onClickCommit() {
                AsyncBaseLogs.makeLog(getClass(), "\u70b9\u51fb\u540c\u610f\u79c1\u9690\u534f\u8bae");
                // Armed so that pre-login runs exactly once: immediately below if JPPhoneManager
                // is ready, otherwise when JpInit receives a successful JPLoginInitEvent.
                hasAutoLoginJp = true;
                UserStorage.getInstance().setAgreePrivacy(true);
                UserStorage.getInstance().setAgreePrivacyLogin(true);
                MyApplication.getInstance().initPrivacySDK();
                getOAID();

                isSelected = true;
                iv_agreement.setImageResource(R.mipmap.icon_agreement_select);
                if (!hasReport) {
                    hasReport = true;
                    if(StringUtils.isNotEmpty(AppCommon.getIMEI(BaseApplication.getInstance()))){
                        OpenInstallManager.getInstance().installToOpenInstall();
                    }
                    reportAppStart();
                }
                // Start the one-tap phone pre-login if the SDK is ready
                if (JPPhoneManager.getInstance().isInitSuccess() && JPPhoneManager.getInstance().isVerifyEnable(LoginActivity.this)) {
                    if (hasAutoLoginJp) {
                        AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
                        hasAutoLoginJp = false;
                        JPPhoneManager.getInstance().preLogin(LoginActivity.this);
                    }
                }
            }

            @Override
            public void onClickCancel() {
                AsyncBaseLogs.makeLog(getClass(), "\u70b9\u51fb\u4e0d\u540c\u610f\u79c1\u9690\u534f\u8bae");
                if (UserStorage.getInstance().isCodeReview()) {
                    UserStorage.getInstance().setAgreePrivacyLogin(false);
                } else {
                    UserStorage.getInstance().setAgreePrivacy(false);
                }
                isSelected = false;
                iv_agreement.setImageResource(R.mipmap.icon_agreement_normal);
            }

            @Override
            public void onClickUserData() {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.app-site.example/yhxy.html");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                Intent intent = new Intent(LoginActivity.this, HelpWebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onClickPrivacy() {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.app-site.example/ysty.html");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                openActivity(HelpWebActivity.class, bundle);
            }
        }).create();

        // Skips showing the dialog on an activity that is finishing.
        if (!isFinishing())
            mDialog.show();
    }

    /**
     * Post-login sequence: call-service login when a RongYun id exists, open the database, start
     * MainActivity with extra_login true and begin call observation. It then finishes the stacked
     * activities and drops the JP pre-login cache and stored JP info, which are no longer needed
     * once logged in.
     */
    @Override
    public void loginSuccess() {
        AccountManager.getInstance().setShowKickout(true);
        OpenInstallManager.getInstance().registerToOpenInstall();
        if(UserStorage.getInstance().getRongYunUserId() != null)
            CallWorkService.getInstance().login(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getToken(), UserStorage.getInstance().getUserType());

        DBOprationManager.getInstance().openDB();

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login", true);
        openActivity(MainActivity.class, bundle);

        CallModuleObserve.getInstance().startObserveByLogining();

        ActivityStackManager.getAppManager().finishAllActivity();

        JPPhoneManager.getInstance().clearPreLoginCache(this);
        UserStorage.getInstance().clearJpInfo();
    }

    /**
     * The presenter calls this when the account still needs a sex choice; it clears logining,
     * registers with OpenInstall and hands over to LoginSexActivity.
     */
    @Override
    public void choiceSex(SexChoiceBean bean) {
        mPresenter.setLogining(false);
        OpenInstallManager.getInstance().registerToOpenInstall();
        openActivity(LoginSexActivity.class);
        finish();
    }

    private static final int REQUEST_PERMISSION_PHONE_STATE = 1024;

    // Asks once for the phone state permission on Android 6.0 and later
    private void reportAppStart() {
        // Runs only while getStartPhone is true on API 23 or later; the flag is cleared just
        // before requesting, so once it is false this method does nothing. If the permission is
        // already granted, nothing is requested and the flag stays true.
        if (UserStorage.getInstance().getStartPhone() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> authPermission = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                authPermission.add(Manifest.permission.READ_PHONE_STATE);

            if (authPermission.size() != 0){
                String [] permissions = new String[authPermission.size()];
                authPermission.toArray(permissions);
                UserStorage.getInstance().setStartPhone(false);
                requestPermissions(permissions, REQUEST_PERMISSION_PHONE_STATE);
            }
        }
    }

    /**
     * For the phone-state request, install reporting runs in every branch: granted, denied, or an
     * empty result array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_PHONE_STATE){
            if (grantResults.length > 0){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    OpenInstallManager.getInstance().installToOpenInstall();
                }else{
                    OpenInstallManager.getInstance().installToOpenInstall();
                }
            }else{
                OpenInstallManager.getInstance().installToOpenInstall();
            }
        }
    }

    /**
     * Handles the Weixin code result, ignored while isPushCode is set. A non-empty code goes to
     * presenter.loginWithService when not logged in, or when logged in without a sex choice; a
     * logged-in user with a sex already chosen gets a reset and a toast. A null or empty code
     * resets the flags, and the toast appears only if this activity is on top.
     */
    @Subscriber(tag = "WeiXinGetUserinfoEvent")
    private void recWeiXinUserinfo(WeiXinGetUserinfoEvent event){
        if(isPushCode)
            return;

        if(event.getCode() != null && event.getCode().length() > 0){
            if(UserStorage.getInstance().isLogin()) {
                if (!UserStorage.getInstance().getIsChoicSex()) {
                    mPresenter.setSendWexin(false);
                    mPresenter.setCode(event.getCode());
                    mPresenter.loginWithService();
                    AsyncBaseLogs.makeLog(getClass(), "\u5fae\u4fe1\u767b\u5f55-\u8bf7\u6c42\u670d\u52a1\u7aef\u63a5\u53e3-\u6b64\u65f6\u5df2\u7ecf\u767b\u5f55\u4f46\u6ca1\u6709\u83b7\u53d6\u6027\u522b");
                } else {
                    mPresenter.setSendWexin(false);
                    mPresenter.setLogining(false);
                    hideDialogLoading();
                    ToastUtil.showToast("\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\u6216\u53d6\u6d88-2");
                    AsyncBaseLogs.makeLog(getClass(), "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\u6216\u53d6\u6d88-2");
                }
            }else{
                AsyncBaseLogs.makeLog(getClass(), "\u5fae\u4fe1\u767b\u5f55-\u8bf7\u6c42\u670d\u52a1\u7aef\u63a5\u53e3");
                mPresenter.setSendWexin(false);
                mPresenter.setCode(event.getCode());
                mPresenter.loginWithService();
            }
        }else{
            mPresenter.setSendWexin(false);
            mPresenter.setLogining(false);
            hideDialogLoading();
            if(AppUtils.isActivityTop(LoginActivity.class, this))
                ToastUtil.showToast("\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\u6216\u53d6\u6d88");
            AsyncBaseLogs.makeLog(getClass(), "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\u6216\u53d6\u6d88");
        }
    }

    /**
     * Handles returning from Weixin. If a request is still pending it waits 2000 ms and checks
     * again, giving WeiXinGetUserinfoEvent time to clear sendWexin first. For example, with a back
     * event at 0 ms and a code at 500 ms, the delayed check finds sendWexin false and does
     * nothing; with no code by 2000 ms, it resets the flags and hides loading.
     */
    @Subscriber(tag = "WeixinLoginBackEvent")
    private void recWeiXinBack(WeixinLoginBackEvent event){
        if(isPushCode){
            return;
        }

        if(mPresenter.isSendWexin()){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mPresenter.isSendWexin()){
                        mPresenter.setLogining(false);
                        mPresenter.setSendWexin(false);
                        hideDialogLoading();
                    }
                }
            }, 2000);
        }
    }

    @Subscriber(tag = "RefreshLoginPhoneEvent")
    private void refreshLoginPhone(RefreshLoginPhoneEvent event){
        // Rebuilds the login layout only on success, so a stored JP number becomes the one-tap
        // layout without restarting the screen.
        if (event.isSuccess()){
            initLoginView();
        }
    }

    private void showLoginOutTip(){
        if(getIntent().getExtras() != null){
            // A missing key defaults to NOMAL_LOGIN_OUT, so codes other than 1 and 2 show nothing.
            int code  = getIntent().getExtras().getInt("KEY_TYPE_ACTIVITY", LoginActivity.NOMAL_LOGIN_OUT);
            if(code == LoginActivity.QUIT_LOGIN_OUT){
                AppCommon.showNomalAlert(this, "\u63d0\u793a", "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55", false, new CustomDialog.CustomDialogButtonClickLisener() {
                    @Override
                    public void onCommit(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }else if(code == LoginActivity.SEX_CHANGE_LOGIN_OUT){
                AppCommon.showSexDialog(this);
            }
        }
    }

    @Override
    protected void loadingCancel() {
        // Cancelling the loading dialog outside a pending Weixin request destroys the presenter
        // and logs out of the call service and RongIM; during a Weixin request it does nothing
        // here.
        if(!mPresenter.isSendWexin()){
            mPresenter.onDestroy();
            CallWorkService.getInstance().logout();
            RongIM.getInstance().logout();
        }
    }

    @Override
    public void codeError(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Clears JP info and the pre-login cache, stops the animation, and removes every queued
        // callback, including the 2000 ms Weixin reset, so nothing runs against a destroyed
        // activity.
        super.onDestroy();
        if(mPresenter != null)
            mPresenter.release();

        UserStorage.getInstance().clearJpInfo();
        JPPhoneManager.getInstance().clearPreLoginCache(this);
        mImgBackground.onRecycle();
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void hideDialogLoading() {
        super.hideDialogLoading();
    }

    /**
     * Logs an analytics event and opens the Weixin dialog. Close finishes every activity on the
     * stack. Weixin needs only the general privacy flag, not the login flag, and unlike the main
     * button it does not raise logining. The dialog is kept weakly so onTitleClickListen can
     * dismiss it.
     */
    private void showWxDialog() {
        MobclickAgent.onEvent(this, "login_back_click");
        LoginWxDialog mDialog = AppCommon.showLoginWxDialog(this, new LoginWxDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCloseClick() {
                MobclickAgent.onEvent(LoginActivity.this, "login_close_click");
                ActivityStackManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onWeChatClick() {
                if (!UserStorage.getInstance().isAgreePrivacy()) {
                    showLoginPrivacyDialog();
                    return;
                }

                isPushCode = false;

                if (!mPresenter.isSendWexin()) {
                    MobclickAgent.onEvent(LoginActivity.this, "wx_login_back_click");
                    WxStateInstance.getInstance().setState("LOGIN");
                    AsyncBaseLogs.makeLog(getClass(), "\u5f00\u59cb\u5fae\u4fe1\u767b\u5f55");
                    mPresenter.LoginWithWeChat();
                    isWeixinLogin = true;
                }
            }
        });
        wxDialog = new WeakReference<>(mDialog);
    }

    /**
     * Composes the agreement line from the delegate text, then, for the one-tap layout, the
     * operator agreement and a joiner, then the protocol and privacy links. Each link is a
     * SpannableString whose AgreementClickSpan covers it from 0 to its full length and opens
     * HelpWebActivity with its page and type 0.
     */
    private void setAgreement(boolean isOperator) {
        String protocolStr  = "\u300a" + getResources().getString(R.string.login_protocol_text) + "\u300b";
        SpannableString agreement1 = new SpannableString(protocolStr);
        String privacyStr = "\u300a" + getResources().getString(R.string.login_privacy_text) + "\u300b ";
        SpannableString agreement2 = new SpannableString(privacyStr);
        AgreementClickSpan agreement1Span = new AgreementClickSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.app-site.example/yhxy.html");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                openActivity(HelpWebActivity.class, bundle);
            }
        };
        AgreementClickSpan agreement2Span = new AgreementClickSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.app-site.example/ysty.html");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                openActivity(HelpWebActivity.class, bundle);
            }
        };
        agreement1.setSpan(agreement1Span, 0, protocolStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement2.setSpan(agreement2Span, 0, privacyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (isOperator) {
            // The carrier's own agreement comes first for one-tap phone login
            String operatorText = JPUtils.getJpOperatorAgreement(LoginActivity.this,
                    UserStorage.getInstance().getJpOperator());
            SpannableString agreement3 = new SpannableString(operatorText);
            AgreementClickSpan agreement3Span = new AgreementClickSpan() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_INTENT_ACTIVITY", JPUtils.getJpOperatorUrl(
                            UserStorage.getInstance().getJpOperator()));
                    bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                    openActivity(HelpWebActivity.class, bundle);
                }
            };
            agreement3.setSpan(agreement3Span, 0, operatorText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Cleared before appending so repeated initLoginView calls replace the text instead of
            // accumulating it.
            agreementView.setText("");
            agreementView.append(getResources().getString(R.string.login_delegate_text));
            agreementView.append(agreement3);
            agreementView.append("\u548c");
            agreementView.append(agreement1);
            agreementView.append("\u3001");
            agreementView.append(agreement2);
        } else {
            agreementView.setText("");
            agreementView.append(getResources().getString(R.string.login_delegate_text));
            agreementView.append(agreement1);
            agreementView.append("\u548c");
            agreementView.append(agreement2);
        }
        // LinkMovementMethod is what delivers taps to the clickable spans; without it the links
        // would not respond.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Single-use trigger for the JP pre-login; it is set by the privacy commit and cleared by
     * whichever path performs the pre-login.
     */
    private boolean hasAutoLoginJp = false;

    /**
     * Raises logining and shows loading before requesting a token. On success the token goes to
     * presenter.loginWithSelf with type 1, whose result arrives through loginSuccess or choiceSex.
     * On failure it resets logining, shows the error code, sets isPushCode and falls back to the
     * SMS code screen.
     */
    private void JpLogin() {
        mPresenter.setLogining(true);
        AsyncBaseLogs.makeLog(getClass(), "\u5f00\u59cb\u672c\u673a\u53f7\u7801\u767b\u5f55");
        showDialogLoading("\u6b63\u5728\u767b\u5f55");
        JPPhoneManager.getInstance().getLoginToken(LoginActivity.this, new JPPhoneImp() {
            @Override
            public void getTokeSuccess(String loginToken, String userId) {
                MobclickAgent.onEvent(LoginActivity.this, "phone_number_login_click");
                mPresenter.loginWithSelf(loginToken, 1);
            }

            @Override
            public void getTokenFail(int code) {
                mPresenter.setLogining(false);
                ToastUtil.showToast("\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55\u5931\u8d25\uff1a" + code);
                hideDialogLoading();
                isPushCode = true;
                AsyncBaseLogs.makeLog(getClass(), "\u672c\u673a\u53f7\u7801\u767b\u5f55\u5931\u8d25---" + code);
                hideDialogLoading();
                openActivity(LoginCodeActivity.class);
            }
        });
    }

    @Subscriber(tag = "JPLoginInitEvent")
    private void JpInit(JPLoginInitEvent event) {
        // Pre-login runs on this event only for a user who is not logged in, after a successful
        // initialisation, and only if the privacy commit armed it.
        if (!UserStorage.getInstance().isLogin()) {
            if (event.isSuccess()) {
                if (hasAutoLoginJp) {
                    AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
                    hasAutoLoginJp = false;
                    JPPhoneManager.getInstance().preLogin(LoginActivity.this);
                }
            }
        }
    }
}
