/*
 * Full-screen pager over the current album's images, backed by the shared AndroidImagePicker.
 * onCreate registers for selection changes, clamps the start index, wires the controls and syncs
 * the page label, check box and confirm button. Check-box taps add or remove items on the picker
 * immediately and respect its limit. The picker calls onImageSelected whenever the selection count
 * changes. Back and confirm both just finish; only confirm sets RESULT_OK, yet the selection
 * changes are already stored in the picker either way.
 */
package com.garsatix.manager.imagepicker.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.bean.ImageItem;
import com.garsatix.manager.imagepicker.widget.SuperCheckBox;

import java.util.List;

/**
 * 当前相册图片的大图预览: extra "key_pic_selected" 为首先显示的图片下标; 可选中/取消, 确定后返回RESULT_OK
 */
public class ImagePreviewActivity extends AppCompatActivity implements AndroidImagePicker.OnImageSelectedListener {

    private AndroidImagePicker androidImagePicker;
    /**
     * Taken from the picker's current album; it supplies both the pager pages and the item that
     * the check box acts on.
     */
    private List<ImageItem> mImageItems;
    private TextView mIndexView;
    private TextView mBtnOk;
    private SuperCheckBox mCheckBox;
    /**
     * Index of the page being shown; the check box and the counter text read it.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ActivityStackManager.getAppManager().addActivity(this);
        androidImagePicker = AndroidImagePicker.getInstance();
        // Registered before the first refresh; onDestroy removes it again.
        androidImagePicker.addOnImageSelectedListener(this);
        mImageItems = androidImagePicker.getImageItemsOfCurrentImageSet();
        mCurrentPosition = getIntent().getIntExtra(AndroidImagePicker.KEY_PIC_SELECTED_POSITION, 0);
        // An index outside the list falls back to 0, which also covers an empty album.
        if (mCurrentPosition < 0 || mCurrentPosition >= mImageItems.size()) {
            mCurrentPosition = 0;
        }

        mIndexView = findViewById(R.id.preview_index);
        mBtnOk = findViewById(R.id.preview_ok);
        mCheckBox = findViewById(R.id.preview_check);
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections were already applied to the picker on each tap; RESULT_OK only tells
                // the caller that the user confirmed.
                setResult(RESULT_OK);
                finish();
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty album has no item at position 0, so the tap is ignored.
                if (mImageItems.isEmpty()) {
                    return;
                }
                ImageItem item = mImageItems.get(mCurrentPosition);
                // isChecked already holds the state after the tap, so true means the user is
                // trying to select this item.
                if (mCheckBox.isChecked()) {
                    // At the limit the tap is undone: the box is unchecked again, a toast shows
                    // the limit, and nothing is added.
                    if (androidImagePicker.getSelectImageCount() >= androidImagePicker.getSelectLimit()) {
                        mCheckBox.setChecked(false);
                        ToastUtil.showToast("最多选择" + androidImagePicker.getSelectLimit() + "张图片");
                        return;
                    }
                    androidImagePicker.addSelectedImageItem(item);
                } else {
                    androidImagePicker.deleteSelectedImageItem(item);
                }
            }
        });

        ViewPager viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                refreshPage();
            }
        });
        // Position 0 may not fire onPageSelected, so refreshPage is also called directly after
        // this.
        viewPager.setCurrentItem(mCurrentPosition);
        refreshPage();
        // Sets the confirm button from the current count, because the listener only fires on later
        // changes.
        onImageSelected(androidImagePicker.getSelectImageCount(), androidImagePicker.getSelectLimit());
    }

    private void refreshPage() {
        if (mImageItems.isEmpty()) {
            mIndexView.setText("");
            return;
        }
        // One-based counter, for example "3/20" for index 2.
        mIndexView.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
        // Asks the picker whether this item is selected, so the box stays correct when swiping
        // back to a page.
        mCheckBox.setChecked(androidImagePicker.isSelect(mCurrentPosition, mImageItems.get(mCurrentPosition)));
    }

    @Override
    public void onImageSelected(int selectedSize, int selectLimit) {
        // The button is enabled only with at least one selection, and its label gets the count and
        // the limit as strings, for example "2" and "9".
        if (selectedSize > 0) {
            mBtnOk.setEnabled(true);
            mBtnOk.setText(getResources().getString(R.string.select_complete, "" + selectedSize, "" + selectLimit));
        } else {
            mBtnOk.setEnabled(false);
            mBtnOk.setText(getResources().getString(R.string.complete));
        }
    }

    @Override
    protected void onDestroy() {
        androidImagePicker.removeOnImageItemSelectedListener(this);
        super.onDestroy();
        ActivityStackManager.getAppManager().removeActivity(this);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Builds a fresh view per page; destroyItem removes it from the container, so views
            // are not reused.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImagePreviewActivity.this).load(mImageItems.get(position).path).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
