/*
 * RecyclerView adapter for the basic-profile grid. Each DetailPersonBean fills one cell of the
 * given layout, with its title and value written into two text views.
 */
package com.melrivel.match.livewidget.userdetail.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.match.R;

import java.util.List;

/**
 * 基本资料格子：标题和内容
 */
public class MatchDetailPersonAdapter extends HBaseQuickAdapter<DetailPersonBean, BaseViewHolder> {

    public MatchDetailPersonAdapter(int layoutResId, @Nullable List<DetailPersonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailPersonBean item) {
        TextView titleView = helper.getView(R.id.detail_person_title_view);
        TextView valueView = helper.getView(R.id.detail_person_value_view);
        titleView.setText(item.getTitle());
        valueView.setText(item.getValue());
    }
}
