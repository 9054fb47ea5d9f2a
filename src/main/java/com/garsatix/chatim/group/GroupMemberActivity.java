/*
 * Hosts two swipeable pages for one group, a member fragment and a blacklist fragment, both built
 * from the "id" and "count" launch parameters. The default toolbar is hidden, and the layout's own
 * top bar, back button and MagicIndicator tab strip take its place. Setup runs in a fixed order:
 * views and tab titles first, then fragments, then the ViewPager adapter, then the indicator. The
 * indicator follows the pager through a page-change listener, and tapping a tab moves the pager.
 */
package com.garsatix.chatim.group;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.chat.adapter.FragAdapter;
import com.garsatix.chatim.friend.ui.FriendPagerTitleView;
import com.garsatix.chatim.group.fragment.GroupBlackFragment;
import com.garsatix.chatim.group.fragment.GroupMemberFragment;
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

@Router("huhuspeed://chat/group_member_activity")
public class GroupMemberActivity extends BaseActivity{

    private View topView;
    private RelativeLayout leftBtn;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private FragAdapter mFragAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private GroupMemberFragment groupMemberFragment;
    private GroupBlackFragment groupBlackFragment;
    /**
     * Read as a string from the launch parameters, defaulting to empty, and passed unchanged to
     * both fragments.
     */
    private String mGroupId;
    /**
     * Read as a string from the "count" parameter, defaulting to empty, and handed unchanged to
     * both fragments.
     */
    private String memberCount;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        mGroupId = (String) getParamsFromActivity("id", "");
        memberCount = (String) getParamsFromActivity("count", "");
        // The standard title bar is hidden; the back button set up in initUI closes the screen
        // instead.
        setToolBarVisible(View.GONE);
    }

    @Override
    protected boolean useEventBus() {
        // Tells the base activity that this screen takes part in the event bus.
        return true;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Order matters: initViewPager needs the views found in initUI and the list filled by
        // initFragments, and initMagicIndicator reads titleList filled in initUI.
        initUI();
        initFragments();
        initViewPager();
        initMagicIndicator();
    }

    private void initUI() {
        topView = findViewById(R.id.friend_title_top);
        leftBtn = findViewById(R.id.friend_left_btn);
        mMagicIndicator = findViewById(R.id.friend_tab_layout);
        mViewPager = findViewById(R.id.viewpager);

        // Stretch the top spacer to cover a tall status bar
        int top = DeviceUtils.getStatusBarHeight(this);
        // The spacer grows to the status bar height only when that height exceeds 20 dp. For
        // example, if 20 dp comes to 60 px, a 72 px bar sets the spacer to 72 px, while a 54 px
        // bar leaves the layout's height.
        if (top > ScreenUtils.dip2px(this, 20)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
            params.height = top;
            topView.setLayoutParams(params);
        }

        // Tab order must match mFragments: index 0 labels the member fragment and index 1 labels
        // the blacklist fragment.
        titleList.add("群成员");
        titleList.add("黑名单");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragments() {
        groupMemberFragment = GroupMemberFragment.newInstance(mGroupId,memberCount);
        mFragments.add(groupMemberFragment);
        groupBlackFragment =GroupBlackFragment.newInstance(mGroupId,memberCount);
        mFragments.add(groupBlackFragment);
    }

    private void initViewPager() {
        mFragAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 2 covers both pages, so neither fragment's page is torn down while the other
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragAdapter);
        // Forwards every pager event to the indicator so the tab underline tracks swipes as well
        // as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their own width instead of splitting the strip evenly.
        mCommonNavigator.setAdjustMode(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titleList, which must stay the same length as
                // mFragments.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FriendPagerTitleView headNavigatorTitleView = new FriendPagerTitleView(context);
                headNavigatorTitleView.setText(titleList.get(index));
                headNavigatorTitleView.setPadding(UIUtil.dip2px(GroupMemberActivity.this, 10));
                headNavigatorTitleView.setNormalColor(Color.parseColor("#8C000000"));
                headNavigatorTitleView.setSelectedColor(Color.parseColor("#FF000000"));
                // Normal and selected sizes are both 18, so a tab does not change size on
                // selection; only its colour changes.
                headNavigatorTitleView.setmNormalSize(18);
                headNavigatorTitleView.setmSelectedSize(18);
                headNavigatorTitleView.setTextSize(18);
                headNavigatorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final index is captured by the listener, so tapping a title switches
                        // to the page at the same position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return headNavigatorTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set next, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(BaseApplication.getInstance(), 20));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#FFD839"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }
}
