package com.android.baselibrary.widget.turntable;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.android.baselibrary.bean.turntable.TurnResultBean;

/**
 * Events of a WheelSurfView spin.
 */
public interface RotateListener {

    /** The wheel stopped with slot position (1-based) under the pointer. */
    void rotateEnd(int position, TurnResultBean bean);

    /** The go button was tapped and the wheel starts spinning; the draw result is awaited. */
    void rotateBefore(ImageView goImg);

    /** Each frame of the stopping spin. */
    void rotating(ValueAnimator valueAnimator);
}
