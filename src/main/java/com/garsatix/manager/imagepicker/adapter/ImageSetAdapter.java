/*
 * ListView adapter for album folders: each row shows the cover, the name, an item count with "张"
 * and a check mark on the selected index. Rows are recycled through a ViewHolder stored in the
 * view tag. refreshData and setSelectIndex are the only mutators, and both redraw through
 * notifyDataSetChanged.
 */
package com.garsatix.manager.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.garsatix.manager.imagepicker.bean.ImageSet;
import com.garsatix.manager.imagepicker.presenter.GlideImagePresenter;
import com.garsatix.manager.imagepicker.presenter.ImagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录列表
 */
public class ImageSetAdapter extends BaseAdapter {

    private final Context mContext;
    private final ImagePresenter mImagePresenter = new GlideImagePresenter();
    /**
     * Starts empty, so getCount is 0 until refreshData is called with data.
     */
    private List<ImageSet> mImageSets = new ArrayList<>();
    private int mSelectIndex = 0;

    public ImageSetAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the given list rather than copying it; null keeps the old list but
     * still redraws.
     */
    public void refreshData(List<ImageSet> imageSets) {
        if (imageSets != null) {
            mImageSets = imageSets;
        }
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * An unchanged index skips the redraw.
     */
    public void setSelectIndex(int selectIndex) {
        if (mSelectIndex == selectIndex) {
            return;
        }
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageSets.size();
    }

    @Override
    public ImageSet getItem(int position) {
        return mImageSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, because folders carry no ID of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and finds the child views only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_set, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.image_set_cover);
            holder.name = convertView.findViewById(R.id.image_set_name);
            holder.count = convertView.findViewById(R.id.image_set_count);
            holder.check = convertView.findViewById(R.id.image_set_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageSet imageSet = getItem(position);
        holder.name.setText(imageSet.getName());
        holder.count.setText(imageSet.imageItems.size() + "张");
        // INVISIBLE keeps the mark's space, so rows line up whether or not they are selected.
        holder.check.setVisibility(position == mSelectIndex ? View.VISIBLE : View.INVISIBLE);
        if (imageSet.cover != null) {
            mImagePresenter.onPresentImage(holder.cover, imageSet.cover.path);
        } else {
            // Clears the drawable so a recycled row does not keep the previous folder's cover.
            holder.cover.setImageDrawable(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
        View check;
    }
}
