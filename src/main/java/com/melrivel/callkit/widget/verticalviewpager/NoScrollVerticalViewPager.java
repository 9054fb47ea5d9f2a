/*
 * Rewrites the coordinates of each touch event before ViewPager sees them and wraps every page
 * transformer around DefaultTransformer, so ViewPager's horizontal paging drives a vertical pager.
 * setScroll(false) makes both touch hooks return false, so the pager neither intercepts nor
 * consumes drags.
 */
package com.melrivel.callkit.widget.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrivel.callkit.widget.verticalviewpager.transforms.DefaultTransformer;

/**
 * A ViewPager that pages vertically (touch coordinates are swapped and the pages are laid out with
 * DefaultTransformer under any transformer the caller sets), and whose swiping can be turned off.
 */
public class NoScrollVerticalViewPager extends ViewPager {

    private boolean isScroll = true;

    public NoScrollVerticalViewPager(Context context) {
        super(context);
        init();
    }

    public NoScrollVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Passing null still installs the wrapper, so pages get the vertical layout even when no
     * caller transformer is ever set.
     */
    private void init() {
        setPageTransformer(false, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        // The caller's transformer runs after DefaultTransformer on the same page, so it can
        // override the properties that DefaultTransformer set.
        final DefaultTransformer vertical = new DefaultTransformer();
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                vertical.transformPage(page, position);
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        });
    }

    /**
     * Swaps x and y, so a vertical drag moves the pager.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Maps y proportionally onto the width and x onto the height. On a 1080 × 1920 view, (0,
        // 1920) becomes (1080, 0), and applying it again gives back (0, 1920). Before layout, when
        // the size is zero, the event is left unchanged to avoid dividing by zero.
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        // The event is swapped back after the intercept check, because the same object is still
        // dispatched to children, which need the real coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
