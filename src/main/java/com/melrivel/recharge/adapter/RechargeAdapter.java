/*
 * Pager adapter that serves one fragment per payment channel from the list given at construction,
 * in list order.
 */
package com.melrivel.recharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 充值渠道页面适配器: 每个支付渠道一页
 */
public class RechargeAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public RechargeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position comes from the pager and stays below getCount.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }
}
