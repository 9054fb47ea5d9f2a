/*
 * Hosts a home screen with three tabs: a ViewPager of three child fragments, driven by a
 * MagicIndicator tab strip whose titles come from titleList. initUiAndListener runs setup in a
 * fixed order: first the titles and videoIndex, then the fragment list in matching order, then the
 * pager with its listener, and last the tab strip, which reads both lists. The UserStorage shop
 * flag chooses whether the city page or the active page comes first, and videoIndex records where
 * the active page landed so the public report and video methods can reach it. Event-bus
 * subscribers set the region label, forward list refreshes tagged with the current tab, and update
 * the connection-state bar.
 */
package com.lanvelor.module.home.fragment.girl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.HomePagerTitleView;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.home.adapter.HomeMarkFragmentAdapter;
import com.lanvelor.module.home.page.SetCityActivity;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.manager.user.UserStorage;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.widget.ConnectStateView;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMLoginManager;
import com.melrivel.common.event.HomeListEvent;
import com.melrivel.common.event.HomeProvinceEvent;
import com.melrivel.common.event.HomeTabEvent;

import io.rong.imkit.RongIM;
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

public class HomeMarkMainFragment extends BaseFragment implements RongIM.LocationProvider {
    public static final String TAG = "HomeMarkMainFragment";
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private View home_mark_title_top;
    private ConnectStateView mStateView;
    /**
     * Tab titles, indexed like mFragments; position i in both lists must describe the same page,
     * or a tab would open the wrong fragment.
     */
    private List<String> titleList=new ArrayList<>();
    private HomeMarkFragmentAdapter mFragAdapter;
    /**
     * Always holds exactly three fragments once initFragments has run; the pager and every index
     * lookup below read from it.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    /**
     * Held weakly, so the dialog may already be gone; callers must check get() for null before
     * use.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    private LinearLayout home_city;
    private TextView tv_region;

    public static HomeMarkMainFragment newInstance() {
        return new HomeMarkMainFragment();
    }


    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_girl_main;
    }

    @Override
    public void initUiAndListener(View rootView) {
        // Order matters: initUI fills titleList and videoIndex, which initFragments mirrors and
        // initMagicIndicator reads, and initViewPager needs the fragments and the pager view.
        initUI(rootView);
        initFragments();
        initViewPager();
        initMagicIndicator();
    }

    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStateView!=null){
            // Refreshes the state bar on each resume from the current connection status of the
            // three messaging clients, since events may have been missed while the fragment was
            // paused.
            mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), AgoraLoginManager.getInstance().isRTMLogin(), TencentIMLoginManager.getInstance().isIMLogin());
        }
    }
    /**
     * Position of the HomeMarkActiveFragment in mFragments: 1 when the shop flag is set, 0
     * otherwise. Every cast in the report and video methods depends on this matching
     * initFragments.
     */
    private int videoIndex=0;
    /**
     * 初始化UI
     */
    private void initUI(View rootView){
        mStateView = rootView.findViewById(R.id.home_mark_state_view);
        home_mark_title_top = rootView.findViewById(R.id.home_mark_title_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) home_mark_title_top.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sizes the top spacer to the status bar height from KitKat on; on older versions the
            // spacer keeps the height set in the layout.
            layoutParams.height = DeviceUtils.getStatusBarHeight(getActivity());
        }
        mMagicIndicator = rootView.findViewById(R.id.home_mark_tab_layout);
        mViewPager = rootView.findViewById(R.id.home_mark_viewpager);
        home_city = rootView.findViewById(R.id.home_city);
        tv_region = rootView.findViewById(R.id.tv_region);
        // Both branches must use the same order as initFragments: with the flag set, the city page
        // is first and the active page second; otherwise the two are swapped. The video chat page
        // is third either way.
        if(UserStorage.getInstance().isHuaWeiShop()){
            titleList.add("同城");
            titleList.add("活跃");
            titleList.add("视频聊");
            videoIndex=1;
        }else{
            titleList.add("活跃");
            titleList.add("同城");
            titleList.add("视频聊");
            videoIndex=0;
        }

