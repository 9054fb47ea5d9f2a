/*
 * Loads the given image path or URI into the ImageView.
 */
package com.garsatix.manager.imagepicker.presenter;

import android.widget.ImageView;

/**
 * 加载图片到ImageView
 */
public interface ImagePresenter {
    void onPresentImage(ImageView imageView, String imageUri);
}
