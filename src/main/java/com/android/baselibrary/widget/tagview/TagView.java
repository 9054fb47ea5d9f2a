package com.android.baselibrary.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line label with rounded corners, for tags such as search history words.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setBackgroundResource(com.android.baselibrary.R.drawable.base_tag_bg);
    }
}
