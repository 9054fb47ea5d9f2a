/*
 * Binds each turntable history entry into a row that shows the user name and the remark.
 */
package com.garsatix.mediator.centercall.turntable.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.mediator.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;

/**
 * 转盘中奖记录: "某某 抽中了…"
 */
public class TurnInfoAdapter extends HBaseQuickAdapter<TurnTableInfoBean.HistoryInfo, BaseViewHolder> {

    public TurnInfoAdapter(int layoutResId, @Nullable List<TurnTableInfoBean.HistoryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TurnTableInfoBean.HistoryInfo item) {
        // The layout passed to the constructor must contain turn_info_name and turn_info_remark.
        TextView nameView = helper.getView(R.id.turn_info_name);
        TextView remarkView = helper.getView(R.id.turn_info_remark);
        nameView.setText(item.getUser_name());
        remarkView.setText(item.getRemark());
    }
}
