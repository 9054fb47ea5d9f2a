/*
 * Base adapter for multiple item types that installs DefaultLoadMoreView as the load-more footer
 * for every instance. Its convert is empty, so subclasses override it to bind each item's views.
 */
package com.garsatix.uikit.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garsatix.uikit.loadmore.DefaultLoadMoreView;

import java.util.List;

public class HBaseMultiItemQuickAdapter<T extends MultiItemEntity , K extends BaseViewHolder>  extends BaseMultiItemQuickAdapter<T ,K> {

    public HBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
        setLoadMoreView(new DefaultLoadMoreView());
    }

    @Override
    protected void convert(@NonNull K helper, T item) {

    }
}
