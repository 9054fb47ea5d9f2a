/*
 * Binds period summary records to rows that show a period label and an amount; the day, week and
 * month fragments all use it.
 */
package com.lanvelor.module.mine.wallet.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.CoreHistoryDayBean;

import java.util.List;

public class WalletDayAdapter extends HBaseQuickAdapter<CoreHistoryDayBean, BaseViewHolder> {

    /**
     * The fragments set 0 for day, 1 for week and 2 for month, and the value stays readable
     * through getType.
     */
    private int type=0;



    public WalletDayAdapter(int layoutResId, @Nullable List<CoreHistoryDayBean> data) {
        super(layoutResId, data);


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreHistoryDayBean item) {
        TextView t_time=helper.getView(R.id.tv_time);
        TextView t_money=helper.getView(R.id.tv_money);

        t_time.setText(item.getDay());
        // Appending an empty string turns the amount into text, so setText receives a CharSequence
        // rather than a number, which for an int would be read as a string resource id.
        t_money.setText(item.getMoney()+"");
    }
}
