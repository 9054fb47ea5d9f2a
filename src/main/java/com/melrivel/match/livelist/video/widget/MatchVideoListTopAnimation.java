/*
 * Endless breathing pulse for a view. Each startPlay builds a new AnimatorSet that either grows
 * the view to 1.05 scale and fades it to 0.9 alpha or reverses that, over 900 ms with linear
 * timing, flipping isUp each time. When a phase ends, its listener calls startPlay again, so the
 * phases alternate until stopAnimation sets isStopAnimation and cancels the set.
 */
package com.melrivel.match.livelist.video.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class MatchVideoListTopAnimation {

    /**
     * Length of one phase in milliseconds; a full grow-and-shrink cycle takes 1800 ms.
     */
    private final int BREATH_INTERVAL_TIME = 900;

    ObjectAnimator anim1;
    ObjectAnimator anim2;
    ObjectAnimator anim3;
    ObjectAnimator anim4;
    ObjectAnimator anim6;
    ObjectAnimator anim7;

    AnimatorSet animSet;

    boolean isStopAnimation = false;

    private List<String> positionList = new ArrayList<>();

    private boolean isUp = true;

    public MatchVideoListTopAnimation() {
        isStopAnimation = false;

    }

    public void stopAnimation() {
        // The flag is set before cancel because cancelling also fires onAnimationEnd, which would
        // otherwise start the next phase.
        isStopAnimation = true;
        if (null != animSet) {
            animSet.cancel();
            animSet = null;
        }
    }

    public void startAnimation(View view) {
        if (null == animSet) {
            // After stopAnimation, animSet is null, so this branch clears the stop flag and lets a
            // restart run.
            isStopAnimation = false;
            startPlay(view, false);
        } else {
            startPlay(view, false);
        }
    }

    private void setAnimOut(View view) {
        anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f);
        anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f);
        anim6 = ObjectAnimator.ofFloat(view, "alpha", 1, 0.9f);
    }

    private void setAnimIn(View view) {
        anim3 = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1);
        anim4 = ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1);
        anim7 = ObjectAnimator.ofFloat(view, "alpha", 0.9f, 1);
    }

    private void startPlay(final View view, final boolean isRestart) {
        if (isStopAnimation) {
            return;
        }
        animSet = new AnimatorSet();
        setAnimOut(view);
        setAnimIn(view);
        animSet.setDuration(BREATH_INTERVAL_TIME);
        animSet.setInterpolator(new LinearInterpolator());
        // isUp is not reset by stopAnimation, so after a restart the pulse resumes with whichever
        // phase was due next.
        if (isUp) {
            animSet.playTogether(anim1, anim2, anim6);
            isUp = false;
        } else {
            animSet.playTogether(anim3, anim4, anim7);
            isUp = true;
        }
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the next phase; startPlay returns at once once isStopAnimation is set,
                // which ends the loop.
                startAnimation(view, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startAnimation(View view, boolean isRestart) {

        startPlay(view, isRestart);
    }
}
