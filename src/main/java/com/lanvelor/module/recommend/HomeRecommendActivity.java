/*
 * Hosts a two-tab recommendation screen: a ViewPager with a guess-you-like page and a blind-date
 * record page, under a MagicIndicator tab strip. initUiAndListener binds the views, fits the top
 * spacer to the status bar, then builds the titles, fragments, pager and indicator in that order,
 * because the pager adapter needs the filled fragment list and the navigator adapter reads
 * titleList. The pager forwards every scroll event to the indicator, and each tab click sets the
 * pager's current item, so the two stay in step in both directions. Each resume after setup
 * refreshes the first fragment.
 */
package com.lanvelor.module.recommend;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.NormalPagerTitleView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.recommend.adapter.RecommendFragmentAdapter;
import com.lanvelor.module.recommend.fragment.RecommendLoveFragment;
import com.lanvelor.module.recommend.fragment.RecommendRecordFragment;
import com.garsatix.manager.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页－推荐
 */
public class HomeRecommendActivity extends BaseActivity {

    private LinearLayout ll_back;

    private MagicIndicator mMagicIndicator;
    private ViewPager pager_recommend;
    /**
     * Spacer at the top of the layout; its height is raised to the status bar height when the bar
     * is taller than 20dp.
     */
    private View title_top;

    private RecommendFragmentAdapter mFragAdapter;
    /**
     * The same list object is handed to RecommendFragmentAdapter, so its order is the page order;
     * index 0 must be a RecommendLoveFragment because onResume casts it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Read by the navigator adapter for the tab count and labels; its order must match mFragments
     * so tab i selects page i.
     */
    private List<String> titleList = new ArrayList<>();

    /**
     * Stays true until initUiAndListener finishes; onResume refreshes only once this is false.
     */
    private boolean isFirst = true;//界面初始化完成前为 true

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        ll_back = findViewById(R.id.ll_back);
        mMagicIndicator = findViewById(R.id.home_tab_layout);
        pager_recommend = findViewById(R.id.pager_recommend);
        title_top = findViewById(R.id.title_top);


        // Only a status bar taller than 20dp grows the spacer: a 24dp bar at density 3 gives 72px
        // against 60px, so the spacer becomes 72px, while a shorter bar keeps the layout's own
        // height.
        int statusBar = DeviceUtils.getStatusBarHeight(this);

        if (statusBar > ScreenUtils.dip2px(HomeRecommendActivity.this, 20)) {
            // The cast requires title_top to sit inside a LinearLayout; another parent type would
            // throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_top.getLayoutParams();
            layoutParams.height = statusBar;
            title_top.setLayoutParams(layoutParams);
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Titles are added before initMagicIndicator runs.
        titleList.add("猜你喜欢");
        titleList.add("相亲记录");

        // Fragments are created before initViewPager builds the adapter from this list.
        initFragments();

        initViewPager();

        initMagicIndicator();

        // Marks setup as done, so later onResume calls can refresh the first page.
        isFirst = false;

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_home_recommend;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton buttonID) {
        // Only LEFT is handled; any other title button is ignored.
        switch (buttonID) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The base toolbar is hidden; ll_back in the layout supplies the back action instead.
        setToolBarVisible(View.GONE);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh during initial setup; the cast at index 0 depends on initFragments
        // adding RecommendLoveFragment first.
        if (!isFirst && mFragments != null && mFragments.size() > 0) {
            RecommendLoveFragment recommendLoveFragment = (RecommendLoveFragment) mFragments.get(0);
            recommendLoveFragment.onRefresh();
        }
    }

    private void initFragments() {
        RecommendLoveFragment recommendLoveFragment = new RecommendLoveFragment();//猜你喜欢
        RecommendRecordFragment recommendRecordFragment = new RecommendRecordFragment();//相亲记录
        mFragments.add(recommendLoveFragment);
        mFragments.add(recommendRecordFragment);

    }

    /**
     * 滑动view初始化
     */
    private void initViewPager() {
        mFragAdapter = new RecommendFragmentAdapter(getSupportFragmentManager(), mFragments);
        pager_recommend.setAdapter(mFragAdapter);
        // Each pager callback is passed straight to the indicator so the underline and title
        // colors track the swipe as it happens.
        pager_recommend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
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
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their own widths instead of dividing the strip evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // 10dp is passed for both side paddings; normal and selected sizes are both 18, so
                // only the color marks the chosen tab.
                NormalPagerTitleView simplePagerTitleView = new NormalPagerTitleView(context, ScreenUtils.dip2px(HomeRecommendActivity.this, 10), ScreenUtils.dip2px(HomeRecommendActivity.this, 10));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#ACACAC"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1F1F1F"));
                simplePagerTitleView.setmNormalSize(18);
                simplePagerTitleView.setmSelectedSize(18);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title opens its own page.
                        pager_recommend.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(HomeRecommendActivity.this, 20));
                indicator.setRoundRadius(ScreenUtils.dip2px(HomeRecommendActivity.this, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#FFD839"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }
}
