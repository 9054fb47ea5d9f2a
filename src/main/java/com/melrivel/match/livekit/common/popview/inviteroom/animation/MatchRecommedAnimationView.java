/*
 * Inflates a ring view and pulses it, growing it to 1.3 times its size while fading it out,
 * repeating without end. startAnimation() stops any earlier set first. stopAnimation() cancels the
 * set and puts scale and alpha back to 1, so the ring rests at its normal look.
 */
package com.melrivel.match.livekit.common.popview.inviteroom.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrivel.match.R;

/**
 * 推荐房间弹框头像外的呼吸光圈
 */
public class MatchRecommedAnimationView extends RelativeLayout {

    private View ringView;
    private AnimatorSet animatorSet;

    public MatchRecommedAnimationView(Context context) {
        this(context, null);
    }

    public MatchRecommedAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_recommend_animation_view, this);
        ringView = findViewById(R.id.match_recommend_ring);
    }

    public void startAnimation() {
        // Stopping first keeps two sets from ever driving the same ring.
        stopAnimation();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringView, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringView, "scaleY", 1f, 1.3f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringView, "alpha", 1f, 0f);
        // Each child animator repeats by itself because the set has no repeat count of its own.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        // The set's duration of 1200 ms is applied to each of the three children, so they pulse in
        // step.
        animatorSet.setDuration(1200);
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // The reset runs even when no set was running.
        ringView.setScaleX(1f);
        ringView.setScaleY(1f);
        ringView.setAlpha(1f);
    }
}
