/*
 * Shows a tappable five-star rating row. The constructor builds five equally sized star images in
 * a horizontal row. Each star gets a click handler that repaints the row through select and then
 * passes the tapped 1-based index to the listener. select is the only place that sets the images
 * and the selected state, so the two always match.
 */
package com.android.baselibrary.widget.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baselibrary.R;

/**
 * Five stars in a row for a rating. Tapping star n (1 to 5) lights stars 1 to n and reports n.
 * One star is lit at the start.
 */
public class StarLayout extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface StarLayoutLisenter {
        void onClickAtIndex(int index);
    }

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private StarLayoutLisenter mStarLayoutLisenter;

    public StarLayout(Context context) {
        this(context, null);
    }

    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 32dp and 6dp are converted to pixels. At density 3 that gives 96px stars with 18px on
        // each side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A final 1-based copy of i is needed because the anonymous listener can only capture
            // an effectively final value.
            final int index = i + 1;
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            star.setLayoutParams(params);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is repainted before the listener runs, so the listener already sees
                    // the new rating on screen.
                    select(index);
                    if (mStarLayoutLisenter != null) {
                        mStarLayoutLisenter.onClickAtIndex(index);
                    }
                }
            });
            mStars[i] = star;
            addView(star);
        }
        // This must run after the loop, because select touches all five entries of mStars.
        select(1);
    }

    private void select(int count) {
        for (int i = 0; i < STAR_COUNT; i++) {
            // A star is lit when its 0-based slot is below count. For count 3, slots 0 to 2 are
            // lit and slots 3 and 4 are not. A count of 0 or less clears all stars, and a count
            // above 5 lights all of them.
            mStars[i].setImageResource(i < count ? R.mipmap.base_icon_star_selected : R.mipmap.base_icon_star_normal);
            mStars[i].setSelected(i < count);
        }
    }

    public void setmStarLayoutLisenter(StarLayoutLisenter lisenter) {
        this.mStarLayoutLisenter = lisenter;
    }
}
