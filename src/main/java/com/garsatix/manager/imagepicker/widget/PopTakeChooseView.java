/*
 * Shows a bottom popup with three buttons: take a photo, record a video, or cancel. Every click
 * dismisses the popup first. The photo and video buttons then call onTakePic or onRecordVideo on
 * the current listener, if one is set. Cancel only dismisses. The listener is read at click time,
 * so it can be set or replaced at any point before a click.
 */
package com.garsatix.manager.imagepicker.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.baselibrary.R;

/**
 * 选择拍照或录像的弹窗
 */
public class PopTakeChooseView extends PopupWindow {

    private OnChooseClickListener mOnChooseClickListener;

    public interface OnChooseClickListener {
        void onTakePic();

        void onRecordVideo();
    }

    public PopTakeChooseView(Activity activity) {
        super(activity);
        // Inflated with a null parent, so the layout's own root params are dropped and the width
        // and height set below decide the size.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_take_choose, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is needed on older platform versions for
        // outside touches and the back key to dismiss the window at all.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.findViewById(R.id.pop_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the popup is already gone when the chosen
                // action opens a camera or another screen.
                dismiss();
                if (mOnChooseClickListener != null) {
                    mOnChooseClickListener.onTakePic();
                }
            }
        });
        contentView.findViewById(R.id.pop_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnChooseClickListener != null) {
                    mOnChooseClickListener.onRecordVideo();
                }
            }
        });
        contentView.findViewById(R.id.pop_take_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.mOnChooseClickListener = listener;
    }

    /**
     * 在页面底部显示
     */
    public void showPopupWindow(View parent) {
        // A second call while the popup is visible does nothing, so it is never shown twice.
        if (!isShowing()) {
            // Anchored to the root view at the bottom with zero offsets, so the popup spans the
            // window width along its lower edge.
            showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
