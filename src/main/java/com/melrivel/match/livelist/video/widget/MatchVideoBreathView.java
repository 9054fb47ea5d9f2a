/*
 * FrameLayout that pulses itself with a MatchVideoListTopAnimation. isStart stops repeated starts
 * from launching extra animations, and stopAnimation cancels the animation and discards it, so the
 * next start builds a fresh one.
 */
package com.melrivel.match.livelist.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带呼吸动画的自定义View
 */
public class MatchVideoBreathView extends FrameLayout {

    /**
     * 动画是否已开始
     */
    private boolean isStart = false;

    private MatchVideoListTopAnimation mMatchVideoListTopAnimation;

    public MatchVideoBreathView(Context context) {
        super(context);
        initUI();
    }

    public MatchVideoBreathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    /**
     * 初始化 UI
     */
    private void initUI() {
        mMatchVideoListTopAnimation = new MatchVideoListTopAnimation();
    }

    /**
     * 开始动画
     */
    public MatchVideoListTopAnimation startAnimation() {
        if (!isStart) {
            isStart = true;
            // Needed after stopAnimation has set the animation to null.
            if (null == mMatchVideoListTopAnimation) {
                mMatchVideoListTopAnimation = new MatchVideoListTopAnimation();
            }
            mMatchVideoListTopAnimation.startAnimation(this);
        }
        // Returns the current animation even when already started and nothing new began.
        return mMatchVideoListTopAnimation;
    }

    /**
     * 结束动画
     */
    public void stopAnimation() {
        isStart = false;
        if (null != mMatchVideoListTopAnimation) {
            mMatchVideoListTopAnimation.stopAnimation();
            // Dropping the stopped instance forces a new one on the next start.
            mMatchVideoListTopAnimation = null;
        }
    }
}
