package com.android.baselibrary.widget.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize wheel: mTypeNum slots drawn clockwise from the top, each in its colour with its prize
 * picture and name, a ring image over the rim and a go button in the middle. Slot positions are
 * 1-based: position 1 is the slot at the top at rest.
 *
 * Tapping go (when not spinning) reports rotateBefore and spins the wheel at a steady speed until
 * stopRotate gives the slot to land on; the wheel then turns at least mMinTimes more rounds,
 * slows down, stops with that slot under the pointer at the top and reports rotateEnd.
 */
public class WheelSurfView extends RelativeLayout {

    private final WheelPanView mPanView;
    private final ImageView mHuanView;
    private final ImageView mGoView;
    private RotateListener mRotateListener;
    private Builder mBuilder;
    private ValueAnimator mSpinAnimator;
    private ValueAnimator mStopAnimator;
    private boolean isRotating = false;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanView = new WheelPanView(context);
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHuanView = new ImageView(context);
        mHuanView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mHuanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGoView = new ImageView(context);
        LayoutParams goParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        goParams.addRule(CENTER_IN_PARENT);
        addView(mGoView, goParams);
        mGoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRotating || mBuilder == null) {
                    return;
                }
                startSpin();
                if (mRotateListener != null) {
                    mRotateListener.rotateBefore(mGoView);
                }
            }
        });
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.mRotateListener = rotateListener;
    }

    /**
     * Draws the wheel from the builder's settings.
     */
    public void setConfig(Builder builder) {
        this.mBuilder = builder;
        if (builder.mHuanImgRes != 0) {
            mHuanView.setImageResource(builder.mHuanImgRes);
        }
        if (builder.mGoImgRes != 0) {
            mGoView.setImageResource(builder.mGoImgRes);
        }
        mPanView.invalidate();
    }

    /**
     * The 1-based slot position of the prize at index in the builder's lists.
     */
    public int getWheelPosition(int index) {
        return index + 1;
    }

    private float sweep() {
        int num = mBuilder == null || mBuilder.mTypeNum <= 0 ? 1 : mBuilder.mTypeNum;
        return 360f / num;
    }

    private void startSpin() {
        isRotating = true;
        long turnTime = Math.max(1, mBuilder.mVarTime) * 5L;
        final float start = mPanView.getRotation() % 360;
        mSpinAnimator = ValueAnimator.ofFloat(start, start + 360);
        mSpinAnimator.setDuration(turnTime);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPanView.setRotation((float) animation.getAnimatedValue());
            }
        });
        mSpinAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSpinAnimator != null && !mSpinAnimator.isStarted()) {
            mSpinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Lands the wheel on the slot at position (1-based) and then reports rotateEnd with bean.
     */
    public void stopRotate(final int position, final TurnResultBean bean) {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
        isRotating = true;
        float current = mPanView.getRotation() % 360;
        if (current < 0) {
            current += 360;
        }
        float target = (360 - (position - 1) * sweep()) % 360;
        float delta = target - current;
        if (delta < 0) {
            delta += 360;
        }
        int minTimes = mBuilder == null ? 4 : Math.max(1, mBuilder.mMinTimes);
        float end = current + minTimes * 360 + delta;
        long varTime = mBuilder == null ? 100 : Math.max(1, mBuilder.mVarTime);
        mStopAnimator = ValueAnimator.ofFloat(current, end);
        mStopAnimator.setDuration(minTimes * varTime * 10);
        mStopAnimator.setInterpolator(new DecelerateInterpolator());
        mStopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPanView.setRotation((float) animation.getAnimatedValue());
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        mStopAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRotating = false;
                if (!cancelled && mRotateListener != null) {
                    mRotateListener.rotateEnd(position, bean);
                }
            }
        });
        mStopAnimator.start();
    }

    /**
     * Stops any spin and turns the wheel back to its rest angle.
     */
    public void reset() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
        if (mStopAnimator != null) {
            mStopAnimator.cancel();
            mStopAnimator = null;
        }
        isRotating = false;
        mPanView.setRotation(0);
    }

    /**
     * Turns picture i by i slots' angle, so that drawn at its slot it faces outwards like the
     * picture at the top. Pictures are given in slot order.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        if (source == null || source.isEmpty()) {
            return result;
        }
        float sweep = 360f / source.size();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap == null || i == 0) {
                result.add(bitmap);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(i * sweep);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    /**
     * Settings of the wheel, applied by setConfig.
     */
    public static class Builder {
        private Integer[] mColors;
        private List<TurnTableInfoBean.PrizeInfo> mPrizeInfo;
        private List<Bitmap> mIcons;
        private int mType = 1;
        private int mTypeNum = 6;
        private int mMinTimes = 4;
        private int mVarTime = 100;
        private int mTextColor = 0xFFFFFFFF;
        private float mTextSize = 36f;
        private int mGoImgRes;
        private int mHuanImgRes;
        private int mPaddingSize = 0;

        /** Colour of each slot. */
        public Builder setmColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        /** Prize of each slot; its prize_info is the slot's text. */
        public Builder setPrizeInfo(List<TurnTableInfoBean.PrizeInfo> prizeInfo) {
            this.mPrizeInfo = prizeInfo;
            return this;
        }

        /** Picture of each slot, already turned by rotateBitmaps. */
        public Builder setmIcons(List<Bitmap> icons) {
            this.mIcons = icons;
            return this;
        }

        /** Picture size: 1 a sixth of the wheel's width, otherwise an eighth. */
        public Builder setmType(int type) {
            this.mType = type;
            return this;
        }

        /** Number of slots. */
        public Builder setmTypeNum(int typeNum) {
            this.mTypeNum = typeNum;
            return this;
        }

        /** Rounds the wheel turns at least before it stops. */
        public Builder setmMinTimes(int minTimes) {
            this.mMinTimes = minTimes;
            return this;
        }

        /** Pace of the spin: a steady round takes 5 times this many ms, the stop 10 times per round. */
        public Builder setmVarTime(int varTime) {
            this.mVarTime = varTime;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        /** Text size in pixels. */
        public Builder setmTextSize(float textSize) {
            this.mTextSize = textSize;
            return this;
        }

        /** The go button's image. */
        public Builder setmGoImgRes(int goImgRes) {
            this.mGoImgRes = goImgRes;
            return this;
        }

        /** The ring image drawn over the rim. */
        public Builder setmHuanImgRes(int huanImgRes) {
            this.mHuanImgRes = huanImgRes;
            return this;
        }

        /** Space between the rim and the slots, in pixels. */
        public Builder setPaddingSize(int paddingSize) {
            this.mPaddingSize = paddingSize;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /**
     * The turning disc with the slots.
     */
    private class WheelPanView extends View {

        private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();

        WheelPanView(Context context) {
            super(context);
            mArcPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBuilder == null || mBuilder.mTypeNum <= 0) {
                return;
            }
            float size = Math.min(getWidth(), getHeight());
            float radius = size / 2f - mBuilder.mPaddingSize;
            if (radius <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f / mBuilder.mTypeNum;
            mTextPaint.setColor(mBuilder.mTextColor);
            mTextPaint.setTextSize(mBuilder.mTextSize);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float iconSize = size / (mBuilder.mType == 1 ? 6f : 8f);
            for (int i = 0; i < mBuilder.mTypeNum; i++) {
                float startAngle = -90 - sweep / 2 + i * sweep;
                if (mBuilder.mColors != null && mBuilder.mColors.length > 0) {
                    mArcPaint.setColor(mBuilder.mColors[i % mBuilder.mColors.length]);
                    canvas.drawArc(mRect, startAngle, sweep, true, mArcPaint);
                }
                if (mBuilder.mPrizeInfo != null && i < mBuilder.mPrizeInfo.size() && mBuilder.mPrizeInfo.get(i) != null) {
                    String text = mBuilder.mPrizeInfo.get(i).getPrize_info();
                    if (text != null) {
                        Path path = new Path();
                        float textRadius = radius - mBuilder.mTextSize * 1.5f;
                        path.addArc(new RectF(cx - textRadius, cy - textRadius, cx + textRadius, cy + textRadius), startAngle, sweep);
                        canvas.drawTextOnPath(text, path, 0, mBuilder.mTextSize, mTextPaint);
                    }
                }
                if (mBuilder.mIcons != null && i < mBuilder.mIcons.size() && mBuilder.mIcons.get(i) != null) {
                    double angle = Math.toRadians(-90 + i * sweep);
                    float iconRadius = radius * 0.55f;
                    float ix = (float) (cx + iconRadius * Math.cos(angle));
                    float iy = (float) (cy + iconRadius * Math.sin(angle));
                    RectF dst = new RectF(ix - iconSize / 2, iy - iconSize / 2, ix + iconSize / 2, iy + iconSize / 2);
                    canvas.drawBitmap(mBuilder.mIcons.get(i), null, dst, null);
                }
            }
        }
    }
}
