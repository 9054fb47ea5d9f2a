/*
 * Draws one dot per banner item and keeps the selected dot in step with a ViewPager through its
 * own page-change listener. Positions are reduced modulo the item count, so a pager with more
 * pages than items, such as a looping banner, still lights the right dot. The selected look comes
 * from the dot drawable's selected state.
 */
package com.garsatix.mediator.centercall.banner.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garsatix.mediator.R;

import java.util.List;

/**
 * Description:广告轮播的圆点指示器, 跟随ViewPager的页(按数据条数取余)
 */
public class BannerIndicator extends LinearLayout {

    private int mCount = 0;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 按数据条数生成圆点并跟随viewPager; 只有一条或没有数据时不显示
     */
    public void setUpWidthViewPager(ViewPager viewPager, List<?> list) {
        // mCount must be set before the dots are rebuilt, since selectDot reads it.
        mCount = list == null ? 0 : list.size();
        removeAllViews();
        // The dots are 6dp with 3dp margins on each side, so neighbouring dots sit 6dp apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.banner_indicator_dot);
            addView(dot, params);
        }
        setVisibility(mCount > 1 ? VISIBLE : GONE);
        // Removing the listener first stops repeated setup calls from registering it twice.
        viewPager.removeOnPageChangeListener(mPageChangeListener);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        if (mCount == 0) {
            return;
        }
        // Example: with three items, position 7 gives dot 1.
        int current = position % mCount;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
        }
    }
}
