package com.android.baselibrary.widget.common;

import android.content.Context;

/**
 * Tab title of the say-hello and share-friend pages. Bold and at the selected size while its page shows.
 */
public class CrossPagerTitleView extends BasePagerTitleView {

    public CrossPagerTitleView(Context context) {
        super(context, dp(context, 12), dp(context, 12));
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
