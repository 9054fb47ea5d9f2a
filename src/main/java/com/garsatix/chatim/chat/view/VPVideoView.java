/*
 * Lets a caller force the VideoView's measured size. setMeasure stores a width and height, and
 * onMeasure uses them in place of the size offered by the parent, but only when both are positive.
 */
package com.garsatix.chatim.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可通过 setMeasure 指定显示宽高的 VideoView，未指定时使用父布局给出的尺寸。
 */
public class VPVideoView extends VideoView {
    private Context mContext;
    private int videoRealW = 1;
    private int videoRealH = 1;

    public VPVideoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public VPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    //指定的显示宽高
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Takes effect on the next measure pass; passing 0 for either value brings back the parent's
     * size.
     */
    public void setMeasure(int mVideoWidth, int mVideoHeight) {
        this.mVideoWidth = mVideoWidth;
        this.mVideoHeight = mVideoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, but its measured size is always overwritten by setMeasuredDimension
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置宽度 高度
        int width = getDefaultSize(0, widthMeasureSpec); // 获得VideoView要显示的宽度
        int height = getDefaultSize(0, heightMeasureSpec); // 获得VideoView要显示的高度
        // 如果指定的宽 高都大于0
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            width = mVideoWidth;
            height = mVideoHeight;
        }
        // e.g. setMeasure(720, 0) keeps the parent-given size, because both dimensions must be
        // positive.
        setMeasuredDimension(width, height);
    }

}
