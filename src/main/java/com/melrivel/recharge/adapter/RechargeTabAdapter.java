/*
 * Displays payment channels as tabs, showing each channel's name, highlighting the selected
 * position and choosing an icon by position.
 */
package com.melrivel.recharge.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.sleep.recharge.R;

import java.util.List;

public class RechargeTabAdapter extends HBaseQuickAdapter<RechargeBean.ChannelBean, BaseViewHolder> {

    /**
     * Position of the highlighted tab; it starts at 0, the first row.
     */
    private int select = 0;

    public RechargeTabAdapter(int layoutResId, @Nullable List<RechargeBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rebinds every row so the previously selected tab and the new one are both redrawn.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean.ChannelBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_channel = helper.getView(R.id.tv_channel);

        tv_channel.setText(item.getPay_name());

        if (select == helper.getAdapterPosition()) {
            helper.itemView.setBackgroundResource(R.drawable.bg_recharge_selected);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bg_recharge_normal);
        }
        // Icons follow the position, not the channel: row 0 gets the Alipay icon, row 1 the WeChat
        // icon, and every later row the QQ icon. They match the channels only when the list is in
        // that order.
        if (helper.getAdapterPosition() == 0) {
            iv_icon.setImageResource(R.mipmap.recharge_pay_ali);
        } else if (helper.getAdapterPosition() == 1) {
            iv_icon.setImageResource(R.mipmap.recharge_pay_weichat);
        } else {
            iv_icon.setImageResource(R.mipmap.recharge_pay_qq);
        }
    }
}
