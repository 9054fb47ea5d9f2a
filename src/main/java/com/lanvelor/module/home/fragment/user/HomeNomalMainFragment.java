/*
 * Builds a two-tab home page and runs the flow that starts a one-to-one video room from a button.
 * initUiAndListener sets things up in a fixed order: initUI fills titleList and videoIndex,
 * initFragments fills mFragments in the matching order, initViewPager wraps the pages in an
 * adapter, and initMagicIndicator draws tabs from titleList. The add-room button starts a chain of
 * permission checks: video (request code 24), overlay window (28) and background start (29). Each
 * step moves to the next on success, or when a PermissonEvent with the same code arrives through
 * the event bus. After the last step the presenter is asked to create the room, and
 * addVideoRoomSuccess opens the floating video window.
 */
package com.lanvelor.module.home.fragment.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionUtils;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.HomePagerTitleView;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeNomalFragmentAdapter;
import com.lanvelor.module.home.iview.IHomeUserView;
import com.lanvelor.module.home.presenter.HomeUserPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.callkit.widget.ConnectStateView;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMLoginManager;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.call.WaitVideoBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.common.event.HomeTabEvent;
import com.melrivel.match.livemanager.LiveManager;
import com.melrivel.match.livemanager.imp.LiveManagerCallBack;

import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the view for HomeUserPresenter; among the view callbacks shown, only addVideoRoomSuccess
 * does any work.
 */
public class HomeNomalMainFragment extends BaseFragment<HomeUserPresenter> implements IHomeUserView {

    public static final String TAG = "HomeNomalMainFragment";
    private ViewPager mViewPager;
    /**
     * Two instances of the same page class, told apart only by the string passed to getInstance.
     */
    private HomeNomalFragment mHomeNomalFragment1, mHomeNomalFragment2;
    /**
     * mFragments and titleList must stay in the same order, because the pager shows mFragments
     * while the indicator labels tabs from titleList by index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private HomeNomalFragmentAdapter mFragAdapter;
    private MagicIndicator mMagicIndicator;

    /**
     * Held weakly so that this fragment does not keep the permission dialog alive;
     * onRequestMatchPermissionsSuccess reads it to dismiss the dialog if it is still there.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    public static HomeNomalMainFragment newInstance() {
        return new HomeNomalMainFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_user_main;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initToolBar(TitleBuilder mToolbarBuilder) {
        setToolBarVisible(View.GONE);
    }

    /**
     * The order matters: initMagicIndicator reads the titleList filled by initUI, and
     * initViewPager needs the mFragments built by initFragments.
     */
    @Override
    public void initUiAndListener(View mContentView) {
        initUI(mContentView);
        initFragments();
        initViewPager();
        initMagicIndicator();
    }

