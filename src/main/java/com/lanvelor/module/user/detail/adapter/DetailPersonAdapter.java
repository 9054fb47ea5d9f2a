/*
 * Binds each title/value pair to a list row, writing the item's title and value into two text
 * views of the row layout.
 */
package com.lanvelor.module.user.detail.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;

public class DetailPersonAdapter extends HBaseQuickAdapter<DetailPersonBean, BaseViewHolder> {

    public DetailPersonAdapter(int layoutResId, @Nullable List<DetailPersonBean> data) {
        super(layoutResId, data);
    }

    /**
     * Each bind reads both views by id, so the row layout must contain both ids.
     */
    @Override
    protected void convert(BaseViewHolder helper, DetailPersonBean item) {
        TextView titleView = helper.getView(R.id.detail_person_title_view);
        TextView valueView = helper.getView(R.id.detail_person_value_view);
        titleView.setText(item.getTitle());
        valueView.setText(item.getValue());
    }
}
