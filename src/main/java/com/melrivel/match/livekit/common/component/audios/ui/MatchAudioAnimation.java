/*
 * Plays one "breath" pulse on a view: in a single 900 ms linear pass the view grows from scale 0.9
 * to 1.3 while fading from alpha 0.85 to 0. isStopAnimation stays false from startAnimation until
 * the pass ends or is cancelled, which lets callers skip starting a second pulse mid-cycle. When
 * the pass finishes or is stopped, the listener receives the key given to startAnimation.
 */
package com.melrivel.match.livekit.common.component.audios.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MatchAudioAnimation {

    private final int BREATH_INTERVAL_TIME = 900;
    private String mTargetId;
    AnimatorSet animSet;
    /**
     * Starts as true, so the first startAnimation call is allowed.
     */
    boolean isStopAnimation = true;

    private MatchAudioAnimationLisenter iGradintAnimationLisenter;

    public void setGradintAnimationLisenter(MatchAudioAnimationLisenter iGradintAnimationLisenter) {
        this.iGradintAnimationLisenter = iGradintAnimationLisenter;
    }

    public boolean isStopAnimation() {
        return isStopAnimation;
    }

    /**
     * 停止动画
     *
     */
    public void stopAnimation() {
        // Cancelling makes the set call onAnimationCancel and then onAnimationEnd, so the listener
        // receives both onCancel and onEnd for the same key.
        isStopAnimation = true;
        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation(View view, String userKey) {
        // The key is stored before playing so that the end and cancel callbacks report which user
        // this pulse belonged to.
        mTargetId = userKey;
        isStopAnimation = false;
        startPlay(view);
    }

    ObjectAnimator anim1;
    ObjectAnimator anim2;
    ObjectAnimator anim3;

    /**
     * 设置动画集合
     */
    private void setAnimOut(View view) {

        // A new set of animators targets the given view on every start. The set does not repeat,
        // so each start gives exactly one pulse.
        anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.3f);

        anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.3f);

        anim3 = ObjectAnimator.ofFloat(view, "alpha", 0.85f, 0.0f);


    }
    /**
     * 播放动画
     */
    private void startPlay(final View view) {
        animSet = new AnimatorSet();
        //获取动画
        setAnimOut(view);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(iGradintAnimationLisenter != null){
                    iGradintAnimationLisenter.onEnd(mTargetId);
                }
                isStopAnimation = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(iGradintAnimationLisenter != null){
                    iGradintAnimationLisenter.onCancel(mTargetId);
                }
                isStopAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set-level duration of 900 ms overrides the duration of each of the three animators.
        animSet.setDuration(900);
        animSet.setInterpolator(new LinearInterpolator());
        //设置动画集合
        animSet.playTogether( anim1, anim2, anim3);
        //开始动画
        animSet.start();
    }



    public interface MatchAudioAnimationLisenter {
        void onEnd(String userKey);

        void onCancel(String userKey);
    }


}
