/*
 * Plays a one-shot attention sequence on a share ImageView: it shrinks and fades out, swaps to a
 * different image, grows back, wobbles through a series of rotations, then shrinks, swaps back to
 * the room share image and grows again. startAnimation clears the idle flag and calls startPlay,
 * which builds fresh animators bound to the given view and chains them in one AnimatorSet.
 * stopAnimation cancels that set. The isStopAnimation flag is set back to true by stopAnimation or
 * by the set's end and cancel callbacks, so callers can poll it to see whether a run is in
 * progress.
 */
package com.melrivel.match.livekit.common.component.input.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melrivel.match.R;

/**
 * 画面：直播间动画播放
 * <p>
 */
public class MatchShareAnimation {



    private final int BREATH_INTERVAL_TIME = 300;

    /**
     * setAnimOut reassigns each of these animators on every start, binding them to the view passed
     * in, and the current AnimatorSet then plays them.
     */
    ObjectAnimator zoom_out;
    ObjectAnimator zoom_out2;
    ObjectAnimator zoom;
    ObjectAnimator zoom2;
    ObjectAnimator anim1;
    ObjectAnimator anim2;
    ObjectAnimator anim3;
    ObjectAnimator anim4;
    ObjectAnimator anim5;
    ObjectAnimator anim6;
    ObjectAnimator anim7;
    ObjectAnimator anim8;
    /**
     * True means idle; it becomes false only between startAnimation and the set ending, being
     * cancelled, or stopAnimation.
     */
    boolean isStopAnimation = true;

    /**
     * The running sequence; it is null before the first start and after stopAnimation.
     */
    AnimatorSet animSet;

    public MatchShareAnimation() {
        isStopAnimation = true;
    }

    public boolean isStopAnimation() {
        return isStopAnimation;
    }

    /**
     * Setting animSet to null after cancelling makes a second call a no-op.
     */
    public void stopAnimation() {
        isStopAnimation = true;
        if (animSet != null) {
            animSet.cancel(); //先停止动画
            animSet = null;
        }

    }


    /**
     * The view must be an ImageView, because the end callbacks of zoom and zoom_out cast it to
     * swap images.
     */
    public void startAnimation(View shareBtn) {
        isStopAnimation = false;
        startPlay(shareBtn);
    }


    private void setAnimOut(View view) {
        // Scale and alpha go from 1 to 0 in 200 ms, so the image swap in onAnimationEnd happens
        // while the view is invisible.
        zoom = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0), PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        zoom.setDuration(200);
        zoom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                ((ImageView)view).setImageResource(R.mipmap.ic_share_animation);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        // Grows the view back from 0 to full size and opacity, now showing the swapped image.
        zoom2 = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f), PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        zoom2.setDuration(200);
        zoom2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        // The wobble first rotates 0 to -60 in 300 ms, then makes six 600 ms swings between -60
        // and 60, then returns -60 to 0 in 300 ms. Each swing starts at the angle the previous one
        // ended on, so there is no jump.
        anim1 = ObjectAnimator.ofFloat(view, "rotation", 0f, -60);
        anim1.setDuration(300);

        anim2 = ObjectAnimator.ofFloat(view, "rotation", -60, 60);
        anim2.setDuration(600);

        anim3 = ObjectAnimator.ofFloat(view, "rotation", 60, -60);
        anim3.setDuration(600);

        anim4 = ObjectAnimator.ofFloat(view, "rotation", -60, 60);
        anim4.setDuration(600);


        anim5 = ObjectAnimator.ofFloat(view, "rotation", 60, -60);
        anim5.setDuration(600);


        anim6 = ObjectAnimator.ofFloat(view, "rotation", -60, 60);
        anim6.setDuration(600);


        anim7 = ObjectAnimator.ofFloat(view, "rotation", 60, -60);
        anim7.setDuration(600);


        anim8 = ObjectAnimator.ofFloat(view, "rotation", -60, 0);
        anim8.setDuration(300);

        // Same shrink as zoom, but on end it restores icon_room_share, so the button finishes
        // showing its normal image.
        zoom_out = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0), PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        zoom_out.setDuration(200);
        zoom_out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                ((ImageView)view).setImageResource(R.mipmap.icon_room_share);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        zoom_out2 = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f), PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        zoom_out2.setDuration(200);
        zoom_out2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

    }

    private void startPlay(View view) {

        // A new set is built on each start, together with new child animators.
        animSet = new AnimatorSet();

        setAnimOut(view);

        // The set's interpolator is applied to every child, so rotation speed is constant. For
        // example, 120 degrees in 600 ms equals 60 degrees in 300 ms, both 0.2 degrees per ms.
        animSet.setInterpolator(new LinearInterpolator());
        // Played strictly in this order. The total is 4 × 200 ms of zooms plus 300 + 6 × 600 + 300
        // = 4200 ms of rotation, which comes to 5000 ms.
        animSet.playSequentially(zoom, zoom2, anim1, anim2, anim3,
                anim4, anim5, anim6, anim7, anim8, zoom_out, zoom_out2);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // Natural completion marks the instance idle, so isStopAnimation turns true without
            // stopAnimation being called.
            @Override
            public void onAnimationEnd(Animator animator) {
                isStopAnimation = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isStopAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }










}
