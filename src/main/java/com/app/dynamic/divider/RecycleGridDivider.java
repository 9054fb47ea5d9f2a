/*
 * Reserves spacing around each cell of a RecyclerView laid out by a GridLayoutManager by filling
 * outRect in getItemOffsets. Side gaps are split in halves between neighbouring columns, with none
 * on the outer edges, and every row after the first gets a top gap of the full space. onDraw only
 * calls the superclass, so no line is painted over the gaps.
 */
package com.app.dynamic.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能描述: 网格分割线
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /**
     * Gap width in pixels, 1 by default; halfSpace comes from integer division, so a space of 1
     * yields side offsets of 0 and only rows after the first get a gap.
     */
    private int space;
    private int color;

    public RecycleGridDivider() {
        this(1);
    }

    /**
     * @param space 分割线的宽度
     */
    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    /**
     * @param space 分割线的宽度
     * @param color 分割线的颜色
     */
    public RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException unless the RecyclerView uses a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = parent.getChildCount();
        int columnCount = layoutManager.getSpanCount();

        //将divider隔成左右两份
        int halfSpace = space / 2;
        int left, right;
        // Example with 3 columns and space 10: position 4 is past the first row and 4 % 3 = 1 is a
        // middle column, so outRect becomes (5, 10, 5, 0).
        int position = parent.getChildAdapterPosition(view);

        //第一排不设置顶部间距
        if (position < columnCount) {
            // With a span count of 1 every position % 1 is 0, so this branch always runs and each
            // item gets right = halfSpace.
            if (position % columnCount == 0) {
                //最左边的没有左黑线
                left = 0;
                right = halfSpace;
                outRect.set(left, 0, right, 0);
            } else if (position % columnCount == columnCount - 1) {
                //最右边的没有右黑线
                left = halfSpace;
                right = 0;
                outRect.set(left, 0, 0, 0);
            } else {
                left = halfSpace;
                right = halfSpace;
                outRect.set(left, 0, right, 0);
            }
        } else {
            //除了第一排，其余都会设置顶部黑线
            if (position % columnCount == 0) {
                //最左边的没有左黑线
                left = 0;
                right = halfSpace;
                outRect.set(left, space, right, 0);
            } else if (position % columnCount == columnCount - 1) {
                //最右边的没有右黑线
                left = halfSpace;
                right = 0;
                outRect.set(left, space, 0, 0);
            } else {
                left = halfSpace;
                right = halfSpace;
                outRect.set(left, space, right, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
