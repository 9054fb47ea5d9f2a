/*
 * Base for overlay sheets drawn inside an Activity's content view rather than in their own window.
 * The constructor builds the root overlay, lets the subclass fill the container through
 * initChildView, loads the animations and turns on tap-to-dismiss. initChildView needs the
 * container and setCancelable needs the root, so initRootViews must come first. show attaches the
 * root, slides the container in and fades the backdrop; dismiss slides the container out and
 * removes the root after the animation ends. The isShow and isDismissing flags coordinate
 * overlapping show and dismiss calls.
 */
package com.garsatix.uikit.actionsheet.pop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.android.baselibrary.widget.common.AnimateUtil;
import com.garsatix.uikit.R;

public abstract  class PopActionSheet {
    private int gravity = Gravity.BOTTOM;
    protected ViewGroup mRootView;
    protected ViewGroup mDecorView;
    protected ViewGroup mContainerView;

    protected Animation inAnim;
    protected Animation outAnim;
    protected Animation alphaAnim;

    private Context mContext;
    protected boolean isShow = false;
    //参数
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    protected boolean isDismissing;

    protected abstract void initChildView(Context context, ViewGroup view);


    /**
     * The context must be an Activity, because initRootViews casts it to reach the window's
     * content view.
     */
    public PopActionSheet(Context mContext) {
        this.mContext = mContext;
        initRootViews();
        initChildView(mContext, mContainerView);
        initAnimation();
        setCancelable(true);
    }

    public Context getContext() {
        return mContext;
    }


    private void initRootViews() {
        mDecorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id
                .content);
        // Inflated with the content view as parent but not attached, so it gets that parent's
        // layout params yet stays off screen until show adds it.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_action_sheet_base,
                mDecorView, false);
        mContainerView = mRootView.findViewById(R.id.action_sheet_content_container);
        mContainerView.setLayoutParams(getFrameLayoutParams());
    }

    protected void makeBackgroundColor(@ColorInt int color) {
        mRootView.setBackgroundColor(color);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Returns the one shared instance, which pins the container to the bottom at full width and
     * content height.
     */
    public FrameLayout.LayoutParams getFrameLayoutParams() {
        return params;
    }

    private void initAnimation() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
        alphaAnim = getAlphaAnimation();
    }

    public void setCancelable(boolean cancelable) {
        final View rootLayout = mRootView.findViewById(R.id.action_sheet_base_container);
        if (cancelable) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN on the base container dismisses, and returning false leaves
                    // the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            });
        } else {
            rootLayout.setOnTouchListener(null);
        }
    }

    private void onAttached() {
        try{
            // A show issued while a dismiss animation is still running finds the root still
            // attached, so the root is not added twice.
            if (mRootView.getParent() == null) {
                mDecorView.addView(mRootView);
            }
            mContainerView.startAnimation(inAnim);
            View contentView = mDecorView.findViewById(R.id.action_sheet_base_container) ;
            if(contentView != null) {
                contentView.startAnimation(alphaAnim);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage());
        }
    }

    public boolean isShowing() {
        return isShow;
    }

    public void show() {
        // A second show while the sheet is visible changes nothing.
        if (isShowing()) {
            isShow = true;
            return;
        }
        isShow = true;
        // Dropping the out-animation listener means a dismiss animation still in progress no
        // longer schedules removal of the root, so a quick dismiss followed by show keeps the
        // sheet on screen.
        outAnim.setAnimationListener(null);
        isDismissing = false;
        onAttached();
    }

    public void dismiss() {
        // Cleared before the early return so a later show is never blocked; the removal runnable
        // below reads it.
        isShow = false;

        // 先在dismiss动画中 ， 又被dismiss
        if (isDismissing || mRootView.getParent() == null) {
            // A repeated dismiss during the exit animation, or a dismiss before any show, stops
            // here.
            return;
        }

        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the decor view's queue, and the runnable checks isShow
                // again, so a show that arrives in between cancels the removal.
                mDecorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            return;
                        }
                        mDecorView.removeView(mRootView);
                        isDismissing = false;
                        inAnim.cancel();
                        outAnim.cancel();
                        alphaAnim.cancel();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainerView.startAnimation(outAnim);
        isDismissing = true;
    }

    private Animation getInAnimation() {
        // The animation resource is chosen from the gravity, which is fixed at Gravity.BOTTOM.
        int res = AnimateUtil.getAnimationResource(getGravity(), true);
        return AnimationUtils.loadAnimation(mContext, res);
    }

    private Animation getOutAnimation() {
        int res = AnimateUtil.getAnimationResource(getGravity(), false);
        return AnimationUtils.loadAnimation(mContext, res);
    }

    private Animation getAlphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        // The backdrop fades in over 200 ms alongside the container's in-animation.
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }
}
