package com.lanvelor.module.mine.invitation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the invitation tabs; the pages come from the caller in tab order.
 */
public class ShareFriendTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public ShareFriendTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
