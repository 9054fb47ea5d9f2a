/*
 * startAnimation runs an endless linear ValueAnimator from 0 to 1 that writes mProgress and
 * redraws, and onDraw turns mProgress into two ring sizes and alphas. stopAnimation cancels the
 * animator and drops it, and onDraw draws nothing while no animator exists. Detaching from the
 * window stops the rings, so a view that is attached again needs another startAnimation call.
 */
package com.android.baselibrary.widget.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from the middle of the view and fade out, drawn around an avatar to show the
 * person is live in a room. Two rings half a cycle apart; one cycle takes 1.5 s.
 */
public class HomeMarkAnimationView extends View {

    private static final long DURATION = 1500;

    /**
     * Stroke only, so each ring is drawn as an outline.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress = 0f;

    public HomeMarkAnimationView(Context context) {
        this(context, null);
    }

    public HomeMarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 2 dp, converted to pixels with the screen density.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFF6DAB);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Starts the rings; a running animation goes on unchanged.
     */
    public void startAnimation() {
        // Without this guard a second call would start another animator, and both would write
        // mProgress.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting progress makes the next start begin with the smallest ring.
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the stroke width off the radius keeps the largest ring inside the view. The
        // smallest ring is 60% of that radius.
        float maxRadius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        float minRadius = maxRadius * 0.6f;
        // The alpha is saved and restored because each ring overwrites it. Ring alpha runs from
        // 255 down, regardless of the paint's own alpha.
        int baseAlpha = mPaint.getAlpha();
        for (int i = 0; i < 2; i++) {
            // At mProgress 0.7, ring 0 has p = 0.7, alpha 76 and a radius 70% of the way out; ring
            // 1 has p = (0.7+0.5)%1 = 0.2 and alpha 204.
            float p = (mProgress + i * 0.5f) % 1f;
            mPaint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * p, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
    }
}
