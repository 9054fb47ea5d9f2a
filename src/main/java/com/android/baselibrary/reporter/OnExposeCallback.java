package com.android.baselibrary.reporter;

import android.view.View;

import java.util.List;

/**
 * Told which list rows have just come into view.
 */
public interface OnExposeCallback {
    /**
     * Adapter positions of the rows that became visible, in order, with their views.
     */
    void onExpose(List<Integer> exposePosition, List<View> itemView);
}
