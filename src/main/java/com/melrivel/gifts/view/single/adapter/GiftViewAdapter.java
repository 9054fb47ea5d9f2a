/*
 * Grid adapter for one gift page, acting as an eight-item window into a list shared by all pages.
 * Each position maps to the global index page * 8 + position, which is used both to fetch the item
 * and as its id. Each cell shows the gift's image, name, price, an optional count and a selected
 * or normal background.
 */
package com.melrivel.gifts.view.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.gifts.R;

import java.util.List;

/**
 * 礼物面板的一页(8个): 所有页共用同一个礼物列表, 条目id是它在整个列表中的下标
 */
public class GiftViewAdapter extends BaseAdapter {

    /**
     * GiftBottomView also uses this to work out how many pages to build.
     */
    public static final int PAGE_SIZE = 8;

    private Context mContext;
    private List<GiftBean.Data> mDataList;
    private int mPage;

    public GiftViewAdapter(Context context, List<GiftBean.Data> dataList, int page) {
        mContext = context;
        // Keeps the caller's list reference, so its changes appear after notifyDataSetChanged.
        mDataList = dataList;
        mPage = page;
    }

    @Override
    public int getCount() {
        // Example: with 17 items, page 2 holds min(8, 17 - 16) = 1 item, and a page past the end
        // gives max(0, negative) = 0.
        return Math.max(0, Math.min(PAGE_SIZE, mDataList.size() - mPage * PAGE_SIZE));
    }

    @Override
    public GiftBean.Data getItem(int position) {
        return mDataList.get(mPage * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        // The global index is used as the id, which GiftBottomView's item click handler relies on.
        return mPage * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child views only for a new cell; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_view, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.gift_item_layout);
            holder.image = convertView.findViewById(R.id.gift_item_image);
            holder.name = convertView.findViewById(R.id.gift_item_name);
            holder.price = convertView.findViewById(R.id.gift_item_price);
            holder.count = convertView.findViewById(R.id.gift_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftBean.Data item = getItem(position);
        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, item.getImgUrl(), holder.image, 0, 0);
        holder.name.setText(item.getName());
        holder.price.setText(item.getPrice() + "金币");
        // Only bag gifts carry a count.
        if (item.getCount() > 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("x" + item.getCount());
        } else {
            holder.count.setVisibility(View.GONE);
        }
        holder.layout.setBackgroundResource(item.isSelected() ? R.drawable.gift_item_selected : R.drawable.gift_item_normal);
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout layout;
        ImageView image;
        TextView name;
        TextView price;
        TextView count;
    }
}
