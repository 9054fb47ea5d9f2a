/*
 * Pages a fixed list of fragments for a view pager. Each position indexes straight into the list,
 * and a null list yields zero pages.
 */
package com.melrivel.match.livekit.common.popview.userlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 邀请弹框里的两个页面：房间用户、活跃用户
 */
public class MatchFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MatchFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check here, so the position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
