package com.android.baselibrary.widget.common;

import android.content.Context;

/**
 * Tab title of the user detail header. Bold and at the selected size while its page shows.
 */
public class UserDetailPageTitleView extends BasePagerTitleView {

    public UserDetailPageTitleView(Context context) {
        super(context, dp(context, 10), dp(context, 10));
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
