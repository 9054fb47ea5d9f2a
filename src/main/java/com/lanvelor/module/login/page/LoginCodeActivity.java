/*
 * Runs the phone-number-and-SMS-code login screen, with a WeChat login button as an alternative.
 * Taps go through onClick, which checks input and hands requests to the LoginPresenter. The
 * presenter reports back through loginSuccess, codeError or choiceSex, and WeChat results arrive
 * as event-bus messages that pass a code to the presenter. An UpdateTimeRunnable on the shared
 * Handler counts the code button down from reg, and a global-layout listener on the decor view
 * raises the form above the soft keyboard. onRelease removes that listener and every pending
 * Handler message; it runs from onDestroy, the title back button and each hand-off to another
 * screen.
 */
package com.lanvelor.module.login.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.util.AppUtils;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.account.AccountManager;
import com.lanvelor.event.WeiXinGetUserinfoEvent;
import com.lanvelor.module.login.iview.ILoginView;
import com.lanvelor.module.login.openinstall.OpenInstallManager;
import com.lanvelor.module.login.presenter.LoginPresenter;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.phoneauth.JPPhoneManager;
import com.lanvelor.wxapi.WxStateInstance;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.db.core.DBOprationManager;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.login.SexChoiceBean;
import com.melrivel.common.event.WeixinLoginBackEvent;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;

import org.simple.eventbus.Subscriber;

/**
 * 验证码登录页面
 */
public class LoginCodeActivity extends BaseActivity<LoginPresenter> implements ILoginView, View.OnClickListener {
    /**
     * Intent extra read into openType during setup; it defaults to 0 when absent.
     */
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";

    @BindView(R.id.weixin_login_bt)
    RelativeLayout weixinBtn;
    @BindView(R.id.login_textView)
    TextView loginTextView;
    @BindView(R.id.login_back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.code_login_btn)
    TextView codeLoginBtn;
    @BindView(R.id.phone_edit_view)
    EditText phoneEditView;
    @BindView(R.id.code_edit_view)
    EditText codeEditView;
    @BindView(R.id.code_text_view)
    TextView codeTextView;
    @BindView(R.id.code_root_view)
    RelativeLayout codeRootView;

    private View mDecorView;

    /**
     * Created lazily and shared by the countdown and the WeChat timeout; codeError and onRelease
     * clear every message on it, which cancels both at once.
     */
    private Handler mHandler;
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Seconds left on the code-button countdown; 60 means idle, and onClick sends a code only at
     * 60, so taps during a countdown are ignored.
     */
    private int reg = 60;
    private String html_login = "为你匹配到<font color=\"#FFD839\">2826</font>位同城异性<br>完成注册后可见";
    /**
     * Set when a WeChat login starts; onResume uses it to close the loading dialog once the user
     * comes back, then resets it.
     */
    private boolean isWeixinLogin = false;
    private int openType = 0;


