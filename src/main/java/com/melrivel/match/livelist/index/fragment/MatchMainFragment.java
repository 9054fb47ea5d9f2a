/*
 * Hosts the home page's two room lists in a ViewPager and keeps two tab TextViews selected in step
 * with the page. The starting page comes from the "current" argument. Once the pager exists,
 * pushToMatchList and pushToAudioList switch pages directly; before that they store the choice in
 * both the field and the arguments, which initUiAndListener reads. A HomeTabEvent of type 1
 * becomes a MatchListEvent carrying the visible page index.
 */
package com.melrivel.match.livelist.index.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.event.HomeTabEvent;
import com.melrivel.common.event.MatchListEvent;
import com.melrivel.match.R;
import com.melrivel.match.livelist.friend.fragment.MatchFriendFragment;
import com.melrivel.match.livelist.video.fragment.MatchVideoFragment;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"相亲"标签：相亲房间列表(0)和交友房间列表(1，语音房和视频交友房)
 */
public class MatchMainFragment extends BaseFragment {

    private static final String KEY_CURRENT = "current";

    private ViewPager mViewPager;
    private TextView mVideoTab;
    private TextView mFriendTab;
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Page to show on creation: 0 for the match list, 1 for the friend list.
     */
    private int current = 0;

    /**
     * @param current 0 相亲列表，1 交友(语音)列表
     */
    public static MatchMainFragment newInstance(int current) {
        MatchMainFragment fragment = new MatchMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CURRENT, current);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_match_main;
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(View view) {
        // Arguments override the field whenever they exist.
        if (getArguments() != null) {
            current = getArguments().getInt(KEY_CURRENT, 0);
        }
        mViewPager = view.findViewById(R.id.match_main_viewpager);
        mVideoTab = view.findViewById(R.id.match_main_tab_video);
        mFriendTab = view.findViewById(R.id.match_main_tab_friend);

        mFragments.add(new MatchVideoFragment());
        mFragments.add(new MatchFriendFragment());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Keeps tab selection in sync with swipes as well as tab clicks.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTab(position);
            }
        });
        mVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mFriendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // Any value other than 1, including a negative one, opens page 0.
        mViewPager.setCurrentItem(current == 1 ? 1 : 0);
        // Tabs are refreshed directly because onPageSelected fires only when the page changes, and
        // selecting page 0 on a new pager does not change it.
        refreshTab(mViewPager.getCurrentItem());
    }

    private void refreshTab(int position) {
        mVideoTab.setSelected(position == 0);
        mFriendTab.setSelected(position == 1);
    }

    /**
     * 切换到相亲房间列表
     */
    public void pushToMatchList() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        } else {
            // Before the view exists the arguments are updated too, because initUiAndListener
            // reloads current from them and would otherwise undo this choice.
            current = 0;
            if (getArguments() != null) {
                getArguments().putInt(KEY_CURRENT, 0);
            }
        }
    }

    /**
     * 切换到交友(语音)房间列表
     */
    public void pushToAudioList() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        } else {
            current = 1;
            if (getArguments() != null) {
                getArguments().putInt(KEY_CURRENT, 1);
            }
        }
    }

    /**
     * 再次点击首页"相亲"标签：刷新当前显示的列表(相亲列表类型0，交友列表类型1)
     */
    @Subscriber(tag = "HomeTabEvent")
    void refreshList(HomeTabEvent event) {
        if (event.getType() == 1 && mViewPager != null) {
            // Forwards the visible page index, 0 or 1, under the "HomeListEvent" tag; events
            // arriving before the view is built are dropped.
            EventBusUtil.postEventByEventBus(new MatchListEvent(mViewPager.getCurrentItem()), "HomeListEvent");
        }
    }
}
