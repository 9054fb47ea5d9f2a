package com.android.baselibrary.widget.common;

import android.view.Gravity;

import com.android.baselibrary.R;

/**
 * Enter and leave animations of a pop-up sheet, by the edge it sits on.
 */
public class AnimateUtil {

    /**
     * Slide in from (or out to) the top or the bottom edge; a centred sheet fades and scales.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return isInAnimation ? R.anim.base_slide_in_top : R.anim.base_slide_out_top;
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.base_slide_in_bottom : R.anim.base_slide_out_bottom;
            default:
                return isInAnimation ? R.anim.base_fade_in_center : R.anim.base_fade_out_center;
        }
    }
}