        home_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetCityActivity.class);
                // Passes the currently shown region text so SetCityActivity can start from it; the
                // label is updated later through HomeProvinceEvent.
                intent.putExtra("province",tv_region.getText().toString());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        HomeMarkListFragment homeGirlFragmnet=new HomeMarkListFragment();
        HomeMarkActiveFragment activeFragment=new HomeMarkActiveFragment();
        HomeMarkCityFragment cityFragment=new HomeMarkCityFragment();
        if(UserStorage.getInstance().isHuaWeiShop()){
            mFragments.add(cityFragment);
            mFragments.add(activeFragment);
            mFragments.add(homeGirlFragmnet);
        }else{
            mFragments.add(activeFragment);
            mFragments.add(cityFragment);
            mFragments.add(homeGirlFragmnet);
        }

    }



    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mFragAdapter = new HomeMarkFragmentAdapter(getActivity().getSupportFragmentManager(), mFragments);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mFragAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards each pager callback to the indicator so the tab strip tracks swipes;
                // the indicator has no other link to the pager.
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                // Each position maps to a different page depending on the shop flag: the city page
                // logs a click event, shows the city selector and refreshes its data; the active
                // page hides the selector and resumes reporting; position 2 is always the list
                // page.
                switch (position){
                    case 0:
                        if(UserStorage.getInstance().isHuaWeiShop()){
                            MobclickAgent.onEvent(mContext,"home_tab_city_click");

                            home_city.setVisibility(View.VISIBLE);
                            if (mFragments.size()>=2) {
                                // Index 0 is the city page only in the flag-set branch, which
                                // makes this cast valid; the other branch casts index 0 to the
                                // active page instead.
                                HomeMarkCityFragment cityFragment = (HomeMarkCityFragment) mFragments.get(0);
                                if (cityFragment!=null) {
                                    cityFragment.refreshDataByNoNetWork();
                                }
                            }
                        }else{
                            home_city.setVisibility(View.GONE);
                            ((HomeMarkActiveFragment)mFragments.get(position)).onResumeReport();
                        }
                        break;
                    case 1:
                        if(UserStorage.getInstance().isHuaWeiShop()){
                            home_city.setVisibility(View.GONE);
                            ((HomeMarkActiveFragment)mFragments.get(position)).onResumeReport();
                        }else{
                            MobclickAgent.onEvent(mContext,"home_tab_city_click");

                            home_city.setVisibility(View.VISIBLE);
                            if (mFragments.size()>=2) {
                                // The mirror of case 0: without the flag, the city page sits at
                                // index 1.
                                HomeMarkCityFragment cityFragment = (HomeMarkCityFragment) mFragments.get(1);
                                if (cityFragment!=null) {
                                    cityFragment.refreshDataByNoNetWork();
                                }
                            }
                        }
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext,"home_tab_singlepro_click");
                        home_city.setVisibility(View.GONE);
                        if (mFragments.size()>=2) {
                            // The list page is always the third entry in mFragments, whichever
                            // order the first two take.
                            HomeMarkListFragment listFragment = (HomeMarkListFragment) mFragments.get(2);
                            if (listFragment!=null) {
                                listFragment.refreshDataByNoNetWork();
                            }
                        }
                        break;
                }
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
        // With adjust mode off, titles keep their own widths and the strip can scroll, rather than
        // the tabs being stretched to fill the width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomePagerTitleView simplePagerTitleView = new HomePagerTitleView(context);
                // Called once per index below getCount, so titleList must already hold every title
                // before the navigator is attached.
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                // Normal and selected colors are the same, so only the text size marks the
                // selected tab: 14 normal, 20 selected.
                simplePagerTitleView.setmNormalSize(14);
                simplePagerTitleView.setmSelectedSize(20);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; the indicator then updates through
                        // the pager's page-change listener.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next, 20dp, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(mContext,20));
                indicator.setYOffset( UIUtil.dip2px(context, 4));
                indicator.setColors(Color.parseColor("#FFD839"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    public void pushTo1V1List(){
        // Position 1 is the active page when the shop flag is set and the city page otherwise.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // Dismisses the dialog only if it is still referenced and showing, so nothing happens when
        // it was never shown or has already closed.
        if (null != mPermissonDialog && null != mPermissonDialog.get()) {
            if (mPermissonDialog.get().isShowing())
                mPermissonDialog.get().dismiss();
        }
    }
    @org.simple.eventbus.Subscriber(tag = "HomeTabEvent")
    void refreshList(HomeTabEvent homeTabEvent){
        // Only type 0 is handled: it re-posts as HomeListEvent carrying the current tab index, so
        // child lists can tell whether they are the visible one. Other types are ignored.
        switch (homeTabEvent.getType()){
            case 0:
                EventBusUtil.postEventByEventBus(new HomeListEvent(mViewPager.getCurrentItem()), "HomeListEvent");
                break;
        }
    }
    @org.simple.eventbus.Subscriber(tag = "HomeProvinceEvent")
    void refreshProvince(HomeProvinceEvent homeProvinceEvent){
        tv_region.setText(homeProvinceEvent.getProvince());
    }
    /**
     * 接收到聊天服务的连接的改变
     */
    @org.simple.eventbus.Subscriber(tag = "IMConnectEvent")
    private void onRefreshImState(IMConnectEvent event) {
        if (event != null && mStateView != null) {
            if (event.getConnectionStatus() != null) {
                // The event's status is used when present; otherwise the bar falls back to the
                // RongIMClient status read at that moment. The Tencent login state always comes
                // from its manager, never from the event.
                mStateView.setNotificationBarVisibility(event.getConnectionStatus(), event.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
            } else {
                mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), event.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
            }
        }
    }

    public void reportList() {
        // Needs initFragments to have run first; videoIndex selects the active page, which is cast
        // directly.
        if(mFragments!=null&&mFragments.size()>0){
            ((HomeMarkActiveFragment)mFragments.get(videoIndex)).reportList();
        }
    }
    public void reportMatch() {
        if(mFragments!=null&&mFragments.size()>0){
            ((HomeMarkActiveFragment)mFragments.get(videoIndex)).reportMatch();
        }
    }

    public void onForeGround(){
        if(mFragments!=null&&mFragments.size()>0){
            // Resumes reporting only when the active page is the one on screen, so a hidden page
            // does not report on return to the foreground.
            if(videoIndex==mViewPager.getCurrentItem()){
                ((HomeMarkActiveFragment)mFragments.get(videoIndex)).onResumeReport();
            }

        }
    }

    /**
     * 相亲卡展示
     */
    public void onCheckVideo(boolean visable){
        if(mFragments!=null&&mFragments.size()>0){
            // Starts or stops video only while the active page is the current tab; in any other
            // case the call does nothing.
            if(mViewPager.getCurrentItem()==videoIndex){
                if(visable){
                    ((HomeMarkActiveFragment)mFragments.get(videoIndex)).onStartVideo();
                }else{
                    ((HomeMarkActiveFragment)mFragments.get(videoIndex))
                    .onStopVideo();
                }

            }
        }
    }
}
