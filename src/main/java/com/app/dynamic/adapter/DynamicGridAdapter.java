/*
 * Adapts a list of picked image paths to grid cells. getCount adds one extra cell when hasAddCell
 * allows it. getView reuses cells through ViewHolder and shows either the image with its delete
 * button or the add button. Clicks only go to DeleteImageListener. The adapter never changes the
 * list itself, so the caller must update it and then call setData or notifyDataSetChanged. The
 * constructor and setData keep the caller's list reference, so the caller's edits show up once the
 * data is refreshed.
 */
package com.app.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.app.dynamic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images picked for a new dynamic. Each cell has a delete button; while some but fewer
 * than nine images are picked, a last "+" cell asks for more.
 */
public class DynamicGridAdapter extends BaseAdapter {

    private static final int MAX_IMAGES = 9;

    private Context mContext;
    private List<String> mPaths = new ArrayList<>();
    private DeleteImageListener mDeleteImageListener;

    public interface DeleteImageListener {
        void deleteImage(int position);

        void addMoreImage();
    }

    public DynamicGridAdapter(Context context, List<String> paths) {
        mContext = context;
        if (paths != null) {
            mPaths = paths;
        }
    }

    public void setDeleteImageListener(DeleteImageListener listener) {
        mDeleteImageListener = listener;
    }

    public void setData(List<String> paths) {
        mPaths = paths == null ? new ArrayList<String>() : paths;
        notifyDataSetChanged();
    }

    private boolean hasAddCell() {
        // With 3 paths, getCount returns 4 and position 3 is the add cell. With 9 paths, getCount
        // returns 9 and there is no add cell. With 0 paths, getCount returns 0.
        return mPaths.size() > 0 && mPaths.size() < MAX_IMAGES;
    }

    @Override
    public int getCount() {
        return hasAddCell() ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so getItem returns null for it.
        return position < mPaths.size() ? mPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused cell may last have shown the other kind, so both branches set every visibility
        // and listener.
        if (position < mPaths.size()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            GlideUtils.getInstance().LoadContextBitmap(mContext, mPaths.get(position), holder.image, 0, 0);
            // The captured position indexes mPaths as bound. After a deletion the caller must
            // refresh the grid, or later taps would report stale positions.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteImageListener != null) {
                        mDeleteImageListener.deleteImage(position);
                    }
                }
            });
            // This clears an add listener left over from when the reused cell showed the add
            // button.
            holder.add.setOnClickListener(null);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteImageListener != null) {
                        mDeleteImageListener.addMoreImage();
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView image;
        private TextView delete;
        private TextView add;

        ViewHolder(View itemView) {
            image = itemView.findViewById(R.id.dynamic_grid_img);
            delete = itemView.findViewById(R.id.dynamic_grid_delete);
            add = itemView.findViewById(R.id.dynamic_grid_add);
        }
    }
}
