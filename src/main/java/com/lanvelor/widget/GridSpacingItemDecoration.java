/*
 * Adds spacing around RecyclerView grid items from one spacing value. The amount depends on the
 * item's adapter position and its column, which is the position modulo spanCount.
 */
package com.lanvelor.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spanCount must be nonzero, because getItemOffsets uses it as the divisor of a % operation.
     */
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Offsets depend only on position, column and includeEdge. With spacing 10, a wide-left item
     * gets left 20 and right 8, and the other side gets left 8 and right 20.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With includeEdge, positions 0 to 3 make column 0 the wide-left side. Position 4 gets
        // spacing*2 on all four sides. Later positions make column 1 the wide-left side instead.
        // Every position except 4 gets top and bottom equal to spacing.
        if (includeEdge) {
            if (position < 4) {
                if (column == 0) {
                    outRect.right = spacing - 2;
                    outRect.left = spacing * 2;

                } else {
                    outRect.left = spacing - 2;
                    outRect.right = spacing * 2;
                }
                outRect.top = spacing;
                outRect.bottom = spacing;
            }else if (position == 4){
                outRect.right =  spacing * 2;
                outRect.left =  spacing * 2;
                outRect.top =  spacing * 2;
                outRect.bottom =  spacing * 2;
            }else{
                if (column == 1) {
                    outRect.right = spacing - 2;
                    outRect.left = spacing * 2;

                } else {
                    outRect.left = spacing - 2;
                    outRect.right = spacing * 2;
                }
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        } else {
            // Without includeEdge, positions 0 and 1 get a top of spacing*2 and every other
            // position gets spacing-2. All of them get a bottom of spacing-2.
            if (column == 0) {
                outRect.right = spacing - 2;
                outRect.left = spacing * 2;
            } else {
                outRect.left = spacing - 2;
                outRect.right = spacing * 2;
            }
            if (position == 0 || position == 1) {
                outRect.top = spacing * 2;
            } else {
                outRect.top = spacing - 2;
            }
            outRect.bottom = spacing - 2;
        }
    }
}
