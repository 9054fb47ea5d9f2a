/*
 * getItemReporter wraps a RecyclerView in a reporter that hooks its scroll events; the reporter
 * stays silent until a callback is set, then each report collects the on-screen children not yet
 * reported and hands their positions and views to the callback together.
 */
package com.android.baselibrary.reporter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes exposure reporters for lists.
 */
public class ItemViewReporterFactory {

    public static ItemViewReporterApi getItemReporter(RecyclerView recyclerView) {
        return new RecyclerViewReporter(recyclerView);
    }

    /**
     * A row counts as seen when at least half of its height is on screen. Each row is reported
     * once, when scrolling stops with it in view, until onResume starts over.
     */
    private static class RecyclerViewReporter implements ItemViewReporterApi {

        private final RecyclerView mRecyclerView;
        /**
         * Adapter positions already reported; they stay here until onResume clears them, so a row
         * scrolled away and back is not reported again.
         */
        private final Set<Integer> mReported = new HashSet<>();
        private OnExposeCallback mCallback;

        RecyclerViewReporter(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
            // The listener is added in the constructor and never removed, so the reporter lives as
            // long as the RecyclerView.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        report();
                    }
                }
            });
        }

        @Override
        public void setOnExposeCallback(OnExposeCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onResume() {
            // Clearing first makes every row visible now count as new, so they are all reported
            // again.
            mReported.clear();
            report();
        }

        private void report() {
            if (mCallback == null) {
                return;
            }
            List<Integer> positions = new ArrayList<>();
            List<View> views = new ArrayList<>();
            Rect rect = new Rect();
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                int position = mRecyclerView.getChildAdapterPosition(child);
                // Children with no adapter position, such as rows being removed, are skipped.
                if (position == RecyclerView.NO_POSITION || mReported.contains(position)) {
                    continue;
                }
                // Example: a row 200 pixels tall with 100 pixels visible counts, since 100 * 2 >=
                // 200; with 99 visible it waits for a later report.
                if (child.getHeight() > 0 && child.getLocalVisibleRect(rect) && rect.height() * 2 >= child.getHeight()) {
                    positions.add(position);
                    views.add(child);
                }
            }
            if (positions.isEmpty()) {
                return;
            }
            // Positions are marked as reported before the callback runs, so a report started from
            // inside the callback does not repeat them.
            mReported.addAll(positions);
            mCallback.onExpose(positions, views);
        }
    }
}
