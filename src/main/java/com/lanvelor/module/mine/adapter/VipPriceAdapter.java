/*
 * Binds one price option per row in a grid of membership plans, splitting each plan name into its
 * digits and the text that remains. How a row is highlighted depends only on the item's own
 * selected flag. The adapter never changes that flag; it reports taps through the listener, and
 * the owner updates the flags and refreshes. Each bind of a selected row also reports that item
 * back, so the owner can show details of the current choice.
 */
package com.lanvelor.module.mine.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipPriceAdapter extends HBaseQuickAdapter<VipInfoBean.Prices, BaseViewHolder> {


    /**
     * Callbacks to the owner: onSelected fires on a tap, and onSetSelectedData fires whenever a
     * row whose item is flagged selected is bound.
     */
    public interface VipPriceAdapterLisenser {
        void onSelected(VipInfoBean.Prices prices);
        void onSetSelectedData(VipInfoBean.Prices prices);
    }

    private VipPriceAdapterLisenser mVipPriceAdapterLisenser;

    public void setmVipPriceAdapterLisenser(VipPriceAdapterLisenser mVipPriceAdapterLisenser) {
        this.mVipPriceAdapterLisenser = mVipPriceAdapterLisenser;
    }

    public VipPriceAdapter(int layoutResId, @Nullable List<VipInfoBean.Prices> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final VipInfoBean.Prices item) {
        RelativeLayout itemView = holder.getView(R.id.item_vip_view);
        TextView monthNumView = holder.getView(R.id.vip_month_num_view);
        TextView monthTextView = holder.getView(R.id.vip_month_text_view);
        TextView junView = holder.getView(R.id.vip_jun_view);
        TextView priceView = holder.getView(R.id.vip_price_view);
        TextView priceTagView = holder.getView(R.id.vip_price_tag);


        if (item.isSelected()) {
            priceView.setTextColor(Color.parseColor("#FFB003"));
            monthNumView.setTextColor(Color.parseColor("#FFB003"));
            monthTextView.setTextColor(Color.parseColor("#FFB003"));
            itemView.setBackgroundResource(R.drawable.vip_price_selected);

            // Runs on every bind of a selected row, including rebinds after notifyDataSetChanged,
            // so the owner learns the current choice without a tap.
            if (mVipPriceAdapterLisenser != null) {
                mVipPriceAdapterLisenser.onSetSelectedData(item);
            }

        } else {
            priceView.setTextColor(Color.parseColor("#1F1F1F"));
            monthNumView.setTextColor(Color.parseColor("#1F1F1F"));
            monthTextView.setTextColor(Color.parseColor("#1F1F1F"));
            itemView.setBackgroundResource(R.drawable.vip_price_normal);
        }
        monthNumView.setText(getNumString(item.getName()));
        // Removes the digit string from the name, so "12 months" shows as "12" and " months". A
        // name with no digits stays whole. If the digits are split, as in "1y2m", the joined "12"
        // is not found and the text view shows the full name.
        monthTextView.setText(item.getName().replace(getNumString(item.getName()), ""));
        priceView.setText(item.getMoney() + "元");
        junView.setText(item.getRemark());
        if (TextUtils.isEmpty(item.getSale_info())) {
            priceTagView.setVisibility(View.GONE);
        } else {
            priceTagView.setText(item.getSale_info());
            priceTagView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVipPriceAdapterLisenser != null) {
                    mVipPriceAdapterLisenser.onSelected(item);
                }
            }
        });
    }


    private String getNumString(String string) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(string);
        return m.replaceAll("").trim();
    }

}
