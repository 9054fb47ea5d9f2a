/*
 * PagerAdapter over a list of page views that were built beforehand. instantiateItem attaches the
 * stored view and returns the view itself as its key, and destroyItem detaches it. The same views
 * are therefore reattached rather than recreated.
 */
package com.melrivel.gifts.view.single.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 礼物面板的分页, 每页是一个礼物表格
 */
public class GiftViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's own list; getCount reads its current size, and null counts as zero pages.
     */
    private List<View> mViewList;

    public GiftViewPagerAdapter(List<View> viewList, Context context) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
