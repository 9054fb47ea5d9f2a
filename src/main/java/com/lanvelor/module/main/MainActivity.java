/*
 * Runs the app's main tabbed screen: a bottom tab bar switches five content fragments held in one
 * container, and the activity also ties together the IM connection, location upload, event-bus
 * popups and the back-key exit flow. Startup runs initUiAndListener, which loads intent flags,
 * builds the views and sets up IM, then either shows a first-match dialog whose dismissal runs
 * initUiAndListenerSecond or runs that method at once. Tab changes go through onTabClick and
 * addFragmentToStack, which hide every held fragment, add or show the one for the selected index,
 * and start or stop the home video. The presenter holds shared flags (login, exit, an in-flight
 * recommendation request, the home area's girl status) that many callbacks read and set. The
 * title's left button requests a recommendation whose result shows a dialog or falls back to the
 * two-press exit in finishMainActivity.
 */
package com.lanvelor.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.AppUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ReportSPUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.DynamicFragment;
import com.avl.rotaryengine.AVLRotaryEngine;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.common.RoleContants;
import com.lanvelor.module.home.fragment.girl.HomeMarkMainFragment;
import com.lanvelor.module.home.fragment.user.HomeNomalFragment;
import com.lanvelor.module.home.fragment.user.HomeNomalMainFragment;
import com.lanvelor.module.home.weight.HomeRecommendRightView;
import com.lanvelor.module.login.openinstall.OpenInstallManager;
import com.lanvelor.module.login.page.LoginActivity;
import com.lanvelor.module.main.dialog.MatchFirstDialog;
import com.lanvelor.module.main.iview.IMainView;
import com.lanvelor.module.main.pop.MainPopManager;
import com.lanvelor.module.main.presenter.MainPresenter;
import com.lanvelor.module.main.ui.MainTabView;
import com.lanvelor.module.mine.fragment.MineFragment;
import com.lanvelor.module.recommend.HomeRecommendActivity;
import com.lanvelor.phoneauth.JPPhoneManager;
import com.lanvelor.push.manager.rong.SealNotificationReceiver;
import com.lanvelor.push.manager.rong.event.CallRechargeMessageEvent;
import com.lanvelor.receiver.NetWorkReceiver;
import com.lanvelor.update.MultipleDownload;
import com.garsatix.chatim.chat.fragment.ChatMainFragment;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.apimanager.IMApiManager;
import com.garsatix.manager.im.apimanager.imp.OnUnreadConversationListener;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.servicemanager.IMServiceLoginListener;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.location.HLocationEvent;
import com.garsatix.manager.location.HLocationManager;
import com.garsatix.manager.location.imp.HLocationManagerLisenter;
import com.garsatix.manager.report.IReporterView;
import com.garsatix.manager.report.ReporterConstant;
import com.garsatix.manager.report.ReporterPresenter;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.router.core.RouterEvent;
import com.garsatix.manager.time.ServerTimerManager;
import com.garsatix.manager.user.LogoutEvent;
import com.garsatix.manager.user.UserAuditSuccessEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.MainPopViewEvent;
import com.garsatix.mediator.centercall.chat.RedEvent;
import com.garsatix.mediator.centercall.turntable.TurnStorage;
import com.garsatix.uikit.homeday.HomeDayDialog;
import com.garsatix.uikit.homeday.bean.UserToDayBean;
import com.garsatix.uikit.homeday.event.HomeDayEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.base.event.BackGroundEvent;
import com.melrivel.callkit.base.event.CallLockScreenEvent;
import com.melrivel.callkit.base.event.CallNoBalanceEvent;
import com.melrivel.callkit.base.event.ForeGroundEvent;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.callkit.observe.CallModuleObserve;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.callkit.service.LiveServiceManager;
import com.melrivel.callkit.service.event.LiveServiceEvent;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.dialog.HomeGirlDialog;
import com.melrivel.common.dialog.HomeLeftMatchRecommendDialog;
import com.melrivel.common.dialog.HomeLeftMatchRecommendListDialog;
import com.melrivel.common.dialog.HomeLeftMessageDialog;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.HomeRecommendRightBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.event.HomeGirlEvent;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.common.event.HomeRecommendEvent;
import com.melrivel.common.event.HomeTabEvent;
import com.melrivel.common.event.OpenMatchEvent;
import com.melrivel.common.event.SingleVideoProEvent;
import com.melrivel.gifts.GiftNewManager;
import com.melrivel.match.livekit.core.LiveMatchEvent;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;
import com.melrivel.match.livelist.index.fragment.MatchMainFragment;
import com.melrivel.match.livemanager.LiveManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The router annotation registers this activity under the main route. The listed interfaces make
 * this one activity the receiver for the tab bar, the unread-count observer, the MVP view, the
 * report presenter, the location manager and the unread-conversation lookup.
 */