    /**
     * Latest keyboard height written by the layout listener; setListenerToRootView skips
     * registering when it is already positive.
     */
    private int keyboardHeight = 0;
    /**
     * Keyboard height from the previous pass in which the keyboard was shown; 0 until the first
     * such pass, and used to find how much the keyboard grew.
     */
    private int last_boardHeight = 0;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton btn) {
        // Only the left title button is handled; it releases the listener and Handler messages
        // before finishing.
        switch (btn) {
            case LEFT:
                onRelease();
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        openType = getIntent().getIntExtra(EXTRA_OPEN_TYPE,0);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The countdown runnable must exist before any click reaches onClick, which calls it
        // directly.
        updateTimeRunnable = new UpdateTimeRunnable();

        setListenerToRootView();

        // Puts the code button in its idle look; UpdateTimeRunnable and codeError restore the same
        // background and text color when a countdown ends.
        codeTextView.setBackgroundResource(R.drawable.main_color_corners);
        codeTextView.setTextColor(0xFF1F1F1F);
        backBtn.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        codeTextView.setOnClickListener(this);
        codeLoginBtn.setOnClickListener(this);

        // The prompt is parsed as HTML so the font tag can color part of it; LinkMovementMethod
        // makes any links in it tappable.
        loginTextView.setText(Html.fromHtml(html_login));
        loginTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps an ordinary resume from touching the dialog; only a return after a WeChat
        // tap closes it.
        if(isWeixinLogin){
            hideDialogLoading();
            isWeixinLogin = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.weixin_login_bt){
            // isSendWexin blocks a second WeChat request while one is pending; the state "LOGIN"
            // is stored on WxStateInstance before the request goes out.
            if(!mPresenter.isSendWexin()){
                MobclickAgent.onEvent(LoginCodeActivity.this,"wx_login_code_click");
                WxStateInstance.getInstance().setState("LOGIN");
                mPresenter.LoginWithWeChat();
                isWeixinLogin = true;
            }
        }else if(v.getId() == R.id.code_text_view){
            // When reg is not 60 the tap does nothing. The three checks show the same toast; only
            // an 11-character entry passes, and its characters are not checked.
            if (reg == 60) {
                if (phoneEditView.getText() == null) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (phoneEditView.getText().toString().length() <= 0) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (phoneEditView.getText().toString().length() != 11) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else {
                    MobclickAgent.onEvent(LoginCodeActivity.this,"phone_code_get_click");
                    // The first tick runs at once and shows "60秒". Labels then run down to
                    // "1秒", and about 60 s after the tap the button returns to idle.
                    updateTimeRunnable.run();
                    // The countdown starts before the SMS request; if the presenter reports
                    // failure, codeError resets reg to 60 and cancels the pending ticks.
                    mPresenter.sendSms(phoneEditView.getText().toString());
                }
            }

        }else if(v.getId() == R.id.login_back_btn){
            finish();
        }else if(v.getId() == R.id.code_login_btn){
            // Repeat taps on this button within 800 ms are dropped.
            if (AppCommon.isFastDoubleNewClick(v.getId(),800)){
                return;
            }
            MobclickAgent.onEvent(LoginCodeActivity.this,"phone_code_login_click");
            // Nothing happens when a user is already stored as logged in; otherwise the request
            // needs an 11-character phone entry and a non-empty code.
            if(!UserStorage.getInstance().isLogin()){
                if (phoneEditView.getText() == null) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (phoneEditView.getText().toString().length() <= 0) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (phoneEditView.getText().length() != 11) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (codeEditView.getText() == null){
                    ToastUtil.showToast("请输入验证码");
                } else if (codeEditView.getText().toString().length() <= 0) {
                    ToastUtil.showToast("请输入验证码");
                } else {
                    mPresenter.phoneWithService(phoneEditView.getText().toString(), codeEditView.getText().toString());
                }
            }
        }
    }

    @Override
    public void loginSuccess() {
        AccountManager.getInstance().setShowKickout(true);
        OpenInstallManager.getInstance().registerToOpenInstall();
        if (UserStorage.getInstance().getRongYunUserId() != null) {
            CallWorkService.getInstance().login(UserStorage.getInstance().getRongYunUserId(),UserStorage.getInstance().getToken(),UserStorage.getInstance().getUserType());
        }
        DBOprationManager.getInstance().openDB();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login",true);
        openActivity(MainActivity.class,bundle);
        CallModuleObserve.getInstance().startObserveByLogining();
        UserStorage.getInstance().clearJpInfo();
        JPPhoneManager.getInstance().clearPreLoginCache(this);
        // Release comes before finishAllActivity, which also ends this screen; onDestroy later
        // calls onRelease again.
        onRelease();
        ActivityStackManager.getAppManager().finishAllActivity();
    }

    @Override
    public void codeError(String message) {

        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast("网络连接失败,请检查网络");
        }

        reg = 60;
        codeTextView.setText("获取验证码");
        codeTextView.setBackgroundResource(R.drawable.main_color_corners);
        codeTextView.setTextColor(0xFF1F1F1F);
        // Clearing every Handler message stops the countdown and also drops any pending WeChat
        // timeout.
        getHandler().removeCallbacksAndMessages(null);

    }

    @Override
    public void choiceSex(SexChoiceBean sexChoiceBean) {
        OpenInstallManager.getInstance().registerToOpenInstall();
        UserStorage.getInstance().clearJpInfo();
        JPPhoneManager.getInstance().clearPreLoginCache(this);
        onRelease();
        openActivity(LoginSexActivity.class);
        ActivityStackManager.getAppManager().finishAllActivity();

    }

    private UpdateTimeRunnable updateTimeRunnable;

    /**
     * Each run with a non-zero reg posts itself again 1000 ms later, so the chain lives only on
     * the Handler; clearing its messages, as codeError and onRelease do, is the only way to stop
     * it early.
     */
    private class UpdateTimeRunnable implements Runnable {

        @Override
        public void run() {

            // This branch posts nothing, which ends the chain, and resetting reg to 60 lets
            // onClick accept the next request.
            if (reg == 0) {
                reg = 60;
                codeTextView.setText("获取验证码");
                codeTextView.setBackgroundResource(R.drawable.main_color_corners);
                codeTextView.setTextColor(0xFF1F1F1F);
            } else {
                codeTextView.setBackgroundResource(R.drawable.login_code_nomal_corners);
                codeTextView.setText(reg + "秒");
                codeTextView.setTextColor(0xFFB2B2B2);
                reg--;
                getHandler().postDelayed(this, 1000);
            }
        }
    }


    @Override
    public boolean isRediectToLogin() {
        return false;
    }

    @Override
    protected boolean isSetLoadingCancel() {
        return true;
    }

    @Override
    protected void loadingCancel() {
        if (!mPresenter.isSendWexin()) {
            mPresenter.onDestroy();
            CallWorkService.getInstance().logout();
            RongIM.getInstance().logout();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscriber(tag = "WeiXinGetUserinfoEvent")
    private void recWeiXinUserinfo(WeiXinGetUserinfoEvent userinfoEvent) {

        if (userinfoEvent.getCode() != null && userinfoEvent.getCode().length() > 0) {
            if (UserStorage.getInstance().isLogin()) {
                if (!UserStorage.getInstance().getIsChoicSex()) {
                    mPresenter.setSendWexin(false);
                    mPresenter.setCode(userinfoEvent.getCode());
                    mPresenter.loginWithService();
                } else {
                    mPresenter.setSendWexin(false);
                    hideDialogLoading();
                    ToastUtil.showToast("微信登录失败或取消-2");
                }
            } else {
                mPresenter.setSendWexin(false);
                mPresenter.setCode(userinfoEvent.getCode());
                mPresenter.loginWithService();
            }
        } else {
            mPresenter.setSendWexin(false);
            hideDialogLoading();
            if(AppUtils.isActivityTop(LoginCodeActivity.class,this)){
                ToastUtil.showToast("微信登录失败或取消");
            }
        }
    }


    @Subscriber(tag = "WeixinLoginBackEvent")
    private void recWeiXinBack(WeixinLoginBackEvent loginBackEvent) {
        if (mPresenter.isSendWexin()) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter.isSendWexin()) {
                        mPresenter.setSendWexin(false);
                        hideDialogLoading();
                    }
                }
            }, 2000);
        }
    }


    private void setListenerToRootView() {

        // Prevents a second registration; keyboardHeight becomes positive only after the listener
        // has already run.
        if (keyboardHeight > 0) return;

        mDecorView = getWindow().getDecorView();
        onGlobalLayoutListener = new RootViewLisenter(mDecorView, LoginCodeActivity.this);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * A keyboard is assumed when the view's bottom lies more than 100 dp below the visible frame's
     * bottom. At density 3.0 the threshold is 300 px, so a 900 px gap counts and a 120 px gap does
     * not.
     */
    private boolean isKeyboardShown(View rootView) {

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;

        return heightDiff > 100 * dm.density;
    }


    /**
     * Static and holding weak references, so the view tree's listener does not keep the activity
     * reachable by itself.
     */
    private static class RootViewLisenter implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<LoginCodeActivity> mView;
        private WeakReference<View> mDecorView;

        public RootViewLisenter(View decorView, LoginCodeActivity context) {
            mView = new WeakReference<LoginCodeActivity>(context);
            mDecorView = new WeakReference<View>(decorView);
        }

        @Override
        public void onGlobalLayout() {

            LoginCodeActivity content = mView.get();
            boolean isShow = content.isKeyboardShown(mDecorView.get());
            Rect r = new Rect();
            //获取当前界面可视部分
            mDecorView.get().getWindowVisibleDisplayFrame(r);
            //获取根视图的高度
            int screenHeight = mDecorView.get().getHeight();
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int keyboardHeight = screenHeight - (r.bottom - r.top) - DeviceUtils.getStatusBarHeight(content);
            // Height is the decor height minus the visible frame height minus the status bar: for
            // example 2340 - 1500 - 80 = 760.
            content.keyboardHeight = keyboardHeight;
            // With the keyboard hidden, the form's bottom margin goes back to 48 dp.
            if (!isShow) {

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) content.codeRootView.getLayoutParams();
                param.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 48);
                content.codeRootView.setLayoutParams(param);

            } else {
                content.keyboardHeight = keyboardHeight;

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) content.codeRootView.getLayoutParams();

                // rootGlobalTop is the space below the form: screen height minus the form's y
                // minus its height.
                int rootGlobalTop = ScreenUtils.getScreenHeight(BaseApplication.getInstance()) -
                        (int)content.codeRootView.getY() - content.codeRootView.getHeight();

                int diff = 0;
                // The first shown pass only records the height. Later passes set diff to how much
                // the keyboard grew since the previous pass, or leave it 0 if the keyboard shrank
                // or stayed the same.
                if(content.last_boardHeight == 0){
                    content.last_boardHeight = content.keyboardHeight;
                }else {
                    if (content.last_boardHeight < content.keyboardHeight) {
                        diff = content.keyboardHeight - content.last_boardHeight;
                    }
                    content.last_boardHeight = content.keyboardHeight;
                }

                // The margin changes only when the keyboard would cover the form. Example:
                // keyboard 760, rootGlobalTop 400, diff 0 gives 760 > 400, so the margin becomes
                // 360 px plus 75 dp, which is the overlap plus a gap.
                if (content.keyboardHeight > rootGlobalTop + diff) {

                    param.bottomMargin = diff + content.keyboardHeight - rootGlobalTop + ScreenUtils.dip2px(BaseApplication.getInstance(), 75);
                    content.codeRootView.setLayoutParams(param);
                }

            }

        }
    }

    /**
     * Kept so onRelease can remove the same instance it registered.
     */
    private RootViewLisenter onGlobalLayoutListener = null;

    /**
     * Undoes what this screen scheduled: presenter release, the layout listener and every Handler
     * message. It is called from several exits and from onDestroy, so it may run more than once;
     * the null checks cover the later calls.
     */
    private void onRelease() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mDecorView != null && mDecorView.getViewTreeObserver() != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        onGlobalLayoutListener = null;
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login_code;
    }
}
