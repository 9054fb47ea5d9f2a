/*
 * Base screen that the app's activities extend. onCreate runs a fixed order of steps: it registers
 * the screen, creates and attaches the presenter, wraps the subclass layout in a shared title-bar
 * layout, builds the title bar, sizes and colours the status bar, then calls the subclass hook and
 * checks the login state. It also keeps one lazily created loading dialog, and it turns permission
 * and activity results with certain request codes into events posted on the event bus. Back
 * presses go to the title bar's left-button handler. onDestroy undoes the stack, event-bus and
 * presenter setup.
 */
package com.garsatix.manager.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.baselibrary.R;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.ActivityHook;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.util.TUtil;
import com.android.baselibrary.widget.statusbar.OSUtils;
import com.android.baselibrary.widget.statusbar.StatusBarUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.base.IBaseView;
import com.garsatix.manager.location.HLocationEvent;
import com.garsatix.manager.location.HLocationManager;
import com.garsatix.manager.user.UserStorage;

import org.simple.eventbus.EventBus;

/**
 * Subclasses supply the layout id, title-bar setup, title click handling and UI init; T is the
 * presenter type that TUtil resolves.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IBaseView, TitleBuilder.TitleBuilderListener {

    /**
     * Filled in initTasks before any subclass hook runs; it can stay null, so every use checks it
     * first.
     */
    public T mPresenter;
    private FrameLayout mRootParentView;
    /**
     * Base layout view that holds the title bar and the status bar placeholder; it gets
     * fitsSystemWindows when the subclass asks for it.
     */
    private View mRootView;
    public TitleBuilder mTitleBuilder;
    /**
     * Created on the first showDialogLoading call and set back to null by hideDialogLoading, so
     * the next show builds a new dialog with that call's label.
     */
    private KProgressHUD mLoadingView;
    /**
     * Placeholder view above the title bar whose height is set to the status bar height when the
     * screen is not fullscreen.
     */
    protected View statusTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that ActivityHook sees the activity before the framework
        // restores any state.
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // The order matters: initView must inflate the base layout before initTitle looks up the
        // title views, and initStatusBarColor reads statusTv, which initTitle assigns.
        initTasks();
        initView();
        initTitle();
        initStatusBarColor();
        initUiAndListener(savedInstanceState);
        // Runs last, after the subclass UI is built, so even a screen that logs the user out has
        // completed onCreate.
        redirectToLogin(isRediectToLogin());
    }

    private void initTasks() {
        // Added to the global stack here and removed in onDestroy; both calls must stay paired.
        ActivityStackManager.getAppManager().addActivity(this);
        // onDestroy checks useEventBus again when it unregisters, so an override must return the
        // same value for the life of the activity.
        if (useEventBus()) {
            EventBus.getDefault().register(this);// org.simple.eventbus.EventBus
        }
        // TUtil may return null, for example when no presenter applies; the view is attached only
        // when one exists.
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.setIView(this);
        }
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE     :SystemUI状态变化不会影响布局
            // |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :会使View填充StatusBar
            findViewById(android.R.id.content).setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The shared layout provides the title bar, status placeholder and title_container; the
        // subclass layout goes inside title_container.
        setContentView(R.layout.activity_title_bar);
        mRootParentView = findViewById(R.id.base_parent_root);
        mRootView = findViewById(R.id.base_rootView);
        if (isFitsSystemWindows()) {
            mRootView.setFitsSystemWindows(true);
        }
        int layoutResID = getLayoutView();
        // The layout is inflated with no parent, so the layout_ attributes on the subclass root
        // are ignored, and it is then added to title_container.
        View rootView = getLayoutInflater().inflate(layoutResID, null);
        FrameLayout titleContainer = findViewById(R.id.title_container);
        titleContainer.addView(rootView);
        // Binding happens here, before initUiAndListener, so subclasses can use their bound views
        // in that hook.
        ButterKnife.bind(this, rootView);
    }

    private void initTitle() {
        mTitleBuilder = new TitleBuilder(this);
        mTitleBuilder.initBar(mRootView.findViewById(R.id.id_title_bar));
        statusTv = mRootView.findViewById(R.id.status_tv);
        // A root that fits system windows already leaves room for the status bar, so the
        // placeholder is removed to avoid a double gap.
        if (isFitsSystemWindows()) {
            statusTv.setVisibility(View.GONE);
        }
        mTitleBuilder.setTitleBuilderListener(this);
        // Called after the listener is set, so buttons configured in the subclass report clicks
        // through onTitleButtonClicked.
        initToolBar(mTitleBuilder);
    }

    /**
     * 供子类使用
     *
     * @param mTitleBuilder
     */
    protected abstract void initToolBar(TitleBuilder mTitleBuilder);

    private void initStatusBarColor() {
        // The cast requires statusTv's parent in the base layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusTv.getLayoutParams();
        // 非全屏时重设statusBar高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !getIsFullscreen()) {
            layoutParams.height = DeviceUtils.getStatusBarHeight(this);
        }
        // On M and later, and on MIUI or Flyme below M, the light colour is set only for fitting
        // screens; other older systems always get light gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setImmersiveStatusBar(this, true);
            if (isFitsSystemWindows()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFF4F4F4"));
            }
        } else {
            if (OSUtils.isMiui()) {
                StatusBarUtil.setImmersiveStatusBar(this, true);
                if (isFitsSystemWindows()) {
                    StatusBarUtil.setStatusBarColor(this,
                            Color.parseColor("#FFF4F4F4"));
                }
            } else if (OSUtils.isFlyme()) {
                StatusBarUtil.setImmersiveStatusBar(this, true);
                if (isFitsSystemWindows()) {
                    StatusBarUtil.setStatusBarColor(this,
                            Color.parseColor("#FFF4F4F4"));
                }
            } else {
                StatusBarUtil.setImmersiveStatusBar(this, true);
                StatusBarUtil.setStatusBarColor(this, Color.LTGRAY);
            }
        }
    }

    /**
     * 供子类重写: 根布局适应系统窗口并隐藏状态栏占位
     */
    public boolean isFitsSystemWindows() {
        // Default false: the content draws under the status bar and the statusTv placeholder fills
        // that space.
        return false;
    }

    @Override
    public void onTitleButtonClicked(TitleBuilder.TitleButton type) {
        onTitleClickListen(type);
    }

    protected abstract void onTitleClickListen(TitleBuilder.TitleButton type);

    public FrameLayout getRootParentView() {
        return mRootParentView;
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void showDialogLoading(String message) {
        // Creation, label and first show happen only when no dialog exists; a later call while one
        // exists ignores its message.
        if (mLoadingView == null) {
            mLoadingView = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            // Back cannot dismiss the dialog unless a subclass enables isSetLoadingCancel, which
            // swaps in a listener that calls loadingCancel.
            mLoadingView.setCancellable(false);
            if (isSetLoadingCancel()) {
                // 点击返回消失
                mLoadingView.setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingCancel();
                    }
                });
            }
            if (message != null && message.length() > 0) {
                mLoadingView.setLabel(message);
            }
            if (!isFinishing() && !mLoadingView.isShowing()) {
                mLoadingView.show();
            }
        } else if (mLoadingView != null && !mLoadingView.isShowing() && hasWindowFocus() && !isFinishing()) {
            mLoadingView.show();
        }
    }

    @Override
    public void hideDialogLoading() {
        // An IllegalArgumentException thrown while dismissing is printed and swallowed so teardown
        // continues.
        if (mLoadingView != null) {
            try {
                if (mLoadingView.isShowing()) {
                    mLoadingView.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Cleared even if it was never shown, so the next showDialogLoading creates a fresh
        // dialog.
        mLoadingView = null;
    }

    @Override
    public void showNetError(String result, int type) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setToolBarVisible(int visible) {
        // visible takes a View visibility constant and is applied to the title bar and its divider
        // line together.
        findViewById(R.id.id_title_bar).setVisibility(visible);
        findViewById(R.id.title_line).setVisibility(visible);
    }

    public void hiddenTitleView() {
        findViewById(R.id.base_title).setVisibility(View.GONE);
        findViewById(R.id.title_line).setVisibility(View.GONE);
    }

    public abstract void initUiAndListener(Bundle savedInstanceState);

    // 如果有需要取消转圈加载框重写该方法
    protected boolean isSetLoadingCancel() {
        return false;
    }

    // 加载框被取消
    protected void loadingCancel() {
    }

    protected abstract int getLayoutView();

    protected boolean useEventBus() {
        return false;
    }

    /**
     * Default true, so every screen checks the login state unless it overrides this.
     */
    public boolean isRediectToLogin() {
        return true;
    }

    private void redirectToLogin(boolean isLogin) {
        // to login.
        if (isLogin) {
            // Only a user who is not logged in triggers systemLogout; a logged-in user passes
            // through untouched.
            if (!UserStorage.getInstance().isLogin()) {
                UserStorage.getInstance().systemLogout(false, false);
            }
        }
    }

    public boolean getIsFullscreen() {
        return false;
    }

    /**
     * Returns the default when there are no extras or the key is missing or null; otherwise the
     * stored value is cast without a check, so the default should match the stored extra's type.
     */
    public <T> T getParamsFromActivity(String key, T myDefaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get(key) == null) {
                return myDefaultValue;
            } else {
                return (T) bundle.get(key);
            }
        }
        return myDefaultValue;
    }

    /**
     * activity result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for codes 28 and 29 become a PermissonEvent with the same mode; 9992 starts
        // location and posts an HLocationEvent with mode 0. These ignore resultCode.
        if (requestCode == 28) {
            PermissonEvent event = new PermissonEvent();
            event.setMode(28);
            EventBusUtil.postEventByEventBus(event, "PermissonEvent");
        } else if (requestCode == 29) {
            PermissonEvent event = new PermissonEvent();
            event.setMode(29);
            EventBusUtil.postEventByEventBus(event, "PermissonEvent");
        } else if (requestCode == 9992) {
            HLocationManager.getInstance().startLocationByAcceptPermission();
            HLocationEvent locationEvent = new HLocationEvent();
            locationEvent.setMode(0);
            EventBusUtil.postEventByEventBus(locationEvent, "HLocationEvent");
        }
    }

    /**
     * 请求某一个权限之后处理的事件
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first two or three entries are checked, by index; with codes 10 and 24,
        // grantResults of {0, 0} has length 2, fails the length test and calls
        // onRequestMatchPermissionsFail.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    onRequestMatchPermissionsSuccess();
                } else {
                    onRequestMatchPermissionsFail();
                }
                break;
            // Codes 20 to 23 and 30 post a PermissonEvent with the code as its mode only when all
            // three are granted; a denial posts nothing.
            case 20:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(20);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            case 21:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(21);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            case 22:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(22);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            case 23:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(23);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            case 24:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    onRequestMatchPermissionsSuccess();
                } else {
                    onRequestMatchPermissionsFail();
                }
                break;
            // Needs two grants; a denial calls nothing.
            case 25:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    onRequestAudioLivePermissionsSuccess();
                }
                break;
            case 30:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(30);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            case 31:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PermissonEvent event = new PermissonEvent();
                    event.setMode(31);
                    EventBusUtil.postEventByEventBus(event, "PermissonEvent");
                }
                break;
            // Two grants start location and post an HLocationEvent with mode 0; any other result
            // posts mode 1, so listeners hear both outcomes.
            case 9991:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //开始定位
                    HLocationManager.getInstance().startLocationByAcceptPermission();
                    HLocationEvent locationEvent = new HLocationEvent();
                    locationEvent.setMode(0);
                    EventBusUtil.postEventByEventBus(locationEvent, "HLocationEvent");
                } else {
                    HLocationEvent locationEvent = new HLocationEvent();
                    locationEvent.setMode(1);
                    EventBusUtil.postEventByEventBus(locationEvent, "HLocationEvent");
                }
                break;
        }
    }

    /**
     * 成功
     */
    protected void onRequestAudioLivePermissionsSuccess() {

    }

    /**
     * 成功
     */
    protected void onRequestMatchPermissionsSuccess() {

    }

    /**
     * 失败
     */
    protected void onRequestMatchPermissionsFail() {

    }


    /**
     * Starts the target with no extras.
     */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转Activity  带回调
     *
     * @param pClass
     * @param pBundle
     * @param requestCode
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // The result comes back through onActivityResult, where codes 28, 29 and 9992 are already
        // taken by the base class.
        startActivityForResult(intent, requestCode);
    }

    protected void openActivity(Class<?> pClass, String key, String pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null or empty value is not put into the intent, so the target reads no extra for key.
        if (StringUtils.isNotEmpty(pBundle)) {
            intent.putExtra(key, pBundle);
        }
        startActivity(intent);
    }

    protected void setScreenOn() {
        // Keeps the screen on and also lets the window turn the screen on and show over the lock
        // screen; setScreenOff clears all three flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        AsyncBaseLogs.makeLog(getClass(), "设置屏幕常亮:setScreenOn");
    }

    protected void setScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        AsyncBaseLogs.makeLog(getClass(), "取消屏幕常亮:setScreenOn");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the subclass's LEFT handling in
        // onTitleClickListen must close the screen itself.
        onTitleButtonClicked(TitleBuilder.TitleButton.LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mLoadingView != null) {
            // The cancel listener is removed before the dialog is dismissed during teardown.
            mLoadingView.setCancellable(null);
            hideDialogLoading();
        }
        // Matches the addActivity call made in initTasks.
        ActivityStackManager.getAppManager().removeActivity(this);
        ToastUtil.dismissToast();
        if (useEventBus()) {
            // Unregisters under the same useEventBus check that controlled registration.
            EventBus.getDefault().unregister(this);
        }
    }


}
