// Stand-in for the RongIM SDK (not served by any registry): the pull-to-refresh frame of the
// conversation list, the support library's SwipeRefreshLayout.
package io.rong.imkit.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RongSwipeRefreshLayout extends SwipeRefreshLayout {

    public RongSwipeRefreshLayout(Context context) {
        super(context);
    }

    public RongSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
