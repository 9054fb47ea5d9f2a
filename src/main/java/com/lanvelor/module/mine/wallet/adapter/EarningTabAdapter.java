/*
 * Feeds a view pager with a fragment list supplied by the caller and a fixed set of four tab
 * titles. The page count comes from the fragment list, and each title is looked up by the same
 * position, so the caller's fragments must follow the title order and number no more than four.
 */
package com.lanvelor.module.mine.wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EarningTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> titleList;

    public EarningTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;

        // Titles are built once here in the order detail, by day, by week and by month, and
        // position 0 maps to the first of them.
        titleList=new ArrayList<>();
        titleList.add("明细");
        titleList.add("按日");
        titleList.add("按周");
        titleList.add("按月");

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
