package com.android.baselibrary.widget.common;

import android.content.Context;

/**
 * Tab title of the home and match-chat pages. Bold and at the selected size while its page shows.
 */
public class HomePagerTitleView extends BasePagerTitleView {

    public HomePagerTitleView(Context context) {
        super(context, dp(context, 12), dp(context, 12));
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
