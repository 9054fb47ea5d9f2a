/*
 * Binds each score history record to one row showing its message, its creation time and a score
 * label. Type 0 records get a plain label in dark and grey text. Any other type gets a suffixed
 * label, and all three texts are drawn in the same pink.
 */
package com.lanvelor.module.mine.wallet.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.CoreHistoryBean;

import java.util.List;

public class WalletAdapter extends HBaseQuickAdapter<CoreHistoryBean, BaseViewHolder> {

    /**
     * The list is a raw type, so the base adapter trusts the caller to pass only CoreHistoryBean
     * items.
     */
    public WalletAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreHistoryBean item) {

        TextView mLeftMsg = helper.getView(R.id.wallet_msg_text);
        TextView mLeftTime = helper.getView(R.id.wallet_time_text);
        TextView mRightMsg = helper.getView(R.id.wallet_score_text);

        mLeftMsg.setText(item.getMsg());
        mLeftTime.setText(item.getCreate_time());

        // With a score of 5, type 0 gives "+5积分" in dark text, while type 1, or any other non-zero
        // type, gives "+5积分(相亲)" in pink.
        if (item.getScore_type() == 0) {
            mRightMsg.setText("+" + item.getScore() + "积分");
            // Every branch sets all three colors because rows are recycled, and a colour left
            // unset would carry over from the previous record.
            mRightMsg.setTextColor(Color.parseColor("#373737"));
            mLeftMsg.setTextColor(Color.parseColor("#373737"));
            mLeftTime.setTextColor(Color.parseColor("#9B9B9B"));
        } else {
            mRightMsg.setText("+" + item.getScore() + "积分(相亲)");
            mRightMsg.setTextColor(Color.parseColor("#FE457C"));
            mLeftMsg.setTextColor(Color.parseColor("#FE457C"));
            mLeftTime.setTextColor(Color.parseColor("#FE457C"));
        }
    }
}
