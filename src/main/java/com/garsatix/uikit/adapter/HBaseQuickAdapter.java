/*
 * Base adapter for a single item layout that installs DefaultLoadMoreView as the load-more footer
 * on construction and leaves convert empty for subclasses to bind each item.
 */
package com.garsatix.uikit.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.loadmore.DefaultLoadMoreView;

import java.util.List;

public class HBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T , K> {
    public HBaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        setLoadMoreView(new DefaultLoadMoreView());
    }

    @Override
    protected void convert(@NonNull K helper, T item) {

    }
}
