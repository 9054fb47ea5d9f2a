/*
 * Backs the picker grid with one cell per ImageItem, plus a leading camera cell when the shared
 * picker says to show it, which shifts item positions by one. Each checkbox has two listeners. A
 * checked-change listener writes the selection into the singleton through addSelectedImageItem and
 * deleteSelectedImageItem. A click listener checks the rules (broken file, heic, limit, no mixing
 * of video and image, a single video, gif size) and unticks the box when a rule fails. Picker
 * settings are read lazily from AndroidImagePicker.getInstance(), thumbnails load through
 * GlideImagePresenter, and taps on items and on the camera cell go to ImageGridAdapterLisenter.
 */
package com.garsatix.manager.imagepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.ImagesPikerUtils;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.imagepicker.presenter.GlideImagePresenter;
import com.garsatix.manager.imagepicker.presenter.ImagePresenter;
import com.garsatix.manager.imagepicker.widget.SuperCheckBox;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {


    /**
     * These values are the two view types, so ListView recycles camera cells and image cells
     * separately.
     */
    private static final int ITEM_TYPE_CAMERA = 0;  // 相机
    private static final int ITEM_TYPE_NORMAL = 1;  // 正常
    private AndroidImagePicker mAndroidImagePicker; // AndroidImagePicker单例

    private ImagePresenter mImagePresenter = new GlideImagePresenter(); // 使用的是Glide加载图片
    private ImageGridAdapterLisenter iImageGridAdapterLisenter;

    public void setImageGridAdapterLisenter(ImageGridAdapterLisenter iImageGridAdapterLisenter) {
        this.iImageGridAdapterLisenter = iImageGridAdapterLisenter;
    }

    /**
     * Cell edge in pixels, computed once in the constructor.
     */
    private int imageGridSize; // 展示图片的尺寸

    private List<ImageItem> images;
    private Context mContext;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.images = images;
        mContext = context;
        // Screen width minus twice the 2dp spacing, split into 3 columns. For example, 1080px at
        // density 3 gives (1080 - 2*6) / 3 = 356px.
        imageGridSize = (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - ImagesPikerUtils.dp2px(mContext, 2.0F) * 2) / 3;
    }

    /**
     * Cached on first use so that later calls skip getInstance.
     */
    private AndroidImagePicker getAndroidImagePicker() {
        if (mAndroidImagePicker == null) mAndroidImagePicker = AndroidImagePicker.getInstance();
        return mAndroidImagePicker;
    }

    @Override
    public int getItemViewType(int position) {
        return (shouldShowCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra cell when the camera is shown, for example 20 images give 21 cells.
        if (shouldShowCamera()) return images.size() + 1;
        else return images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        if (shouldShowCamera()) {
            // The camera cell has no ImageItem, so null is returned for it. Every other position
            // shifts back by one.
            if (position == 0) return null;
            return images.get(position - 1);
        } else {
            return images.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 多选
     *
     * @return
     */
    private boolean shouldSelectMulti() {
        return getAndroidImagePicker().getSelectMode() == AndroidImagePicker.Select_Mode.MODE_MULTI;
    }

    /**
     * 是否展示拍照子项
     *
     * @return
     */
    private boolean shouldShowCamera() {
        return getAndroidImagePicker().isShouldShowCamera();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The camera cell is inflated fresh on every call and gets a null tag, so it never
        // provides a ViewHolder.
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_camera, parent, false);
            convertView.setTag(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Equality blocks the camera once the limit is reached, for example with a
                    // limit of 9 and a count of 9.
                    if (getAndroidImagePicker().getSelectImageCount() == getAndroidImagePicker().getSelectLimit()) {
                        ToastUtil.showToast("最多选择" + getAndroidImagePicker().getSelectLimit() + "张图片");
                        return;
                    }
                    if (iImageGridAdapterLisenter != null)
                        iImageGridAdapterLisenter.onTakePicOrVideo(v);// 点击选择"拍摄照片或视频"按钮
                }
            });
        } else {
            if (convertView == null) {
                // A recycled view of this type always carries a ViewHolder in its tag, which the
                // else branch relies on.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.image_grid_item, null);
                holder = new ViewHolder();
                holder.ivPic = convertView.findViewById(R.id.iv_thumb);
                holder.tvTime = convertView.findViewById(R.id.tv_time);
                holder.cbSelected = convertView.findViewById(R.id.iv_thumb_check);
                holder.cbPanel = convertView.findViewById(R.id.thumb_check_panel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (shouldSelectMulti()) {
                holder.cbSelected.setVisibility(View.VISIBLE);
            } else {
                holder.cbSelected.setVisibility(View.GONE);
            }
            final ImageItem item = getItem(position);


            // After the box flips, this click handler sees the new state. If a rule fails on a box
            // that is now checked, toggle() unchecks it, which fires the checked-change listener
            // with false and removes the item again.
            holder.cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImagesPikerUtils.imageBroken(item.getPath(), item.getType())) {
                        // 图片已损坏
                        Toast.makeText(mContext.getApplicationContext(), "图片已损坏", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(item.getPath()) && item.getPath().endsWith(".heic")) {
                        ToastUtil.showToast("暂不支持heic格式图片");
                        return;
                    }

                    // The check is strictly greater: with a limit of 9, a count of 9 passes and
                    // only a count of 10 goes into the undo branch.
                    if (getAndroidImagePicker().getSelectImageCount() > getAndroidImagePicker().getSelectLimit()) {
                        if (holder.cbSelected.isChecked()) {
                            holder.cbSelected.toggle(); // 改变Checkbox的选择状态
                            ToastUtil.showToast("最多选择" + getAndroidImagePicker().getSelectLimit() + "张图片");
                        }
                    } else {

                        // The type rules run only when the count is above 1, so with a count of 1
                        // any type is accepted here.
                        if (getAndroidImagePicker().getSelectImageCount() > 1) {
                            Log.i("count---->", "" + getAndroidImagePicker().getSelectImageCount());
                            // 不能同时选择视频图片
                            if (getAndroidImagePicker().getSelectedImages() != null && getAndroidImagePicker().getSelectedImages().size() != 0) {
                                // The first selected item sets the type of the session. A
                                // different type is undone, and if both are videos the second one
                                // is undone.
                                if (getAndroidImagePicker().getSelectedImages().get(0).getType() != item.getType()) {
                                    if (holder.cbSelected.isChecked()) {
                                        holder.cbSelected.toggle(); // 改变Checkbox的选择状态
                                        ToastUtil.showToast("不能同时选择视频与图片");
                                        return;
                                    }
                                } else {
                                    if (getAndroidImagePicker().getSelectedImages().get(0).getType() == 1) {
                                        if (holder.cbSelected.isChecked()) {
                                            holder.cbSelected.toggle(); // 改变Checkbox的选择状态
                                            ToastUtil.showToast("只能选择一个视频文件");
                                            return;
                                        }
                                    }
                                }

                            }
                        }

                        // The limit is in MB and is multiplied by 1048576 to compare bytes. The
                        // default of 10 allows up to 10485760 bytes.
                        if (item.getPath().endsWith(".gif") && item.size > getAndroidImagePicker().getGifSelectSizeLimit() * 1048576) {
                            if (holder.cbSelected.isChecked()) {
                                holder.cbSelected.toggle(); // 改变Checkbox的选择状态
                                ToastUtil.showToast("选择gif不能大于" + getAndroidImagePicker().getGifSelectSizeLimit() + "MB");
                                return;
                            }
                        }


                    }
                }
            });
            // The old listener is cleared before setChecked below, so binding a recycled view does
            // not add or remove the previous item in the singleton.
            holder.cbSelected.setOnCheckedChangeListener(null);
            // The check state is taken again from the singleton on each bind and copied into the
            // item's cached flag.
            if (getAndroidImagePicker().isSelect(position, item)) {
                item.setCacheSeleced(true);
                holder.cbSelected.setChecked(true);
                holder.ivPic.setSelected(true);
            } else {
                item.setCacheSeleced(false);
                holder.cbSelected.setChecked(false);
                holder.ivPic.setSelected(false);
            }
            ViewGroup.LayoutParams layoutParams = holder.ivPic.getLayoutParams();
            // Each thumbnail is made square at the computed cell edge.
            layoutParams.width = layoutParams.height = imageGridSize;

            final View imageItemView = convertView.findViewById(R.id.iv_thumb);
            imageItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImagesPikerUtils.imageBroken(item.getPath(), item.getType())) {
                        // 图片已损坏
                        Toast.makeText(mContext.getApplicationContext(), "图片已损坏", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(item.getPath()) && item.getPath().endsWith(".heic")) {
                        ToastUtil.showToast("暂不支持heic格式图片");
                        return;
                    }

                    // 点击图片预览
                    if (iImageGridAdapterLisenter != null)
                        iImageGridAdapterLisenter.onClickItem(imageItemView, position, position);
                }
            });

            holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // For a broken or heic file, setChecked(false) enters this listener again with
                    // false. The same check then returns early, so the item is never added.
                    if (ImagesPikerUtils.imageBroken(item.getPath(), item.getType())) {
                        // 图片已损坏
                        holder.cbSelected.setChecked(false); // 改变Checkbox的选择状态
                        return;
                    }

                    if (!TextUtils.isEmpty(item.getPath()) && item.getPath().endsWith(".heic")) {
                        holder.cbSelected.setChecked(false); //改变Checkbox的选择状态
                        return;
                    }

                    if (isChecked) {
                        item.setCacheSeleced(true);
                        getAndroidImagePicker().addSelectedImageItem(item); // 这是选中图片。
                    } else {
                        item.setCacheSeleced(false);
                        getAndroidImagePicker().deleteSelectedImageItem(item); // 这是取消选中的图片。
                    }
                }
            });

            if (item.getType() == 0) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                // A duration of 0 means it has not been read yet. It is looked up once from the
                // file and stored on the item, so later binds skip the lookup.
                if (item.getDuration() == 0) {
                    long duration = ImagesPikerUtils.getLocalVideoDuration(item.getPath());
                    item.setDuration(duration);
                    getItem(position).setDuration(duration);
                }
                holder.tvTime.setText(ImagesPikerUtils.long2String(item.getDuration()));
                holder.tvTime.setVisibility(View.VISIBLE);
            }
            // 加载图片
            mImagePresenter.onPresentImage(holder.ivPic, getItem(position).path);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivPic;
        TextView tvTime;
        SuperCheckBox cbSelected;
        View cbPanel;
    }

    /**
     * 更新图片文件夹-刷新显示图片列表
     *
     * @param images
     */
    public void refreshData(List<ImageItem> images) {
        // A null or empty list keeps the current data, but the grid is still refreshed.
        if (images != null && images.size() > 0) this.images = images;
        notifyDataSetChanged();
    }


    public interface ImageGridAdapterLisenter {
        /**
         * onClickItem receives the raw position, which still counts the camera cell, as both the
         * position and the count.
         */
        void onClickItem(View view, int position, long count);

        void onTakePicOrVideo(View v);
    }
}
