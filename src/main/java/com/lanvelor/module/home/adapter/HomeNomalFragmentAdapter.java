/*
 * Pages a caller-supplied fragment list in a ViewPager: getItem and getCount read that list
 * directly, while page titles come from a fixed two-entry list built in the constructor.
 */
package com.lanvelor.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeNomalFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> titleList;

    public HomeNomalFragmentAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
        // Titles exist only for positions 0 and 1, so getPageTitle throws
        // IndexOutOfBoundsException for any page past the second.
        this.titleList = new ArrayList<>();
        this.titleList.add("活跃");
        this.titleList.add("同城");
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
