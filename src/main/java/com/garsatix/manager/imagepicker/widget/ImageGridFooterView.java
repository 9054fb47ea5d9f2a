/*
 * Picker footer bar that shows the current folder name in a TextView inflated from
 * view_image_grid_footer. Tapping the name calls the registered footer callback, which the code
 * owner uses to open the folder list. Nothing happens on a tap until
 * setImageGridFooterViewOnClickLisenter has been called.
 */
package com.garsatix.manager.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * 选图页底栏: 显示当前相册目录名, 点击打开目录列表
 */
public class ImageGridFooterView extends RelativeLayout {

    private TextView mFolderNameView;
    private ImageGridFooterViewOnClickLisenter iImageGridFooterViewOnClickLisenter;

    public interface ImageGridFooterViewOnClickLisenter {
        void onFooterBtnClick();
    }

    public ImageGridFooterView(Context context) {
        // All constructors chain to the three-argument one, so the inflate and click setup run for
        // code and XML alike.
        this(context, null);
    }

    public ImageGridFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout directly to this view, so the name view can be found on it.
        LayoutInflater.from(context).inflate(R.layout.view_image_grid_footer, this, true);
        mFolderNameView = findViewById(R.id.image_footer_folder_name);
        mFolderNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any callback is set does nothing.
                if (iImageGridFooterViewOnClickLisenter != null) {
                    iImageGridFooterViewOnClickLisenter.onFooterBtnClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null turns taps off.
     */
    public void setImageGridFooterViewOnClickLisenter(ImageGridFooterViewOnClickLisenter lisenter) {
        this.iImageGridFooterViewOnClickLisenter = lisenter;
    }

    /**
     * 显示目录名
     */
    public void showText(String text) {
        mFolderNameView.setText(text);
    }
}
