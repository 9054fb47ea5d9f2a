/*
 * Gives each grid cell its offsets from its adapter position alone: the column is the position
 * modulo spanCount, and each column gets a share of horizontalSpacing split so that every cell
 * loses the same total width and all columns stay equally wide. The first row is told apart by
 * position < spanCount, which takes the top spacing (with includeEdge) and the extra firstPadding.
 */
package com.android.baselibrary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing
 * between rows, and with includeEdge the same gaps along the outer edges. setFirstPadding adds
 * space above the first row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private int firstPadding = 0;

    public DividerGridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    public void setFirstPadding(int firstPadding) {
        this.firstPadding = firstPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A negative position means the view has no adapter position, for example while it is
        // being removed, and its offsets are left as they came in.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Columns count from 0 at the left, and every item is taken to fill exactly one span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30. Neighbouring cells then add up to a 30 gap (10+20), and each cell loses
            // 40 in total.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10
            // and 20/0. The outer edges stay flush, each inner gap is 30, and each cell loses 20.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
        // firstPadding goes on top of whatever the first row already has: verticalSpacing plus
        // firstPadding with includeEdge, and firstPadding alone without it.
        if (position < spanCount) {
            outRect.top += firstPadding;
        }
    }
}
