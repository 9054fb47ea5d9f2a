/*
 * Callbacks for vertical room swiping: the host adds or removes a page's view, and learns the
 * scroll state.
 */
package com.melrivel.match.livekit.common.component.pager;

import android.view.ViewGroup;

/**
 * 上下滑动切换房间回调
 */
public interface LivePagerComponentListener {

    void addViewFromViewPager(ViewGroup parent, int position);

    void removeViewFromViewPager(ViewGroup parent, int position);

    void onVideoProModuleIsScroll(boolean isScroll);
}
