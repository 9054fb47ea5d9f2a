package com.android.baselibrary.widget.common;

import android.content.Context;

/**
 * Tab title with the left and right padding (pixels) given by the page.
 */
public class NormalPagerTitleView extends BasePagerTitleView {

    public NormalPagerTitleView(Context context, int paddingLeft, int paddingRight) {
        super(context, paddingLeft, paddingRight);
    }
}
