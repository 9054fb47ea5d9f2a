/*
 * Supplies one banner page for the ConvenientBanner Holder contract. createView builds an
 * ImageView stretched with FIT_XY, and UpdateUI loads the page's url string into it through
 * GlideUtils.
 */
package com.lanvelor.module.mine.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One page of the mine banner: the image at the page's url.
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * Set by createView and reused by UpdateUI, so createView has to run first for each holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideUtils.getInstance().LoadContextBitmap(context, data, imageView, 0, 0);
    }
}