    private ConnectStateView mStateView;
    private View homeTopView;
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the connection banner on each resume from the live RongIM status and the Agora
        // and Tencent login flags, so the banner shows the current state after the page returns.
        if (mStateView != null)
            mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), AgoraLoginManager.getInstance().isRTMLogin(), TencentIMLoginManager.getInstance().isIMLogin());
    }

    private ImageView addRoomView;
    private void initUI(View contentView) {
        mStateView = contentView.findViewById(R.id.home_user_state_view);
        homeTopView = contentView.findViewById(R.id.home_user_title_top);
        // The top spacer takes the status bar height on KITKAT and later; on older versions it
        // keeps its layout height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeTopView.getLayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            layoutParams.height = DeviceUtils.getStatusBarHeight(getActivity());
        }
        mMagicIndicator = contentView.findViewById(R.id.home_user_tab_layout);
        mViewPager = contentView.findViewById(R.id.home_user_viewpager);
        addRoomView = contentView.findViewById(R.id.video_add_room_view);
        // For example, when isHuaWeiShop is true the titles are [同城, 活跃] and videoIndex is 1;
        // otherwise they are [活跃, 同城] and videoIndex is 0. In both cases 活跃 sits at videoIndex,
        // and initFragments places HomeNomalFragment1 there too.
        if (UserStorage.getInstance().isHuaWeiShop()) {
            titleList.add("同城");
            titleList.add("活跃");
            videoIndex = 1;
        }else{
            titleList.add("活跃");
            titleList.add("同城");
            videoIndex = 0;
        }
        // NOMAL_USER accounts never see the add-room button; it stays visible for other user
        // types.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            addRoomView.setVisibility(View.GONE);
        }
        addRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no single-pro session is open and the proxy reports closed;
                // otherwise the click is just logged.
                if (!CallCheckUtil.isOpenSinglePro() && SingleGirlVideoProxy.getInstance().isCloseed()) {
                    // Clicks on the same view id within 800 ms are ignored.
                    if (!AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                        // Only a MARK_USER whose girl status is true goes on; a MARK_USER without
                        // that status, or any other user type, gets the same toast.
                        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                            if (!UserStorage.getInstance().getGirlStatus()) {
                                ToastUtil.showToast("请先认证");
                                return;
                            }
                            AsyncBaseLogs.makeLog(getClass(), "点击视频聊");
                            // Stops if another join mode is already active or a call session
                            // exists, so two call modes cannot run at once.
                            if (CallSwitchModeUtils.getInstance().joinVideoProModeExistOtherMode() || CallCheckUtil.hasCallSession()) {
                                AsyncBaseLogs.makeLog(getClass(), "视频聊有其他模式存在", "mode:" + CallSwitchModeUtils.getInstance().getJoinModeType());
                                return;
                            }
                            // The mode is claimed before the permission check. If a permission
                            // dialog has to be shown, showDialog resets it, and
                            // onRequestMatchPermissionsSuccess claims it again later.
                            CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
                            CallPermissonManager.checkVideoPermissonByFragment(HomeNomalMainFragment.this, 24, new CallPermissonCallBack() {
                                @Override
                                public void hasPermisson() {
                                    requestAlertWindowPermission();
                                }

                                @Override
                                public void showDialog(PermissonDialog dialog) {
                                    mPermissonDialog = new WeakReference<>(dialog);
                                    CallSwitchModeUtils.getInstance().reInitJoinType();
                                }
                            });
                        } else {
                            ToastUtil.showToast("请先认证");
                        }
                    }
                } else {
                    AsyncBaseLogs.makeLog(getClass(), "已经开启视频聊,不能点击");
                }
            }
        });
    }

    /**
     * Pager position of the 活跃 page (0 or 1, set in initUI). Analytics and onCheckVideo use it.
     */
    private int videoIndex = 0;

    private void initFragments() {
        mHomeNomalFragment1 = HomeNomalFragment.getInstance("HomeNomalFragment1");
        mHomeNomalFragment2 = HomeNomalFragment.getInstance("HomeNomalFragment2");
        if (UserStorage.getInstance().isHuaWeiShop()) {
            mFragments.add(mHomeNomalFragment2);
            mFragments.add(mHomeNomalFragment1);
        }else{
            mFragments.add(mHomeNomalFragment1);
            mFragments.add(mHomeNomalFragment2);
        }

    }


    private void initViewPager() {
        // Pages are hosted by this fragment's child FragmentManager.
        mFragAdapter = new HomeNomalFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll and state callbacks are passed on by hand; this listener is what keeps
                // the indicator in step with the pager.
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The analytics event is sent only when the page that is not at videoIndex is
                // selected.
                if (position != videoIndex)
                    MobclickAgent.onEvent(mContext, "home_tab_girl_city_click");
                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.parseColor("#F4F4F4"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, the tabs keep their own width instead of sharing the bar's width
        // equally.
        commonNavigator.setAdjustMode(false);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomePagerTitleView simplePagerTitleView = new HomePagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                // Normal and selected colors are the same, so a selected tab shows only through
                // its size (14 versus 20) and the yellow line.
                simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                simplePagerTitleView.setmNormalSize(14);
                simplePagerTitleView.setmSelectedSize(20);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click moves the pager, and the pager listener then updates the
                        // indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline is a fixed 20 dp wide and sits 4 dp up from the bottom.
                indicator.setLineWidth(ScreenUtils.dip2px(mContext, 20));
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                indicator.setColors(Color.parseColor("#FFD839"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);

    }


    @Override
    public void refreshBanner(MatchBannerListBean bean) {

    }

    @Override
    public void refreshListCallBack(List<UserListDataBean> beans, Boolean isRefresh, int training_num, long train_remain_seconds) {

    }

    @Override
    public void onListNetError(String code, int dataSize) {

    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // Dismisses the dialog only if it is still referenced and showing and the activity is not
        // finishing.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !getActivity().isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        // The join mode is set again here because showDialog cleared it when the dialog appeared.
        CallSwitchModeUtils.getInstance().setJoinModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        requestAlertWindowPermission();
    }

    private void requestAlertWindowPermission() {
        // Request code 28 matches the mode that alertPermisson checks. A grant goes on to the
        // background step; a refusal releases the join mode.
        CallPermissonManager.checkAlertWindowPermissonByFragment(this, 28, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                //检测后台权限
                reqeustBackGroundPermission();
            }

            @Override
            public void hasNoPermisson() {
                CallSwitchModeUtils.getInstance().reInitJoinType();
            }
        });
    }

    /**
     * Created with the fragment, so it runs on the looper of the thread that builds the fragment.
     * It holds only the delayed overlay recheck posted by alertPermisson.
     */
    private Handler requestHandler = new Handler();
    private void reqeustBackGroundPermission() {
        if (requestHandler != null) {
            // Drops any pending overlay recheck so that it cannot start a second background check
            // after this one.
            requestHandler.removeCallbacksAndMessages(null);
        }
        // Request code 29 matches the second mode that alertPermisson checks. A grant leads to
        // room creation; a refusal releases the join mode.
        CallPermissonManager.checkBackGroundPermissonByFragment(this, 29, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                requestCreateVideo();
            }

            @Override
            public void hasNoPermisson() {
                CallSwitchModeUtils.getInstance().reInitJoinType();
            }
        });
    }

    private void requestCreateVideo() {
        // Room creation waits until LiveManager has finished its close action; the tag names the
        // loading dialog.
        LiveManager.getInstance().checkAction(new LiveManagerCallBack() {
            @Override
            public void onCloseActionFinish() {
                showDialogLoading("正在开启视频聊");
                // While the call engine is still being released, creation is retried once after
                // 1500 ms using addRoomView's handler. Either way the result comes back through
                // addVideoRoomSuccess.
                if (CallWorkService.getInstance().isDestroy()) {
                    AsyncBaseLogs.makeLog(getClass(), "创建视频聊失败，引擎在释放中...");
                    addRoomView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.fetchCreateVideo();
                        }
                    }, 1500);
                    return;
                }
                showDialogLoading("正在开启视频聊");
                mPresenter.fetchCreateVideo();
            }
        }, "DIALOG_LOADING");
    }

    /**
     * Receives results from the permission screens. For mode 28, the overlay permission is checked
     * again after 800 ms and the flow goes on to the background step. For mode 29, the
     * background-start permission is checked and the room is then created. A failure shows a toast
     * and stops the chain.
     */
    @Subscriber(tag = "PermissonEvent")
    void alertPermisson(PermissonEvent event) {
        if (event.getMode() == 28) {
            AsyncBaseLogs.makeELog("悬浮窗设置通知");
            requestHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PermissionUtils.checkAlertWindowPermission(getActivity())) {
                        reqeustBackGroundPermission();
                    } else {
                        ToastUtil.showToast("悬浮窗权限申请失败");
                    }
                }
            }, 800);
        } else if (event.getMode() == 29) {
            if (PermissionUtils.hasBackgroundStartPermissionInMIUI(getActivity())) {
                requestCreateVideo();
            } else {
                ToastUtil.showToast("后台弹出界面权限申请失败");
            }
        }
    }

    @Subscriber(tag = "HomeTabEvent")
    void refreshList(HomeTabEvent homeTabEvent) {
        if (homeTabEvent.getType() == 0) {
            // Only type 0 is handled. The list event carries the current page plus 2, so page 0
            // sends 2 and page 1 sends 3.
            EventBusUtil.postEventByEventBus(new HomeListEvent(mViewPager.getCurrentItem() + 2), "HomeListEvent");
        }
    }

    @Subscriber(tag = "IMConnectEvent")
    private void onRefreshImState(IMConnectEvent event) {
        // If the event has no connection status, the current RongIM status is used. The Agora flag
        // comes from the event, and the Tencent flag is always read live.
        if (event != null && mStateView != null) {
            if (event.getConnectionStatus() != null)
                mStateView.setNotificationBarVisibility(event.getConnectionStatus(), event.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
            else {
                mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), event.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
            }
        }
    }

    @Override
    public void onFetchHomeMatchRoom(MatchRoomInfo roomInfo, String type, boolean isGoodsMatch) {

    }

    @Override
    public void addVideoRoomSuccess(final WaitVideoBean roomBean) {
        // Uses the same 1500 ms wait as requestCreateVideo while the engine is still being
        // released. The tip dialog, the price and the floating window then use the room data from
        // roomBean.
        if (CallWorkService.getInstance().isDestroy()) {
            AsyncBaseLogs.makeLog(getClass(), "创建视频聊请求成功，引擎在释放中，延时开启画面");
            addRoomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCommon.showVideoChatTipDialog(getActivity());
                    SingleGirlVideoProxy.getInstance().setPrice(roomBean.getData().getPrice());
                    SingleVideoProEntrance.getInstance().startVideoProByFloatBox(getActivity(), roomBean.getData().getWait_room_channel_name(), true, false);
                }
            }, 1500);
            return;
        }
        AsyncBaseLogs.makeLog(getClass(), "创建视频聊请求成功，启动小窗口");
        AppCommon.showVideoChatTipDialog(getActivity());
        SingleGirlVideoProxy.getInstance().setPrice(roomBean.getData().getPrice());
        SingleVideoProEntrance.getInstance().startVideoProByFloatBox(getActivity(), roomBean.getData().getWait_room_channel_name(), true, false);
    }

    /**
     * 检测视频
     */
    public void onCheckVideo(boolean shouldCheck) {
        // Acts only while the visible page is the one at videoIndex. shouldCheck true starts that
        // page's video and false stops it.
        if (mFragments != null && mFragments.size() > 0 && mViewPager.getCurrentItem() == videoIndex) {
            if (shouldCheck) {
                ((HomeNomalFragment)mFragments.get(videoIndex)).onStartVideo();
            }else{
                ((HomeNomalFragment)mFragments.get(videoIndex)).onStopVideo();
            }
        }
    }


    /**
     * Skipped when no presenter is attached.
     */
    public void cancelVideoRequest() {
        if (mPresenter != null) {
            mPresenter.cancelVideoRequest();
        }
    }

}
