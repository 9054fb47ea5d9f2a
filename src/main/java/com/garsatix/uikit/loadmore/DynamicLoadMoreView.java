/*
 * Load-more footer for the dynamic list. It only supplies its layout and the ids of its loading,
 * load-failed and load-end views, and the base LoadMoreView switches between them.
 */
package com.garsatix.uikit.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garsatix.uikit.R;

/**
 * 动态列表底部的加载更多
 */
public class DynamicLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_dynamic;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.dynamic_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.dynamic_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.dynamic_load_more_load_end_view;
    }
}
