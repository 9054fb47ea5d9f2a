/*
 * Full-screen image browser: it reads a list of image URLs and a start index from the intent and
 * pages through them in a ViewPager. The pager's adapter creates one ImageView per page and loads
 * it with Glide, and an "n/total" label follows the selected page. Tapping any image finishes the
 * activity, and the title bar is hidden.
 */
package com.garsatix.manager.bigimage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.bumptech.glide.Glide;
import com.garsatix.manager.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览: extra "imgURLList" 图片地址列表, "current_position" 首先显示的位置; 点击图片关闭
 */
public class ImageInfoActivity extends BaseActivity {

    /**
     * Shared by the page listener and the adapter; never null after initUiAndListener, because a
     * missing extra becomes an empty list.
     */
    private ArrayList<String> mImageUrls;

    @Override
    protected void initToolBar(TitleBuilder mTitleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mImageUrls = getIntent().getStringArrayListExtra("imgURLList");
        if (mImageUrls == null) {
            mImageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("current_position", 0);
        // An out-of-range start index falls back to the first page; with an empty list every index
        // is out of range, so position becomes 0.
        if (position < 0 || position >= mImageUrls.size()) {
            position = 0;
        }
        final TextView indexView = findViewById(R.id.image_info_index);
        ViewPager viewPager = findViewById(R.id.image_info_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + mImageUrls.size());
            }
        });
        // setCurrentItem may not fire onPageSelected when the pager is already on that page, so
        // the label is also set directly on the next line: for position 2 with 5 URLs it reads
        // "3/5", and for an empty list it stays blank.
        viewPager.setCurrentItem(position);
        indexView.setText(mImageUrls.isEmpty() ? "" : (position + 1) + "/" + mImageUrls.size());
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_image_info;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return true;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView that fills the pager; destroyItem removes it again, and
            // isViewFromObject matches because the view itself is the key object.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImageInfoActivity.this).load(mImageUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
