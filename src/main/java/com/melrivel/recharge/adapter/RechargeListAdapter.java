/*
 * Binds recharge amount items to one of two row layouts chosen by each item's type. Type 1 rows
 * show coins and price and report price taps to an optional listener. Type 2 rows are link rows
 * that open a help web page. The listener is set through the setter and may be left null.
 */
package com.melrivel.recharge.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.manager.web.HelpWebActivity;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.sleep.recharge.R;

import java.util.List;

public class RechargeListAdapter extends HBaseMultiItemQuickAdapter<RechargeBean.ListBean, BaseViewHolder> {
    public void setmRechargeListAdapterLisenter(RechargeListAdapterLisenter mRechargeListAdapterLisenter) {
        this.mRechargeListAdapterLisenter = mRechargeListAdapterLisenter;
    }

    private RechargeListAdapterLisenter mRechargeListAdapterLisenter;

    public RechargeListAdapter(List<RechargeBean.ListBean> data) {
        super(data);
        // convert switches on these same codes 1 and 2, so each item's getItemType must return one
        // of them to get a layout and bindings.
        addItemType(1, R.layout.item_recharge_normal);
        addItemType(2, R.layout.item_recharge_mark);
    }


    @Override
    protected void convert(BaseViewHolder helper, final RechargeBean.ListBean item) {
        switch (item.getItemType()) {
            case 1:
                TextView tvScore = helper.getView(R.id.recharge_score_view);
                TextView tvMoney = helper.getView(R.id.recharge_price_view);
                // For example, score 100 and money 6 display as "100金币" and "¥6". Only the price
                // view receives the click listener, not the whole row.
                tvScore.setText(item.getScore() + "金币");
                tvMoney.setText("¥" + item.getMoney());
                tvMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the tap happens, so setting it after binding
                        // still takes effect, and a null listener ignores taps.
                        if (mRechargeListAdapterLisenter != null) {
                            mRechargeListAdapterLisenter.onClickPrice(item);
                        }
                    }
                });
                break;
            case 2:
                LinearLayout mLayout = helper.getView(R.id.recharg_link_view);
                mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens HelpWebActivity with a fixed page address under
                        // KEY_INTENT_ACTIVITY and 0 under KEY_TYPE_ACTIVITY.
                        Intent intent = new Intent(mContext, HelpWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_INTENT_ACTIVITY", "https://www.site.example/czxy.html");
                        bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Receives the tapped amount item from type 1 rows.
     */
    public interface RechargeListAdapterLisenter {
        void onClickPrice(RechargeBean.ListBean likeBean);
    }
}
