/*
 * Shows a local path in an ImageView with Glide, centre-cropped to fill the view, using the view's
 * own context.
 */
package com.garsatix.manager.imagepicker.presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用Glide加载本地图片或视频的缩略图
 */
public class GlideImagePresenter implements ImagePresenter {

    @Override
    public void onPresentImage(ImageView imageView, String imageUri) {
        Glide.with(imageView.getContext())
                .load(imageUri)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
