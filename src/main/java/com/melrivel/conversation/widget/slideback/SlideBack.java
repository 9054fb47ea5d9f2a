/*
 * Adds a back-swipe gesture to an activity by placing a narrow touch strip over one edge of its
 * decor view. The builder collects the edge side, the strip width in dp, the drag multiple, a top
 * offset, the tint option and a callback. register converts the width to pixels, builds the strip
 * and stores it in a static weak map keyed by activity, so unregister can find and remove it. When
 * the finger lifts, the strip measures the inward horizontal travel and calls back if it reaches
 * the width times the multiple.
 */
package com.melrivel.conversation.widget.slideback;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 侧划返回: 在页面边缘放一条透明的触摸条, 从边缘向内拖动足够远后回调 onSlideBack
 * 用法: SlideBack.with(activity)...callBack(cb).register(); 页面销毁时 SlideBack.unregister(activity)
 */
public class SlideBack {

    /**
     * Keyed weakly by activity, with at most one strip kept per activity, because register
     * replaces any earlier entry.
     */
    private static final Map<Activity, View> EDGE_VIEWS = new WeakHashMap<>();

    private final Activity activity;
    private boolean haveScroll = false;
    /** 0 左边缘, 1 右边缘 */
    private int edgeMode = 0;
    private boolean showAnimationView = true;
    /** 边缘触摸条宽度(dp) */
    private int sideSlideLength = 20;
    /** 触发返回需要的拖动距离是触摸条宽度的几倍 */
    private int dragRate = 3;
    /** 触摸条距页面顶部的距离(px) */
    private int topY = 0;
    private SlideBackCallBack callBack;

    private SlideBack(Activity activity) {
        this.activity = activity;
    }

    public static SlideBack with(Activity activity) {
        return new SlideBack(activity);
    }

    /** 页面内容可以竖向滚动时, 以竖向为主的拖动不触发返回 */
    public SlideBack haveScroll(boolean haveScroll) {
        this.haveScroll = haveScroll;
        return this;
    }

    public SlideBack edgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
        return this;
    }

    /** 拖动时是否显示提示条 */
    public SlideBack setSlideAnimationView(boolean show) {
        this.showAnimationView = show;
        return this;
    }

    public SlideBack sideSlideLength(int sideSlideLength) {
        this.sideSlideLength = sideSlideLength;
        return this;
    }

    public SlideBack dragRate(int dragRate) {
        this.dragRate = dragRate;
        return this;
    }

    public SlideBack setTopY(int topY) {
        this.topY = topY;
        return this;
    }

    public SlideBack callBack(SlideBackCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void register() {
        // Removes any strip from an earlier register call on the same activity, so registering
        // twice does not stack strips.
        unregister(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final float density = activity.getResources().getDisplayMetrics().density;
        // For example, 20 dp at density 3 gives a 60 px strip.
        final int edgeWidth = (int) (sideSlideLength * density);
        // A rate below 1 is treated as 1; with the default rate of 3 and a 60 px strip, the swipe
        // must travel 180 px.
        final int distance = edgeWidth * Math.max(1, dragRate);
        final View edgeView = new View(activity);
        // Mode 1 places the strip on the right; any other value places it on the left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(edgeWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                edgeMode == 1 ? Gravity.RIGHT : Gravity.LEFT);
        // Only the top is offset; the strip still fills the height below that margin.
        params.topMargin = topY;
        edgeView.setLayoutParams(params);
        edgeView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Returning true on DOWN claims the gesture, so this listener receives the
                        // MOVE and UP events that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (showAnimationView) {
                            // The tint appears only while dragging and is reset to transparent on
                            // UP or CANCEL.
                            v.setBackgroundColor(Color.parseColor("#22000000"));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        // dx is positive for movement away from the chosen edge; for example, on
                        // the right edge, a press at 1000 and a release at 800 give 200.
                        float dx = edgeMode == 1 ? downX - event.getRawX() : event.getRawX() - downX;
                        float dy = Math.abs(event.getRawY() - downY);
                        // With haveScroll set, a mostly vertical drag is ignored; for example, dx
                        // 200 and dy 250 skip the callback.
                        if (haveScroll && dy > dx) {
                            return true;
                        }
                        // Only the release position counts; the intermediate moves are never
                        // checked against the distance.
                        if (dx >= distance && callBack != null) {
                            callBack.onSlideBack();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    default:
                        return true;
                }
            }
        });
        decorView.addView(edgeView);
        EDGE_VIEWS.put(activity, edgeView);
    }

    public static void unregister(Activity activity) {
        // Removing the entry first means a second unregister finds nothing and does nothing.
        View edgeView = EDGE_VIEWS.remove(activity);
        if (edgeView != null && edgeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) edgeView.getParent()).removeView(edgeView);
        }
    }
}