@Router("huhuspeed://main")
public class MainActivity extends BaseActivity<MainPresenter> implements MainTabView.MainTabViewOnClickLisenter,
        IUnReadMessageObserver, IMainView, View.OnClickListener, IReporterView, HLocationManagerLisenter,
        OnUnreadConversationListener {
    /**
     * Boolean intent extra that initData passes to mPresenter.setLogin. When the presenter reports
     * login set, initUiAndListener logs into IM through imServiceToLogin instead of calling initIM
     * and startApp, and only then is location upload started in initUiAndListenerSecond.
     */
    public static final String EXTRA_LOGIN = "extra_login";
    /**
     * Boolean intent extra that initData passes to mPresenter.setChoiceSex. When it is set,
     * startup shows the first-match dialog and defers initUiAndListenerSecond until that dialog's
     * dismiss callback runs.
     */
    public static final String EXTRA_CHOICE_SEX = "extra_choice_sex";

    /**
     * Bottom tab bar whose getCurrSel index, 0 to 4, decides which fragment addFragmentToStack
     * shows. onDestroy detaches its listener, releases it and nulls the field.
     */
    private MainTabView mMainTabView;
    /**
     * Floating recommendation banner; getRecommend fades it in, hiddenRecommend fades it out, and
     * onRefreshRecommend fills it and decides whether it is visible.
     */
    private HomeRecommendRightView mMainRecommendView;

    /**
     * Time of the last back press that only showed the exit toast. finishMainActivity exits when
     * the next press comes within 2000 ms of it; since it starts at 0, the first press always just
     * shows the toast.
     */
    private long mExitTime;

    //声明:必须判空
    private HomeNomalMainFragment mHomeNomalMainFragment;
    /**
     * Home fragment for MARK_USER while the presenter's girl status is off. It is added under the
     * tag "HomeNomalMainFragment", the same tag used for mHomeNomalMainFragment.
     */
    private HomeNomalFragment mHomeNomalFragment;
    /**
     * Home fragment for user types other than MARK_USER. It is the only home fragment that
     * receives onForeGround, reportList, reportMatch and pushTo1V1List from this activity.
     */
    private HomeMarkMainFragment mHomeMarkMainFragment;
    private ChatMainFragment mChatMainFragment;
    private MineFragment mMineFragment;
    private DynamicFragment mDynamicFragmet;
    /**
     * Match tab fragment, created with the presenter's getMatchCurrent value. routerOperation sets
     * that value to 0 or 1 before switching to tab 1.
     */
    private MatchMainFragment mMatchMainFragment;

    private MainPopManager mMainPopManager;//大部分弹窗在这里

    /**
     * Created lazily by getLiveServiceManager, so the resident-state handler and the logout
     * handler start and stop the service through one instance.
     */
    private LiveServiceManager liveServiceManager;

    /**
     * Dialog holders are weak references. Each use checks the reference, then get(), for null
     * before calling isShowing. mGirlDialog is also nulled in its dialog's dismiss callback.
     */
    private WeakReference<Dialog> mGirlDialog;
    private WeakReference<Dialog> mLeftDialog;
    private WeakReference<PermissonDialog> mPermissonDialog;
    private WeakReference<Dialog> matchFirstDialog;
    private WeakReference<Dialog> toDayDialog;

    /**
     * Created in initData with this activity as its view. It must exist before checkReport and
     * before any dialog callback logs through it.
     */
    private ReporterPresenter reporterPresenter;
    /**
     * Last transaction opened by addFragmentToStack or by the girl-status branch of onTabClick.
     * onDestroy reads it again for its final fragment removals.
     */
    private FragmentTransaction transaction;

    /**
     * Centre recommendation dialog from girlRecommend. Its own dismiss callback nulls it,
     * hiddenDialog's 10-second timer nulls it, and girlRecommendV2 dismisses it before showing its
     * own dialog.
     */
    private Dialog recommendDialog;
    private NetWorkReceiver netWorkStateReceiver;

    /**
     * Time of the first tap in a double re-tap on tab 3. onTabClickAgain posts the refresh event
     * only when a second re-tap comes within 500 ms of it.
     */
    private long againClickTime = 0;

    /**
     * Room waiting for the permission check in pushCurrentRoom. onRequestMatchPermissionsSuccess
     * enters it and then sets the field to null.
     */
    private MatchJoinDataInfo current_info;
    /**
     * Set when the first-match dialog's go button is pressed. A permission failure then shows one
     * toast and resets the flag.
     */
    private boolean clickFirstMatch = false;

    private MultipleDownload updateManager;

    /**
     * Obtained when the girl dialog shows and vibrates for 3000 ms. The dialog's dismiss callback
     * cancels the vibration and nulls the field.
     */
    private Vibrator vibrator;

    /**
     * The banner's current fade animation. getRecommend and hiddenRecommend cancel it while
     * isAnimation is true before starting the opposite fade.
     */
    private Animation animation = null;
    /**
     * Set by the animation listener on start and cleared on end, so it is true only while a fade
     * is running.
     */
    private boolean isAnimation = false;

    /**
     * Lazily creates the manager on first use. Both refreshResidentState and the logout handler go
     * through this getter, so they share one instance.
     */
    public LiveServiceManager getLiveServiceManager() {
        if (liveServiceManager == null)
            liveServiceManager = new LiveServiceManager();
        return liveServiceManager;
    }

    /**
     * Lazily creates the popup manager bound to this activity. Most home popups, the recharge
     * dialog and the money popup go through it.
     */
    public MainPopManager getMainPopManager() {
        if (mMainPopManager == null) {
            mMainPopManager = new MainPopManager(this);
        }
        return mMainPopManager;
    }

    //---------------------生命周期管理----------------------
    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    /**
     * Handles the title's left button as the exit path. The press is ignored while the first-match
     * or girl dialog shows, and a showing left dialog is dismissed instead of exiting. Otherwise
     * it starts the unread-conversation lookup or a recommendation request, which ends in a dialog
     * or in finishMainActivity.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                if (matchFirstDialog != null && matchFirstDialog.get() != null && matchFirstDialog.get().isShowing()) {
                    return;
                }
                if (mGirlDialog != null && mGirlDialog.get() != null && mGirlDialog.get().isShowing()) {
                    return;
                }
                // For MARK_USER with the hidden video box enabled, the box takes the press.
                // Closing the box runs an exit like finishMainActivity's, but with asynClearAgora
                // only and no clearSession call. mExitTime is stamped with this press time.
                if (CallCheckUtil.isOpenSinglePro() && UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    SingleVideoProEntrance.getInstance().showHiddenVideoProBox(this, "", "", true, new SingleVideoProEntrance.VideoProBoxCloseLisenter() {
                        @Override
                        public void onCloseed() {
                            mPresenter.setExit(true);
                            if (null != mPresenter && UserStorage.getInstance().isLogin()) {
                                mPresenter.requestUserOrGirlOffLine("0");
                            }
                            reportExposure();
                            //--------------清除IM连接------------------
                            CallWorkService.getInstance().asynClearAgora();
                            ActivityStackManager.getAppManager().finishAllActivity();
                        }
                    });
                    mExitTime = System.currentTimeMillis();
                    return;
                }
                if (mLeftDialog != null && mLeftDialog.get() != null && mLeftDialog.get().isShowing()) {
                    mLeftDialog.get().dismiss();
                    return;
                }
                //------------获取未读消息-----------------
                if (!UserStorage.getInstance().isCodeReview()) {
                    if (mPresenter.getUnreadCount() > 0) {
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            IMApiManager.getInstance().getUnreadConversation(this);
                            return;
                        }
                    }
                }
                // Both user types take the same path. The isGetRecommend flag blocks a second
                // request while one is pending. The 1000 ms timer cancels the request and falls
                // back to finishMainActivity if neither onLeftRecommend nor onLeftRecommendFail
                // has cleared the flag by then.
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    if (!mPresenter.isGetRecommend()) {
                        mPresenter.setGetRecommend(true);
                        mPresenter.requestGetLeftRecommendV2(true, "", 0);
                        // A Handler built with no looper uses the calling thread's looper, here
                        // the main thread, so the fallback runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPresenter.isGetRecommend()) {
                                    mPresenter.cencelLeftRecommendV2();
                                    finishMainActivity(false);
                                }
                            }
                        }, 1000);
                    }
                } else {
                    if (!mPresenter.isGetRecommend()) {
                        mPresenter.setGetRecommend(true);
                        mPresenter.requestGetLeftRecommendV2(true, "", 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPresenter.isGetRecommend()) {
                                    mPresenter.cencelLeftRecommendV2();
                                    finishMainActivity(false);
                                }
                            }
                        }, 1000);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuidler) {
        // The base toolbar is hidden for this screen; onTabClick still sets its middle title text.
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. Notifications are cleared first, then logins are
        // resumed, and the banner and home video come back only on the tabs that use them.
        super.onResume();
        //清除通知
        RongPushClient.clearAllNotifications(this);
        //应用配置丢失时重新初始化
        if (BaseApplication.getInstance().getWeChatApi() == null) {
            BaseApplication.getInstance().initAppConfig();
            UserStorage.getInstance().initUserInfo();
        }
        //恢复自动登录
        CallWorkService.getInstance().automaticLogin();
        //手动登陆IM
        if (!mPresenter.isLogin()) {
            IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, "Main onResume");
        }
        //显示推荐框
        if (getCurrSel() == 0 || getCurrSel() == 1) {
            getRecommend();
        }
        //通知男神首页前台
        if (getCurrSel() == 0 && UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && null != mHomeMarkMainFragment) {
            mHomeMarkMainFragment.onForeGround();
        }
        //当前在前台开启
        if (getCurrSel() == 0 && AppUtils.isActivityTop(MainActivity.class, this)) {
            startHomeVideo();
        }
        //当前在登出页
        if (mPresenter.isLogouting()) {
            getMainPopManager().onRefreshRecharge();
        }
    }

    @Override
    protected void onPause() {
        // Undoes the visual work of onResume on every pause, whatever tab is selected: the banner
        // fades out and the home fragment's video stops.
        super.onPause();
        hiddenRecommend();
        stopHomeVideo();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces what getIntent() returns, so the jump manager, handed this activity,
        // sees the new intent rather than the one the activity was created with.
        setIntent(intent);
        MainJumpManager.getInstance().jumpByActivity(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The order below matters. initData must run first because it loads the login and choice
        // flags from the intent and creates reporterPresenter. Those flags decide the IM branch
        // and the dialog branch that follow.
        AsyncBaseLogs.makeLog(getClass(), "====进入首页=====");
        AsyncBaseLogs.makeAppStartLog("main-start");
        CrashReport.setUserId(UserStorage.getInstance().getRongYunUserId());

        initData();
        AsyncBaseLogs.makeAppStartLog("main-initData");

        initView(savedInstanceState);
        AsyncBaseLogs.makeAppStartLog("main-initView");

        // Without the login extra, IM is set up by initIM and install attribution starts. With it,
        // a new IM login is made, and its success callback attaches the unread observer, fetches
        // groups and resolves a pending push-core update.
        if (!mPresenter.isLogin()) {
            Log.e("MAIN_ACTIVITY", "融云初始化");
            initIM(savedInstanceState);
            //分享APP监听事件
            startApp();
        } else {
            Log.e("MAIN_ACTIVITY", "融云登录");
            IMServiceManager.getInstance().imServiceToLogin(new IMServiceLoginListener() {
                @Override
                public void imServerLoginSuccess() {
                    Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
                    IMServiceManager.getInstance().addUnReadMessageCountChangedObserver(MainActivity.this, conversationTypes);
                    // 拉取群列表
                    GroupManager.getInstance().fetchGroupList();
                    // needUpdate is a static flag shared with the notification receiver. Clearing
                    // it before resolving means the update runs once even if later logins succeed
                    // again.
                    if (SealNotificationReceiver.needUpdate) {
                        AsyncBaseLogs.makeLog(getClass(), "更新华为HMS");
                        SealNotificationReceiver.needUpdate = false;
                        RongPushClient.resolveHMSCoreUpdate(MainActivity.this);
                    }
                }
            });
        }
        AsyncBaseLogs.makeAppStartLog("main-IM");


        //判断是否显示首次匹配弹窗
        if (mPresenter.isChoiceSex()) {
            showFirstMatchDialog();
        } else {
            //补充方法
            initUiAndListenerSecond();
            AsyncBaseLogs.makeAppStartLog("main-initUiAndListenerSecond");
        }

        // A restored instance calls sysKillByLogin. Only a fresh start without the login extra
        // forces the call-service login with the stored IM user id, token and user type.
        if (savedInstanceState != null) {
            CallWorkService.getInstance().sysKillByLogin();
        } else {
            //默认登陆IM
            if (!mPresenter.isLogin()) {
                AsyncBaseLogs.makeLog(getClass(), "IM-首页强制登录IM");
                CallWorkService.getInstance().forceLoginTencent(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getToken(), UserStorage.getInstance().getUserType());
            }
        }

        // If the stored setting asks for the resident service, it is started here through the
        // event handler, called with a null event because the handler never reads it.
        if (UserStorage.getInstance().isResident()) {
            refreshResidentState(null);
        }

        AsyncBaseLogs.makeAppStartLog("main-end");

    }

    /**
     * Deferred startup work. It runs at once when there is no first-match dialog, or from that
     * dialog's dismiss callback when there is. It covers update checking, gift data, pending
     * jumps, the cached report upload, room names, the banner data, network and location
     * listening, and the home money popup. setMainInitFinish(true) is set only after the popup has
     * been requested.
     */
    private void initUiAndListenerSecond() {
        //视频聊返回监听
        CallModuleObserve.getInstance().startVideoProBackObserve();
        //保存首次启动时间
        mPresenter.saveUserFirstOpenTime();
        //检测升级
        checkUpdate();
        //--------请求礼物信息------------------
        GiftNewManager.getInstance().requestFetchAllGiftData();
        TurnStorage.getInstance().fetchGiftDatas();//抽奖礼物
        //跳转到活动页面
        MainJumpManager.getInstance().jumpByActivity(this);

        // Uploads the exposure and click batches cached by earlier sessions; reporterPresenter
        // already exists because initData created it.
        checkReport();
        //----------------获取房间名称------------------
        mPresenter.requestGetVideoRoomName(false);
        mPresenter.requestGetVideoRoomName(true);
        mPresenter.requestGetVideoRoomName();
        mPresenter.requestGetAudioRoomName();
        //锁屏服务
        CallModuleObserve.getInstance().setScreenLockLisenter(this);
        //初始化主页面推荐信息提示
        mPresenter.requestGetRecommend();
        mPresenter.requestUpdateVipStatus();
        mPresenter.requestGetUserPhone();
        //初始化网络监听器
        initNetWorkReceiver();
        //上传位置
        if (mPresenter.isLogin()) {
            HLocationManager.getInstance().addLocationOberseLisenter(this);
            HLocationManager.getInstance().startLocationService();
        }
        //显示首页弹窗
        getMainPopManager().showMainMoneyPopView();
        //主页面初始化完毕
        UserStorage.getInstance().setMainInitFinish(true);
        mPresenter.fetchGirlBalance();
        //初始化安天SDK
        initAVLRotarySDK();
        mPresenter.fetchVodStatus();
        LiveManager.getInstance().checkAction(null, "");
        mPresenter.fetchSameSexAction();
    }

    /**
     * Reuses one receiver instance and registers it for connectivity-change broadcasts.
     * destoryNetWorkReceiver unregisters it and nulls the field, so onDestroy cannot unregister it
     * twice.
     */
    private void initNetWorkReceiver() {
        if (null == netWorkStateReceiver) {
            netWorkStateReceiver = new NetWorkReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkStateReceiver, intentFilter);
    }

    private void initAVLRotarySDK() {
        // The engine is not initialised until the user has agreed to the privacy terms. An init
        // result of 0 is logged as success and any other value as failure.
        if (!UserStorage.getInstance().isAgreePrivacy()) {
            return;
        }
        //初始化安天SDK
        if (AVLRotaryEngine.init(getApplicationContext()) == 0) {
            AsyncBaseLogs.makeLog(getClass(), "初始化安天SDK成功");
        } else {
            AsyncBaseLogs.makeLog(getClass(), "初始化安天SDK失败");
        }
    }

    /**
     * Going to a match dismisses the dialog, sets clickFirstMatch and enters the chosen room
     * through pushCurrentRoom using the room's channel, id, creator and host details. The dismiss
     * callback resumes the deferred startup in initUiAndListenerSecond.
     */
    private void showFirstMatchDialog() {
        MatchFirstDialog dialog = new MatchFirstDialog.Builder(this).setCustomDialogButtonClickLisener(new MatchFirstDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onGoMatch(MatchFirstDialog dialog, MatchRoomInfo info) {
                dialog.dismiss();
                clickFirstMatch = true;
                pushCurrentRoom(info.getExtInfo().getChannel_name(), info.getId(), info.getCreateId(), info.getName(), info.getExtInfo().getHeadImg());
            }

            @Override
            public void onDismiss(MatchFirstDialog dialog) {
                initUiAndListenerSecond();
            }
        }).create();
        dialog.show();
        matchFirstDialog = new WeakReference<>(dialog);
    }

    private void destoryNetWorkReceiver() {
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //防止重置视频聊类型
        CallSwitchModeUtils.getInstance().reInitJoinType();
        //屏蔽首页切换男女视频聊
        SingleGirlVideoProxy.getInstance().setCloseed(true);
        //是否是从登录进入的
        mPresenter.setLogin(getIntent().getBooleanExtra(EXTRA_LOGIN, false));
        //是否是男女切换
        mPresenter.setChoiceSex(getIntent().getBooleanExtra(EXTRA_CHOICE_SEX, false));
        // The report presenter is created before initView and checkReport. It is given this
        // activity as its view, so reportSuccess and reportMatchSuccess are delivered back here.
        reporterPresenter = new ReporterPresenter();
        reporterPresenter.setIView(this);
    }

    /**
     * Finds the tab bar and the banner and sends their clicks to this activity. It then builds the
     * fragments for the saved or fresh state before the tab bar initialises from that same saved
     * state.
     */
    private void initView(Bundle savedInstanceState) {
        mMainTabView = findViewById(R.id.main_tab_view);
        mMainRecommendView = findViewById(R.id.main_recommend);
        mMainRecommendView.setOnClickListener(this);
        mMainTabView.setMainTabViewOnClickLisenter(this);
        initFragment(savedInstanceState);
        mMainTabView.bottomTabInt(savedInstanceState);
    }

    /**
     * IM setup for a launch not coming from login. A blocked account logs in again, does the
     * post-login setup in the callback and returns. Otherwise a restored instance first reconnects
     * with the stored token, and the unread observer and group fetch run at once.
     */
    private void initIM(Bundle savedInstanceState) {
        AsyncBaseLogs.makeELog("initIM---->");
        //如果是被封禁账号，重新登录
        if (UserStorage.getInstance().isRongBlocked()) {
            AsyncBaseLogs.makeELog("融云账号被封禁，重新登录");
            IMServiceManager.getInstance().imServiceToLogin(new IMServiceLoginListener() {
                @Override
                public void imServerLoginSuccess() {
                    Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
                    IMServiceManager.getInstance().addUnReadMessageCountChangedObserver(MainActivity.this, conversationTypes);
                    // 拉取群列表
                    GroupManager.getInstance().fetchGroupList();
                    if (SealNotificationReceiver.needUpdate) {
                        AsyncBaseLogs.makeLog(getClass(), "更新华为HMS");
                        SealNotificationReceiver.needUpdate = false;
                        RongPushClient.resolveHMSCoreUpdate(MainActivity.this);
                    }
                }
            });
            return;
        }
        if (savedInstanceState != null) {
            //保持IM对象
            IMServiceManager.getInstance().imServerAutoConnectAndProgress(UserStorage.getInstance().getRongYunToken(), true, "Main initIM");
        }
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
        IMServiceManager.getInstance().addUnReadMessageCountChangedObserver(MainActivity.this, conversationTypes);
        // 拉取群列表
        GroupManager.getInstance().fetchGroupList();
    }

    //----------------------Fragment管理------------------
    private void hasSavedInstanceState() {
        // After a restore the fragment manager already holds the fragments, so only the fields are
        // rebound by tag. The home tag looked up depends on user type and the presenter's girl
        // status; a fragment that was never added comes back null from findFragmentByTag.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (mPresenter.isGirlIsStatus()) {
                mHomeNomalMainFragment = (HomeNomalMainFragment) getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment");
            } else {
                mHomeNomalFragment = (HomeNomalFragment) getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment");
            }
        } else {
            mHomeMarkMainFragment = (HomeMarkMainFragment) getSupportFragmentManager().findFragmentByTag("HomeMarkMainFragment");
        }
        mChatMainFragment = (ChatMainFragment) getSupportFragmentManager().findFragmentByTag("ChatMainFragment");
        mDynamicFragmet = (DynamicFragment) getSupportFragmentManager().findFragmentByTag("DynamicFragmet");
        mMatchMainFragment = (MatchMainFragment) getSupportFragmentManager().findFragmentByTag("MatchMainFragment");
        mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MineFragment");
    }

    /**
     * A fresh start adds only the home fragment that matches user type and girl status; the other
     * tabs are created lazily by addFragmentToStack. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void noSavedInstanceState() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            if (mPresenter.isGirlIsStatus()) {//女神在男神区的状态
                if (mHomeNomalMainFragment == null) {
                    mHomeNomalMainFragment = HomeNomalMainFragment.newInstance();
                    transaction.add(R.id.fragment_container, mHomeNomalMainFragment, "HomeNomalMainFragment");
                } else {
                    transaction.show(mHomeNomalMainFragment);
                }
            } else {//男神状态
                if (mHomeNomalFragment == null) {
                    mHomeNomalFragment = HomeNomalFragment.getInstance("HomeNomalMainFragment");
                    transaction.add(R.id.fragment_container, mHomeNomalFragment, "HomeNomalMainFragment");
                } else {
                    transaction.show(mHomeNomalFragment);
                }
            }
        } else {
            if (mHomeMarkMainFragment == null) {
                mHomeMarkMainFragment = HomeMarkMainFragment.newInstance();
                transaction.add(R.id.fragment_container, mHomeMarkMainFragment, "HomeMarkMainFragment");
            } else {
                transaction.show(mHomeMarkMainFragment);
            }
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * 获取当前fragment位置
     */
    public int getCurrSel() {
        // Index of the selected tab: 0 home, 1 match, 2 dynamic, 3 chat, 4 mine, matching the
        // cases in addFragmentToStack.
        return mMainTabView.getCurrSel();
    }

    /**
     * 切换fragment
     */
    private void initFragment(Bundle savedInstanceState) {
        // A saved state means the fragments survived, so they are only looked up by tag. Otherwise
        // the home fragment is created and added.
        if (savedInstanceState != null) {
            hasSavedInstanceState();
        } else {
            noSavedInstanceState();
        }
    }

    /**
     * Builds one transaction: every visible fragment is hidden, then the current tab's fragment is
     * added under its tag the first time or shown afterwards, and the transaction is committed.
     * Tab 0 restarts the home video and every other tab stops it. Example: the first switch from
     * tab 0 to tab 3 hides the home fragment, creates ChatMainFragment under "ChatMainFragment"
     * and stops the video.
     */
    private void addFragmentToStack() {
        this.transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(this.transaction);
        switch (mMainTabView.getCurrSel()) {
            case 0:
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    if (mPresenter.isGirlIsStatus()) {
                        if (mHomeNomalMainFragment == null) {
                            mHomeNomalMainFragment = HomeNomalMainFragment.newInstance();
                            transaction.add(R.id.fragment_container, mHomeNomalMainFragment, "HomeNomalMainFragment");
                        } else {
                            transaction.show(mHomeNomalMainFragment);
                        }
                        startHomeVideo();
                    } else {
                        if (mHomeNomalFragment == null) {
                            mHomeNomalFragment = HomeNomalFragment.getInstance("HomeNomalMainFragment");
                            transaction.add(R.id.fragment_container, mHomeNomalFragment, "HomeNomalMainFragment");
                        } else {
                            transaction.show(mHomeNomalFragment);
                        }
                        startHomeVideo();
                    }

                } else {
                    if (mHomeMarkMainFragment == null) {
                        mHomeMarkMainFragment = HomeMarkMainFragment.newInstance();
                        transaction.add(R.id.fragment_container, mHomeMarkMainFragment, "HomeMarkMainFragment");
                    } else {
                        transaction.show(mHomeMarkMainFragment);
                    }
                    // onForeGround is called only in this branch, for user types other than
                    // MARK_USER, and only after the branch above has made sure the field is set.
                    mHomeMarkMainFragment.onForeGround();
                    startHomeVideo();
                }
                break;
            case 1:
                if (mMatchMainFragment == null) {
                    // getMatchCurrent is used only when the fragment is first created;
                    // routerOperation therefore also calls pushToMatchList or pushToAudioList
                    // after switching.
                    mMatchMainFragment = MatchMainFragment.newInstance(mPresenter.getMatchCurrent());
                    transaction.add(R.id.fragment_container, mMatchMainFragment, "MatchMainFragment");
                } else {
                    transaction.show(mMatchMainFragment);
                }
                stopHomeVideo();
                break;
            case 2:
                if (mDynamicFragmet == null) {
                    mDynamicFragmet = DynamicFragment.newInstance();
                    transaction.add(R.id.fragment_container, mDynamicFragmet, "DynamicFragmet");
                } else {
                    transaction.show(mDynamicFragmet);
                }
                stopHomeVideo();
                break;
            case 3:
                if (mChatMainFragment == null) {
                    mChatMainFragment = ChatMainFragment.newInstance();
                    transaction.add(R.id.fragment_container, mChatMainFragment, "ChatMainFragment");
                } else {
                    transaction.show(mChatMainFragment);
                }
                stopHomeVideo();
                break;
            case 4:
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.newInstance();
                    transaction.add(R.id.fragment_container, mMineFragment, "MineFragment");
                } else {
                    transaction.show(mMineFragment);
                }
                stopHomeVideo();
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * 隐藏
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides only fragments that exist and are not already hidden, so the caller can then show
        // exactly one.
        if (mHomeMarkMainFragment != null && !mHomeMarkMainFragment.isHidden()) {
            transaction.hide(mHomeMarkMainFragment);
        }
        if (mHomeNomalFragment != null && !mHomeNomalFragment.isHidden()) {
            transaction.hide(mHomeNomalFragment);
        }
        if (mHomeNomalMainFragment != null && !mHomeNomalMainFragment.isHidden()) {
            transaction.hide(mHomeNomalMainFragment);
        }
        if (mMatchMainFragment != null && !mMatchMainFragment.isHidden()) {
            transaction.hide(mMatchMainFragment);
        }
        if (mChatMainFragment != null && !mChatMainFragment.isHidden()) {
            transaction.hide(mChatMainFragment);
        }
        if (mMineFragment != null && !mMineFragment.isHidden()) {
            transaction.hide(mMineFragment);
        }
        if (mDynamicFragmet != null && !mDynamicFragmet.isHidden()) {
            transaction.hide(mDynamicFragmet);
        }
    }

    @Override
    public void onTabClick(int id) {
        if (id == 0) {
            // For tab 0, a MARK_USER whose stored girl status is on while the presenter flag is
            // still off has the home area switched. The flag is set, all fragments are hidden and
            // HomeNomalMainFragment is added or shown. The method then returns without
            // getRecommend and without addFragmentToStack.
            mTitleBuilder.setMiddleTitleText(RoleContants.getHomeTabText());

            //是男神但在留守
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && !mPresenter.isGirlIsStatus() && UserStorage.getInstance().getGirlStatus()) {
                transaction = getSupportFragmentManager().beginTransaction();

                mPresenter.setGirlIsStatus(true);
                // HomeNomalFragment holds the same tag, so the field is used, not a lookup by tag.
                hideFragment(transaction);

                if (mHomeNomalMainFragment == null) {
                    mHomeNomalMainFragment = HomeNomalMainFragment.newInstance();

                    transaction.add(R.id.fragment_container, mHomeNomalMainFragment, "HomeNomalMainFragment");

                } else {
                    transaction.show(mHomeNomalMainFragment);
                }
                transaction.commitAllowingStateLoss();
                return;
            }
            // Tabs 0 and 1 show the banner and tabs 2 to 4 hide it, then the common fragment
            // switch runs for every tab id.
            getRecommend();
        } else if (id == 1) {
            getRecommend();
        } else if (id == 2) {
            hiddenRecommend();
        } else if (id == 3) {
            hiddenRecommend();
        } else if (id == 4) {
            hiddenRecommend();
        }
        addFragmentToStack();

    }

    @Override
    public void onTabClickAgain(int id) {
        // A re-tap on the selected tab asks its content to refresh through tagged events. Tabs 0
        // to 2 post HomeTabEvent with the tab id, except that a MARK_USER without girl status on
        // tab 0 gets HomeListEvent(3). A re-tap on tab 4 posts nothing.
        if (id < 3) {
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                if (!UserStorage.getInstance().getGirlStatus()) {
                    if (id == 0) {
                        EventBusUtil.postEventByEventBus(new HomeListEvent(3), "HomeListEvent");
                    } else {
                        EventBusUtil.postEventByEventBus(new HomeTabEvent(id), "HomeTabEvent");
                    }
                } else {
                    EventBusUtil.postEventByEventBus(new HomeTabEvent(id), "HomeTabEvent");
                }
            } else {
                EventBusUtil.postEventByEventBus(new HomeTabEvent(id), "HomeTabEvent");
            }
        } else if (id == 3) {
            // Tab 3 needs two re-taps within 500 ms. Example: re-taps at t=1000 and t=1300 post
            // the event on the second one; at t=1000 and t=1600 the second only restarts the
            // window at 1600.
            if (againClickTime == 0 || System.currentTimeMillis() - againClickTime > 500) {
                againClickTime = System.currentTimeMillis();
                return;
            }
            AsyncBaseLogs.makeELog("onTabClickAgain--->" + id);
            EventBusUtil.postEventByEventBus(new HomeTabEvent(id), "HomeTabEvent");
        }
    }

    //----------------------------点击事件---------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_recommend:
                MobclickAgent.onEvent(this, "home_match_dynamic_click");
                // The recommendation screen opens only when the banner was tapped rather than
                // dragged, and the banner data is requested again so it is up to date when the
                // user comes back.
                if (mMainRecommendView != null && !mMainRecommendView.isDrag()) {
                    startActivity(new Intent(this, HomeRecommendActivity.class));
                    mPresenter.requestGetRecommend();
                }
                break;
        }
    }

    /**
     * Sends the home list and match exposure reports. Only the NOMAL_USER home fragment has them,
     * so other types skip this. It runs on background events and on each exit path.
     */
    private void reportExposure() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mHomeMarkMainFragment != null) {
            mHomeMarkMainFragment.reportList();
            mHomeMarkMainFragment.reportMatch();
        }
    }

    /**
     * 上报本地缓存的曝光和点击数据
     */
    public void checkReport() {
        // Cached exposure and click batches are stored as strings. Each non-empty batch is
        // uploaded with type 0 for exposure or 1 for click, and reportSuccess clears that cache
        // once the upload succeeds.
        String exposureData = (String) ReportSPUtils.getExposure("key_exposure", "");
        if (!TextUtils.isEmpty(exposureData)) {
            reporterPresenter.reporterList(exposureData, 0);
        }
        String clickData = (String) ReportSPUtils.getClick("key_click", "");
        if (!TextUtils.isEmpty(clickData)) {
            reporterPresenter.reporterList(clickData, 1);
        }
    }


    //-------------------Mvp-View---------------------
    @Override
    public void onRefreshRecommend(HomeRecommendRightBean rightBean) {
        // The banner is visible only when both the count and the list are non-empty; missing data
        // hides it. setData runs before the visibility check, so getRecommend's hasData can see
        // the data later even while the banner is hidden. Example: a count of 3 with an empty list
        // stores the data but hides the banner.
        if (mMainRecommendView != null && rightBean.getData() != null) {
            mMainRecommendView.setData(rightBean.getData().getList(), rightBean.getData().getCount());
            if (rightBean.getData().getCount() != 0 && rightBean.getData().getList() != null && rightBean.getData().getList().size() != 0) {
                mMainRecommendView.setVisibility(View.VISIBLE);
            } else {
                mMainRecommendView.setVisibility(View.GONE);
            }
        } else {
            mMainRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示推荐框并刷新数据
     */
    private void getRecommend() {
        // Fades the banner in only when it is hidden and already holds data; a fade still running
        // is cancelled first. The presenter refresh is requested every time, even when nothing is
        // shown.
        if (mMainRecommendView.getVisibility() == View.GONE && mMainRecommendView.hasData()) {
            if (animation != null && isAnimation) {
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(this, R.anim.recommend_in_alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    isAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            mMainRecommendView.setAnimation(animation);
            mMainRecommendView.setVisibility(View.VISIBLE);
            mMainRecommendView.startFlipper();
        }
        mPresenter.requestGetRecommend();
    }

    /**
     * 隐藏推荐框
     */
    private void hiddenRecommend() {
        // Mirror of getRecommend: the banner fades out and stops flipping only if it is currently
        // visible, so repeated calls from onPause and tab switches do nothing more.
        if (mMainRecommendView.getVisibility() == View.VISIBLE) {
            if (animation != null && isAnimation) {
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(this, R.anim.recommend_out_alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    isAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            mMainRecommendView.setAnimation(animation);
            mMainRecommendView.setVisibility(View.GONE);
            mMainRecommendView.stopFlipper();
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Unread-count observer callback. It updates the tab badge, stores the count in the
        // presenter for the check in onTitleClickListen, and re-posts it as IMCountEvent for other
        // screens.
        if (mMainTabView != null) {
            mMainTabView.onCountChanged(count);
        }
        mPresenter.setUnreadCount(count);
        //通知页面消息数量变化
        IMCountEvent event = new IMCountEvent();
        event.setCount(count);
        EventBusUtil.postEventByEventBus(event, "IMCountEvent");
    }

    @Subscriber(tag = "LogoutEvent")
    public void jumpToLoginActivity(LogoutEvent event) {
        //标记正在登出
        mPresenter.setLogouting(true);
        if (JPPhoneManager.getInstance().isInitSuccess() && JPPhoneManager.getInstance().isVerifyEnable(this)) {
            AsyncBaseLogs.makeLog(getClass(), "JP-pre login start");
            JPPhoneManager.getInstance().preLogin(getApplicationContext());
        }
        Bundle bundle = new Bundle();
        if (event.isSexByChange()) {
            bundle.putInt("KEY_TYPE_ACTIVITY", 2);
        } else {
            if (event.getIsQuit()) {
                bundle.putInt("KEY_TYPE_ACTIVITY", 1);
            } else {
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
            }
        }
        openActivity(LoginActivity.class, bundle);
        CallWorkService.getInstance().asynClearAgora();
        ActivityStackManager.getAppManager().finishSingleAllActivity();
        ActivityStackManager.getAppManager().finishAllActivity();
        //关闭常驻服务
        if (UserStorage.getInstance().isResident()) {
            UserStorage.getInstance().setResident(false);
            getLiveServiceManager().stopSerivce(this);
        }
    }

    @Subscriber(tag = "RedEvent")
    public void hiddenRed(RedEvent event) {
        mMainTabView.hiddenRedPoint();
    }

    @Subscriber(tag = "CallRechargeMessageEvent")
    public void showCallRechargeNotEnogh(CallRechargeMessageEvent event) {
        // The toast is shown 1000 ms after the event, through a Handler on the current thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast("对方余额不足挂断");
            }
        }, 1000);
    }

    @Subscriber(tag = "CallNoBalanceEvent")
    void endCall(CallNoBalanceEvent event) {
        // The lack-of-balance dialog attaches to whichever activity is on top, not necessarily
        // this one. Button id 1 opens recharge through the router and logs the click, and any
        // other id only dismisses the dialog.
        Activity activity = ActivityStackManager.getAppManager().currentActivity();
        if (activity != null) {
            AppCommon.showLackBalanceDialog(activity, "金币不足,通话自动挂断", "TA在等你哦", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                @Override
                public void click(CustomMainDialog dialog, int id) {
                    dialog.dismiss();
                    if (id == 1) {
                        RouterUtil.openActivityByRouter(activity, "huhuspeed://recharge/index_activity");
                        MobclickAgent.onEvent(activity, "recharge_hangup_click");
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Subscriber(tag = "LiveMatchEvent")
    void matchInvation(LiveMatchEvent event) {
        mPresenter.showMatchInvitationView(event);
    }

    @Subscriber(tag = "RouterEvent")
    void routerOperation(RouterEvent event) {
        // Turns tab router URLs into in-app navigation. The pair and audio URLs set the match
        // sub-list to 0 or 1, select tab 1 and its radio button, run the fragment switch and then
        // open the matching list. The 1v1 URL affects only the NOMAL_USER home fragment, and the
        // dynamic URL resets the tab bar at index 2.
        if (event.getUrl().equals("huhuspeed://tab/pair_list")) {
            mPresenter.setMatchCurrent(0);
            mMainTabView.setCurrSel(1);
            mMainTabView.changeRadioButtonStatu(1);
            addFragmentToStack();
            if (mMatchMainFragment != null) {
                mMatchMainFragment.pushToMatchList();
            }
        } else if (event.getUrl().equals("huhuspeed://tab/audio_list")) {
            mPresenter.setMatchCurrent(1);
            mMainTabView.setCurrSel(1);
            mMainTabView.changeRadioButtonStatu(1);
            addFragmentToStack();
            if (mMatchMainFragment != null) {
                mMatchMainFragment.pushToAudioList();
            }
        } else if (event.getUrl().equals("huhuspeed://tab/1v1_list")) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && mHomeMarkMainFragment != null) {
                mHomeMarkMainFragment.pushTo1V1List();
            }
        } else if (event.getUrl().equals("huhuspeed://tab/dynamic_list")) {
            if (mMainTabView != null) {
                mMainTabView.reSetCurrentTabAtIndex(2);
            }
        }
    }

    @Subscriber(tag = "PermissonEvent")
    void matchPermisson(PermissonEvent event) {
        // Mode 21 is the only permission event mode handled here; for it the jump manager
        // continues the match start.
        if (event.getMode() == 21) {
            MainJumpManager.getInstance().pushToMatchBegin();
        }
    }

    @Subscriber(tag = "OpenMatchEvent")
    void openMatch(OpenMatchEvent event) {
        // Events with no action are ignored. An action containing the match-video route starts a
        // video match, and any other action is treated as an audio match.
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        if (event.getAction().contains("huhuspeed://match/match_video_activity")) {
            MainJumpManager.getInstance().webToMatchBegin(event.getAction());
        } else {
            MainJumpManager.getInstance().webToAudioBegin(event.getAction());
        }
    }

    //--------------------应用前后台状态检测--------------------
    @Subscriber(tag = "BackGroundEvent")
    private void appInBackGround(BackGroundEvent event) {
        //已退出程序时不处理
        if (!mPresenter.isExit()) {
            // Once the exit flag is set, the exit path has already sent offline "0", so this
            // handler does nothing. Otherwise logged-in users send "1", the home video stops on
            // tab 0, and exposures are sent.
            if (null != mPresenter && UserStorage.getInstance().isLogin()) {
                mPresenter.requestUserOrGirlOffLine("1");
            }
            if (getCurrSel() == 0) {
                stopHomeVideo();
            }
            reportExposure();
        }
    }

    @Subscriber(tag = "ForeGroundEvent")
    private void appInForeGround(ForeGroundEvent event) {
        //通知服务器打开应用
        if (null != mPresenter && UserStorage.getInstance().isLogin()) {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mPresenter.requestOpenApp("", "", "", "", "", "", false);
            } else {
                mPresenter.requestOpenGirlApp("", "", "", "", "", "", false);
            }
        }
        if (mHomeMarkMainFragment != null && AppUtils.isActivityTop(MainActivity.class, this) && getCurrSel() == 0) {
            mHomeMarkMainFragment.onForeGround();
        }
        if (AppUtils.isActivityTop(MainActivity.class, this) && getCurrSel() == 0) {
            startHomeVideo();
        }
        if (mChatMainFragment != null && AppUtils.isActivityTop(MainActivity.class, this) && getCurrSel() == 3) {
            mChatMainFragment.onForeGround();
        }
        //校准时间戳(请求服务器时间)
        ServerTimerManager.getInstance().requestServerTime(true);
        //检测音视频通信
        CallWorkService.getInstance().checkRtmUpdateAndTimerTask();
    }

    /**
     * 视频聊中常亮设置开关
     */
    @Subscriber(mode = ThreadMode.POST, tag = "SingleVideoProEvent")
    private void SingleVideoProStatus(SingleVideoProEvent event) {
        // Type 0 turns keep-screen-on on. Any other type turns it off, unless a match call is on
        // top or in progress, in which case the screen stays on.
        if (event.getType() == 0) {
            AsyncBaseLogs.makeLog(getClass(), "开启视频聊更改常亮设置");
            setScreenOn();
        } else {
            //相亲直播中保持常亮
            if (AppUtils.isActivityTop(MatchCallActivity.class, this) || CallCheckUtil.isMatch()) {
                AsyncBaseLogs.makeLog(getClass(), "正在相亲直播，不能取消常亮设置");
                return;
            }
            AsyncBaseLogs.makeLog(getClass(), "关闭视频聊更改常亮设置");
            setScreenOff();
        }
    }

    @Subscriber(mode = ThreadMode.POST, tag = "CallLockScreenEvent")
    public void singleVideoLockScreen(CallLockScreenEvent event) {
        // The work is posted to the main looper because this subscriber runs on the posting thread
        // and the body touches fragments and dialogs. Besides the screen-on check, it cancels
        // pending video requests in both MARK_USER home fragments, closes a floating video box
        // with a toast, and cancels any pending video request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //相亲直播中保持常亮
                if (AppUtils.isActivityTop(MatchCallActivity.class, MainActivity.this) || CallCheckUtil.isMatch()) {
                    AsyncBaseLogs.makeLog(getClass(), "正在相亲直播，不能取消常亮设置");
                } else {
                    setScreenOff();
                }
                //取消匹配
                if (mHomeNomalMainFragment != null) {
                    mHomeNomalMainFragment.cancelVideoRequest();
                }
                if (mHomeNomalFragment != null) {
                    mHomeNomalFragment.cancelVideoRequest();
                }
                //如果处于视频聊框内，直接关闭视频框
                if (SingleVideoProEntrance.getInstance().isShowFloatBox()) {
                    SingleVideoProEntrance.getInstance().closeDialog();
                    SingleVideoProEntrance.getInstance().closeVideoProBox(true);
                    ToastUtil.showToast("视频聊中，不可以锁屏");
                }
                //取消匹配视频聊
                SingleVideoProEntrance.getInstance().cancelVideoProRequest();
            }
        });
    }

    @Subscriber(tag = "HomeRecommendEvent")
    public void girlRecommend(HomeRecommendEvent event) {
        // Shows a centre recommendation only while this activity is on top, the today dialog is
        // not showing, and tab 0, 1 or 2 is selected. Type 0 shows the match dialog, keyed by uid,
        // which enters the room on commit. Other types show the single dialog, keyed by the room
        // creator id, which starts a video channel.
        if (!AppUtils.isActivityTop(getClass(), this)) {
            return;
        }
        if (toDayDialog != null && toDayDialog.get() != null && toDayDialog.get().isShowing()) {
            return;
        }
        //仅在前三个tab显示
        if (getCurrSel() == 0 || getCurrSel() == 1 || getCurrSel() == 2) {
            if (event.getRecommendInfo().getRecommend_type() == 0) {
                // Report action codes used by both centre dialogs: 0 on show, 2 on commit with id
                // 0 and 1 on other commits, 3 on cancel, 4 on auto-hide and 5 on back.
                reporterPresenter.reporterLog("" + event.getRecommendInfo().getUid(), "centre_re_pair_0", 0);

                recommendDialog = AppCommon.showHomeMatchDialog(this, event.getRecommendInfo(), new HomeMatchRecommendDialog.CustomDialogButtonClickLisener() {
                    @Override
                    public void onCommit(HomeMatchRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                        if (id == 0) {
                            reporterPresenter.reporterLog("" + event.getRecommendInfo().getUid(), "centre_re_pair_0", 2);
                        } else {
                            reporterPresenter.reporterLog("" + event.getRecommendInfo().getUid(), "centre_re_pair_0", 1);
                        }

                        pushCurrentRoom(info.getChannel_name(), info.getRoom_id(), info.getRoom_create_id(), info.getName(), info.getHead_img());
                    }

                    @Override
                    public void onCancel() {
                        reporterPresenter.reporterLog("" + event.getRecommendInfo().getUid(), "centre_re_pair_0", 3);
                    }

                    @Override
                    public void onDismiss() {
                        recommendDialog = null;
                    }

                    @Override
                    public void onBackClick() {
                        reporterPresenter.reporterLog("" + event.getRecommendInfo().getUid(), "centre_re_pair_0", 5);
                    }
                });
                // The 10-second auto-hide is scheduled after the dialog is assigned. The timer
                // holds this dialog instance, so it closes only this dialog and only if it is
                // still showing.
                hiddenDialog(recommendDialog, "" + event.getRecommendInfo().getUid(), "centre_re_pair_0");
            } else {
                reporterPresenter.reporterLog("" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0", 0);

                recommendDialog = AppCommon.showHomeSingleDialog(this, event.getRecommendInfo(), new HomeSingleRecommendDialog.CustomDialogButtonClickLisener() {
                    @Override
                    public void onCommit(HomeSingleRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                        if (id == 0) {
                            reporterPresenter.reporterLog("" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0", 2);
                        } else {
                            reporterPresenter.reporterLog("" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0", 1);
                        }

                        UserListDataBean userBean = new UserListDataBean();
                        userBean.setId(event.getRecommendInfo().getRoom_create_id());
                        userBean.setHeadImg(event.getRecommendInfo().getHead_img());
                        userBean.setUsername(event.getRecommendInfo().getName());
                        AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                        SingleVideoProEntrance.getInstance().startGirlVideoProChannel(MainActivity.this, userBean, null);
                    }

                    @Override
                    public void onCancel() {
                        reporterPresenter.reporterLog("" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0", 3);
                    }

                    @Override
                    public void onBackClick() {
                        reporterPresenter.reporterLog("" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0", 5);
                    }

                    @Override
                    public void onDismiss() {
                        recommendDialog = null;
                    }
                });
                hiddenDialog(recommendDialog, "" + event.getRecommendInfo().getRoom_create_id(), "centre_re_wait_0");
            }

        }
    }

    @Subscriber(tag = "HomeGirlEvent")
    public void girlRecommendV2(HomeGirlEvent event) {
        if (!AppUtils.isActivityTop(getClass(), this)) {
            return;
        }

        // Any showing centre recommendation is dismissed first, so the girl dialog never shows on
        // top of it.
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
            recommendDialog = null;
        }
        HomeGirlDialog dialog = AppCommon.showHomeGirlDialog(this, event.getRecommendInfo(), new HomeGirlDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(HomeGirlDialog dialog, HomeRecommendBean.RecommendInfo info) {
                if (info != null) {
                    reporterPresenter.reporterWaitGirlLog("" + info.getRoom_create_id(), 2);
                }

                // On commit, a balance below the price opens recharge and leaves the dialog up.
                // Otherwise the dialog closes and type 1 starts an auto-accepted video channel
                // while other types enter the room. Report codes here are 0 show, 1 cancel, 2
                // commit and 3 chat.
                if (UserStorage.getInstance().getBlance() < info.getPrice()) {
                    getMainPopManager().showRechargeDialog();
                } else {
                    dialog.dismiss();
                    if (info.getRecommend_type() == 1) {
                        UserListDataBean userBean = new UserListDataBean();
                        userBean.setId(info.getRoom_create_id());
                        userBean.setHeadImg(info.getHead_img());
                        userBean.setUsername(info.getName());
                        userBean.setAutoAccpet(true);
                        AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                        SingleVideoProEntrance.getInstance().startGirlVideoProChannel(MainActivity.this, userBean, null);
                    } else {
                        pushCurrentRoom(info.getChannel_name(), info.getRoom_id(), info.getRoom_create_id(), info.getName(), info.getHead_img());
                    }
                }
            }

            @Override
            public void onCancel(HomeRecommendBean.RecommendInfo info) {
                if (info != null) {
                    reporterPresenter.reporterWaitGirlLog("" + info.getRoom_create_id(), 1);
                }
            }

            @Override
            public void onChat(HomeGirlDialog dialog, HomeRecommendBean.RecommendInfo info) {
                if (info != null) {
                    reporterPresenter.reporterWaitGirlLog("" + info.getRoom_create_id(), 3);
                }


                // The chat opens with the peer id "girl_" plus the creator id, the same prefix
                // pushCurrentRoom uses for hosts, and with recharge_type "1" in the extras bundle.
                Bundle bundle = new Bundle();
                bundle.putString("recharge_type", "1");
                RongIM.getInstance().startConversation(MainActivity.this, io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                        "girl_" + info.getRoom_create_id(), info.getName(), bundle);
            }

            @Override
            public void onShow(HomeRecommendBean.RecommendInfo info) {
                if (info != null) {
                    reporterPresenter.reporterWaitGirlLog("" + info.getRoom_create_id(), 0);
                }
                //暂时暂停定时器
                UserStorage.getInstance().setStopTimer(true);
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                }
                vibrator.vibrate(3000);
            }

            @Override
            public void onDismiss(HomeRecommendBean.RecommendInfo info) {
                //恢复定时器
                UserStorage.getInstance().setStopTimer(false);
                mGirlDialog = null;
                if (vibrator != null) {
                    vibrator.cancel();
                    vibrator = null;
                }
            }
        });
        mGirlDialog = new WeakReference<>(dialog);
    }

    /**
     * 打招呼弹窗处理
     */
    @Subscriber(tag = "HomeDayEvent")
    public void girlDay(HomeDayEvent event) {

        // An empty or missing list shows nothing but still sets setHomeDay(true), just as
        // dismissing the dialog does.
        if (event.getUserBeans() == null || event.getUserBeans().size() == 0) {
            AsyncBaseLogs.makeLog(getClass(), "今日缘分数据获取数据为空");
            UserStorage.getInstance().setHomeDay(true);
            return;
        }

        // Show, send and close are each logged under "today_recommend" with the BOY constants for
        // NOMAL_USER and the GIRL constants for everyone else.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_BOY_SHOW);
        } else {
            reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_GIRL_SHOW);
        }

        HomeDayDialog dialog = MainPopManager.showHomeDayDialog(this, event.getUserBeans(), new HomeDayDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onSendMsg(HomeDayDialog dialog, List<UserToDayBean.UserDayBean> selectedMsg) {
                dialog.dismiss();
                AsyncBaseLogs.makeLog(getClass(), "今日缘分打招呼");
                // Only the entries the user selected are turned into ids and passed to
                // sendHomeDayMsg.
                mPresenter.sendHomeDayMsg(mPresenter.getUserIds(selectedMsg));
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_BOY_SEND);
                } else {
                    reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_GIRL_SEND);
                }
            }

            @Override
            public void onDismiss(boolean isShowDayGirl) {
                //画面已显示
                UserStorage.getInstance().setShowDayGirl(isShowDayGirl);
                //日请求变成true
                UserStorage.getInstance().setHomeDay(true);

            }

            @Override
            public void onClose() {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_BOY_CLOSE);
                } else {
                    reporterPresenter.reporterLog("", "today_recommend", ReporterConstant.LOG_TODAY_GIRL_CLOSE);
                }
            }
        });
        toDayDialog = new WeakReference<>(dialog);

    }

    @Subscriber(tag = "MainPopViewEvent")
    public void onPopViewEvent(MainPopViewEvent event) {
        // Only the POP_MAIN_MONEY pop type is handled; the null check comes before equals.
        if (null != event.getPopType() && event.getPopType().equals("POP_MAIN_MONEY")) {
            getMainPopManager().hiddenMainMoneyPopView();
        }
    }

    @Subscriber(tag = "UserAuditSuccessEvent")
    public void refreshAuditState(UserAuditSuccessEvent event) {
        // After audit success the presenter's girl status is reset and the home area is rebuilt.
        // HomeNomalFragment is removed, and HomeNomalMainFragment is added if not already held,
        // hidden when another tab is selected so it does not show over that tab.
        mPresenter.resetGirlStatus();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mHomeNomalFragment != null) {
            transaction.remove(mHomeNomalFragment);
        }
        if (mHomeNomalMainFragment == null) {
            mHomeNomalMainFragment = HomeNomalMainFragment.newInstance();
            transaction.add(R.id.fragment_container, mHomeNomalMainFragment, "HomeNomalMainFragment");
            if (getCurrSel() != 0) {
                transaction.hide(mHomeNomalMainFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Subscriber(mode = ThreadMode.POST, tag = "LiveServiceEvent")
    public void refreshResidentState(LiveServiceEvent event) {
        // Starts or stops the resident notification service to match the stored setting. The event
        // is never read, which is why initUiAndListener can pass null.
        if (UserStorage.getInstance().isResident()) {
            getLiveServiceManager().setNotifyId(1);
            getLiveServiceManager().setNotificationTitle("呼呼极速版正在运行，确保你及时接收消息提醒");
            getLiveServiceManager().startService(this);
        } else {
            getLiveServiceManager().stopSerivce(this);
        }
    }


    private void pushCurrentRoom(String channel_name, int room_id, int id, String name, String headImg) {
        // The room is saved in current_info before the permission check with code 24. If
        // permission is already granted the room opens at once. Otherwise the permission dialog is
        // held weakly, and onRequestMatchPermissionsSuccess later opens the room from
        // current_info.
        current_info = new MatchJoinDataInfo();
        current_info.setCreateId(id);
        current_info.setChannel_name(channel_name);
        current_info.setRoomId(room_id);
        current_info.setHostName(name);
        current_info.setHostHeadImg(headImg);
        CallPermissonManager.checkVideoPermisson(this, 24, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                // The caller joins as the main party when its own uid equals the room creator id.
                // The host is passed as "girl_" plus that id.
                boolean isMainCountent = UserStorage.getInstance().getUid() == id;
                AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                LiveMatchManager.matchMakerStart(MainActivity.this, isMainCountent, "", channel_name, String.valueOf(room_id), "girl_" + String.valueOf(id), name, headImg);
            }

            @Override
            public void showDialog(PermissonDialog dialog) {
                mPermissonDialog = new WeakReference<>(dialog);
            }

            @Override
            public void hasNoPermisson() {

            }
        });
    }

    public void hiddenDialog(Dialog dialog, String uid, String class_type) {

        // Closes the dialog after 10000 ms if it is still showing, logs action 4 for the given id
        // and type, and nulls recommendDialog. Example: a dialog the user closed after 3 s is no
        // longer showing at 10 s, so nothing is logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    reporterPresenter.reporterLog(uid, class_type, 4);
                    dialog.dismiss();
                    recommendDialog = null;
                }
            }
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        // Listeners, the location service and the network receiver are released before
        // super.onDestroy. The tab bar, the unread observer and the event bus registration are
        // released after it. The removals at the end are added to the last stored transaction.
        IMServiceManager.getInstance().removeIMServiceLoginListener();
        HLocationManager.getInstance().removeLocationLisenter(this);
        HLocationManager.getInstance().onReleaseLocationService();
        //注销网络监听器
        destoryNetWorkReceiver();
        CallModuleObserve.getInstance().removeScreenLockLisenter(this);
        super.onDestroy();
        if (mMainTabView != null) {
            mMainTabView.setMainTabViewOnClickLisenter(null);
            mMainTabView.onRelease();
            mMainTabView = null;
        }
        IMServiceManager.getInstance().removeUnReadMessageCountChangedObserver(MainActivity.this);
        EventBus.getDefault().unregister(this);
        //清空所有栈暂存数据
        if (transaction != null) {
            if (this.mHomeNomalFragment != null) {
                transaction.remove(mHomeNomalFragment);
            }
            if (this.mHomeNomalMainFragment != null) {
                transaction.remove(mHomeNomalMainFragment);
            }
            if (this.mHomeMarkMainFragment != null) {
                transaction.remove(mHomeMarkMainFragment);
            }
            if (this.mChatMainFragment != null) {
                transaction.remove(mChatMainFragment);
            }
            if (this.mMineFragment != null) {
                transaction.remove(mMineFragment);
            }
            if (this.mMatchMainFragment != null) {
                transaction.remove(mMatchMainFragment);
            }
            if (this.mDynamicFragmet != null) {
                transaction.remove(mDynamicFragmet);
            }


        }
    }

    //-----------权限回调-------------
    @Override
    protected void onRequestMatchPermissionsFail() {
        super.onRequestMatchPermissionsFail();
        // The failure toast appears only for a room entered from the first-match dialog, and only
        // once per click because the flag is reset.
        if (clickFirstMatch) {
            clickFirstMatch = false;
            ToastUtil.showToast("进入直播间失败，请授予相关权限");
        }
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // A permission dialog that is still showing is dismissed unless the activity is finishing.
        // The room saved by pushCurrentRoom is then entered, and current_info is nulled so a later
        // grant does not enter it again.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        if (current_info != null) {
            boolean isMainCountent = UserStorage.getInstance().getUid() == current_info.getCreateId();
            AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
            LiveMatchManager.matchMakerStart(MainActivity.this, isMainCountent, "", current_info.getChannel_name(),
                    String.valueOf(current_info.getRoomId()), "girl_" + String.valueOf(current_info.getCreateId()), current_info.getHostName(), current_info.getHostHeadImg());
            current_info = null;
        }
    }

    @Override
    public void reportSuccess(int type) {
        // Type 0 empties the cached exposure batch and any other type empties the click batch, so
        // checkReport does not upload them again.
        if (type == 0) {
            AsyncBaseLogs.makeLog(getClass(), "上报曝光成功");
            ReportSPUtils.putExposure("key_exposure", "");
        } else {
            AsyncBaseLogs.makeLog(getClass(), "上报点击成功");
            ReportSPUtils.putClick("key_click", "");
        }
    }

    @Override
    public void reportMatchSuccess(int type) {
        // Same clearing as reportSuccess, but for the separate match recommendation exposure and
        // click caches.
        if (type == 0) {
            AsyncBaseLogs.makeLog(getClass(), "上报相亲推荐曝光成功");
            ReportSPUtils.putExposure("key_match_exposure", "");
        } else {
            AsyncBaseLogs.makeLog(getClass(), "上报相亲推荐点击成功");
            ReportSPUtils.putClick("key_match_click", "");
        }
    }

    //----------------------定位回调------------------------
    @Override
    public void onLocationChanged(Location location) {
        // Each non-null fix starts an address lookup, answered in onLocationAddressSuccess or
        // onLocationAddressError, and runs the presenter's first-time permission check.
        if (null != location) {
            AsyncBaseLogs.makeELog(getClass(), "onLocationChanged:" + location.toString());
            HLocationManager.getInstance().fetchAddress();
            //检测权限管理
            mPresenter.userFirstCheckPermission(this);
        }
    }

    @Override
    public void onLocationNoPermisson() {
        AsyncBaseLogs.makeELog(getClass(), "onLocationNoPermisson");
    }

    @Override
    public void onLocationNoGps() {
        AsyncBaseLogs.makeELog(getClass(), "onLocationNoGps");
    }

    @Override
    public void onLocationGpsStateChange(int status) {
    }

    @Override
    public void onLocationAddressError(int error) {
        AsyncBaseLogs.makeLog(getClass(), "onLocationAddressError:" + error);
    }

    @Override
    public void onLocationAddressSuccess(Address addess) {
        AsyncBaseLogs.makeELog(getClass(), "onLocationAddressSuccess:" + addess);
        // Location is uploaded once, guarded by the presenter's isHasUpdateLocation flag. City
        // prefers the sub-admin area and falls back to the locality when that is empty; for
        // example, an empty sub-admin area and a locality "X" send "X". Coordinates are sent as
        // strings built from the doubles.
        if (addess != null && !mPresenter.isHasUpdateLocation()) {
            AsyncBaseLogs.makeLog(getClass(), "onLocationAddressSuccess:开始上传");
            String city = TextUtils.isEmpty(addess.getSubAdminArea()) ? addess.getLocality() : addess.getSubAdminArea();
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mPresenter.requestOpenApp(addess.getCountryName(), addess.getAdminArea(), city, addess.getFeatureName(), "" + addess.getLatitude(), "" + addess.getLongitude(), true);
            } else {
                mPresenter.requestOpenGirlApp(addess.getCountryName(), addess.getAdminArea(), city, addess.getFeatureName(), "" + addess.getLatitude(), "" + addess.getLongitude(), true);
            }
            mPresenter.setHasUpdateLocation(true);
        }
    }

    @Subscriber(tag = "HLocationEvent")
    public void LocationResult(HLocationEvent event) {
        // Mode 1 re-runs the presenter's first-time permission check; other modes are ignored.
        if (event.getMode() == 1) {
            mPresenter.userFirstCheckPermission(this);
        }
    }

    public void startHomeVideo() {
        // Sends the video start to the home fragment that matches: HomeMarkMainFragment for
        // NOMAL_USER, HomeNomalMainFragment for other types with girl status on, and
        // HomeNomalFragment.onStartVideo otherwise. A missing fragment is skipped.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mHomeMarkMainFragment != null) {
                mHomeMarkMainFragment.onCheckVideo(true);
            }
        } else {
            if (mPresenter.isGirlIsStatus()) {
                if (mHomeNomalMainFragment != null) {
                    mHomeNomalMainFragment.onCheckVideo(true);
                }
            } else {
                if (mHomeNomalFragment != null) {
                    mHomeNomalFragment.onStartVideo();
                }
            }
        }
    }

    private void stopHomeVideo() {
        // Mirror of startHomeVideo that sends the stop to the same fragment, chosen by user type
        // and girl status.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mHomeMarkMainFragment != null) {
                mHomeMarkMainFragment.onCheckVideo(false);
            }
        } else {
            if (mPresenter.isGirlIsStatus()) {
                if (mHomeNomalMainFragment != null) {
                    mHomeNomalMainFragment.onCheckVideo(false);
                }
            } else {
                if (mHomeNomalFragment != null) {
                    mHomeNomalFragment.onStopVideo();
                }
            }
        }
    }


    @Override
    public void onResult(final Conversation conversation) {
        // Unread-conversation path for the left button. It uses the same pending flag and 1000 ms
        // fallback as onTitleClickListen, but passes the conversation's target id minus its first
        // five characters, plus its unread count. Example: a target "girl_123" becomes "123".
        if (!mPresenter.isGetRecommend()) {
            mPresenter.setGetRecommend(true);
            mPresenter.requestGetLeftRecommendV2(true, conversation.getTargetId().substring(5), conversation.getUnreadMessageCount());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter.isGetRecommend()) {
                        mPresenter.cencelLeftRecommendV2();
                        finishMainActivity(false);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onNoConversation() {
        // An empty unread list, like an error in the lookup, goes straight to the two-press exit
        // check.
        AsyncBaseLogs.makeELog("未读消息列表为空");
        finishMainActivity(false);
    }

    @Override
    public void onError() {
        AsyncBaseLogs.makeELog("未读消息列表错误");
        finishMainActivity(false);
    }

    /**
     * 返回键推荐结果
     */
    @Override
    public void onLeftRecommend(HomeRecommendBean homeBean, boolean isShow, String conversation_id, int unReadCount) {
        // The pending flag is cleared first, so the 1000 ms fallback will not also exit. Type 0
        // needs a recommendation with a channel name. Type 2 needs girl info, which is stamped
        // with the unread count. Any other type needs a non-empty list. A missing piece falls back
        // to finishMainActivity.
        mPresenter.setGetRecommend(false);
        if (homeBean.getData() != null) {
            if (homeBean.getData().getType() == 0) {
                if (homeBean.getData().getRecommend_info() == null || TextUtils.isEmpty(homeBean.getData().getRecommend_info().getChannel_name())) {
                    finishMainActivity(false);
                    return;
                }
                showLeftDialog(homeBean.getData().getRecommend_info());
            } else if (homeBean.getData().getType() == 2) {
                if (homeBean.getData().getGirl_info() == null) {
                    finishMainActivity(false);
                    return;
                }
                homeBean.getData().getGirl_info().setUnreadNum(unReadCount);
                showLeftDialog(homeBean.getData().getGirl_info());
            } else {
                if (homeBean.getData().getRecommend_list() == null || homeBean.getData().getRecommend_list().size() == 0) {
                    finishMainActivity(false);
                    return;
                }
                showLeftListDialog(homeBean.getData().getRecommend_list());
            }
        } else {
            finishMainActivity(false);
        }
    }

    @Override
    public void onLeftRecommendFail() {
        // A failed request clears the pending flag and falls back to the exit check, just as an
        // empty result does.
        mPresenter.setGetRecommend(false);
        finishMainActivity(false);
    }

    private void finishMainActivity(boolean type) {
        // Two-press exit. It exits when type is true or the last toast press was within 2000 ms;
        // otherwise it shows the toast and stamps mExitTime. Example: presses at t=10000 and
        // t=11500 exit (1500 ≤ 2000), while presses at t=10000 and t=12500 show the toast twice.
        mPresenter.setGetRecommend(false);
        if ((System.currentTimeMillis() - mExitTime) <= 2000 || type) {
            // The exit sets the presenter's exit flag so later background events are ignored. It
            // then sends offline "0" for logged-in users, sends exposures, clears the session and
            // call engine, and finishes every activity.
            mPresenter.setExit(true);
            if (null != mPresenter && UserStorage.getInstance().isLogin()) {
                mPresenter.requestUserOrGirlOffLine("0");
            }
            reportExposure();
            //--------------清除IM连接------------------
            CallWorkService.getInstance().clearSession();
            CallWorkService.getInstance().asynClearAgora();
            ActivityStackManager.getAppManager().finishAllActivity();
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        }
    }

    private void showLeftDialog(HomeRecommendBean.RecommendInfo recommendInfo) {
        // NOMAL_USER logs under "left_re_pair_0" through reporterLog and other types under
        // "left_re_pair_1" through reporterLogByGirl. Codes are 0 show, 2 or 1 commit by id, 3
        // cancel, 4 close and 5 back.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            reporterPresenter.reporterLog("" + recommendInfo.getUid(), "left_re_pair_0", 0);
        } else {
            reporterPresenter.reporterLogByGirl("" + recommendInfo.getUid(), "left_re_pair_1", 0);
        }

        HomeLeftMatchRecommendDialog dialog = AppCommon.showHomeLeftMatchDialog(this, recommendInfo, new HomeLeftMatchRecommendDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(HomeLeftMatchRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    if (id == 0) {
                        reporterPresenter.reporterLog("" + info.getUid(), "left_re_pair_0", 2);
                    } else {
                        reporterPresenter.reporterLog("" + info.getUid(), "left_re_pair_0", 1);
                    }
                } else {
                    if (id == 0) {
                        reporterPresenter.reporterLogByGirl("" + info.getUid(), "left_re_pair_1", 2);
                    } else {
                        reporterPresenter.reporterLogByGirl("" + info.getUid(), "left_re_pair_1", 1);
                    }
                }
                pushCurrentRoom(info.getChannel_name(), info.getRoom_id(), info.getRoom_create_id(), info.getName(), info.getHead_img());
            }

            @Override
            public void onCancel(HomeLeftMatchRecommendDialog dialog1) {
                // Cancel forces the exit with true, so no second press is needed.
                finishMainActivity(true);
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    reporterPresenter.reporterLog("" + recommendInfo.getUid(), "left_re_pair_0", 3);
                } else {
                    reporterPresenter.reporterLogByGirl("" + recommendInfo.getUid(), "left_re_pair_1", 3);
                }
            }

            @Override
            public void onClose() {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    reporterPresenter.reporterLog("" + recommendInfo.getUid(), "left_re_pair_0", 4);
                } else {
                    reporterPresenter.reporterLogByGirl("" + recommendInfo.getUid(), "left_re_pair_1", 4);
                }
            }

            @Override
            public void onBackClick() {
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    reporterPresenter.reporterLog("" + recommendInfo.getUid(), "left_re_pair_0", 5);
                } else {
                    reporterPresenter.reporterLogByGirl("" + recommendInfo.getUid(), "left_re_pair_1", 5);
                }
            }
        });
        mLeftDialog = new WeakReference<>(dialog);
    }

    private void showLeftDialog(HomeRecommendBean.RecommendUser userBean) {
        // Left-button message dialog, logged under "left_re_chat_0". Commit opens a private chat
        // with "girl_" plus the user's type id and moves the tab bar to tab 3. Cancel forces the
        // exit.
        reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 0);
        HomeLeftMessageDialog dialog = AppCommon.showHomeLeftMessageDialog(this, userBean, new HomeLeftMessageDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(HomeLeftMessageDialog dialog1, HomeRecommendBean.RecommendUser user, int id) {
                if (id == 0) {
                    reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 2);
                } else {
                    reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 1);
                }
                RongIM.getInstance().startPrivateChat(MainActivity.this, "girl_" + String.valueOf(user.getTypeId()), user.getName());
                if (mMainTabView != null) {
                    mMainTabView.reSetCurrentTabAtIndex(3);
                }
            }

            @Override
            public void onClose() {
                reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 4);
            }

            @Override
            public void onBackClick() {
                reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 5);
            }

            @Override
            public void onCancel(HomeLeftMessageDialog dialog1) {
                reporterPresenter.reporterLog("" + userBean.getTypeId(), "left_re_chat_0", 3);
                finishMainActivity(true);
            }
        });
        mLeftDialog = new WeakReference<>(dialog);
    }

    private void showLeftListDialog(List<HomeRecommendBean.RecommendInfo> list) {
        // Each entry is logged under "left_recommend_pair" for recommend_type 0 and
        // "left_recommend_wait" otherwise. Codes are 0 show, 1 or 2 commit by id, 3 change, 4 or 5
        // exit by id, and 6 close.
        HomeLeftMatchRecommendListDialog dialog = AppCommon.showHomeLeftMatchListDialog(this, list,
                new HomeLeftMatchRecommendListDialog.CustomDialogButtonClickLisener() {
                    @Override
                    public void onCommit(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                        if (info.getRecommend_type() == 0) {
                            if (id == 0) {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 1);
                            } else {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 2);
                            }
                            dialog.dismiss();
                            pushCurrentRoom(info.getChannel_name(), info.getRoom_id(), info.getRoom_create_id(), info.getName(), info.getHead_img());
                        } else {
                            if (id == 0) {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 1);
                            } else {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 2);
                            }
                            // A wait entry needs a balance at least equal to its price. Otherwise
                            // recharge opens and the list stays up; with enough balance, an
                            // auto-accepted video channel starts.
                            if (UserStorage.getInstance().getBlance() < info.getPrice()) {
                                getMainPopManager().showRechargeDialog();
                            } else {
                                dialog.dismiss();
                                UserListDataBean userBean = new UserListDataBean();
                                userBean.setId(info.getRoom_create_id());
                                userBean.setHeadImg(info.getHead_img());
                                userBean.setUsername(info.getName());
                                userBean.setAutoAccpet(true);
                                AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                                SingleVideoProEntrance.getInstance().startGirlVideoProChannel(MainActivity.this, userBean, null);
                            }

                        }
                    }

                    @Override
                    public void onClose(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info) {
                        if (info.getRecommend_type() == 0) {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 6);
                        } else {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 6);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onExit(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                        if (info.getRecommend_type() == 0) {
                            if (id == 0) {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 4);
                            } else {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 5);
                            }
                        } else {
                            if (id == 0) {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 4);
                            } else {
                                reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 5);
                            }
                        }

                        // Exit dismisses the list and forces the app exit, while close only
                        // dismisses the list.
                        dialog.dismiss();
                        finishMainActivity(true);
                    }

                    @Override
                    public void onChange(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info) {
                        if (info.getRecommend_type() == 0) {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 3);
                        } else {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 3);
                        }
                    }

                    @Override
                    public void onShow(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info) {
                        if (info.getRecommend_type() == 0) {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_pair", 0);
                        } else {
                            reporterPresenter.reporterLog("" + info.getRoom_create_id(), "left_recommend_wait", 0);
                        }
                    }
                });
        mLeftDialog = new WeakReference<>(dialog);

    }

    /**
     * 升级
     */
    public void checkUpdate() {
        // The update dialog attaches to the top activity, falling back to this one. The first call
        // creates and runs the checker; later calls rebuild and rerun it only while no update
        // dialog is showing, so a visible dialog is not replaced.
        Activity activity = ActivityStackManager.getAppManager().currentActivity();
        if (activity == null) {
            activity = this;
        }
        if (null == updateManager) {
            synchronized (MainActivity.class) {
                if (null == updateManager) {
                    updateManager = new MultipleDownload(activity, this);
                    updateManager.checkedVersion();
                }
            }
        } else if (!updateManager.isShowDialog()) {
            updateManager = new MultipleDownload(activity, this);
            updateManager.checkedVersion();
        }
    }

    /**
     * OpenInstall 启动处理
     */
    private void startApp() {
        // Starts install-attribution handling; it is called only when the activity was not opened
        // with the login extra.
        OpenInstallManager.getInstance().startAppTopOpenInstall();
    }

}
