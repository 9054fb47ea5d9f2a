/*
 * Feeds the recommendation pager with the fragment list passed in by HomeRecommendActivity and a
 * fixed pair of page titles. The list is kept by reference, so page count and order follow
 * whatever the caller put in it.
 */
package com.lanvelor.module.recommend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页 fragment 适配器
 */
public class RecommendFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> titleList;


    public RecommendFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        // Titles are looked up by position, so this list needs one entry per fragment.
        titleList = new ArrayList<>();
        titleList.add("猜你喜欢");
        titleList.add("相亲记录");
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
