/*
 * Image span that receives a tap callback. It only works when the TextView uses
 * ClickableMovementMethod, which calls onClick on finger-up over the span.
 */
package com.melrivel.match.livekit.common.component.screen.widget;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的图片 span，需配合 ClickableMovementMethod 使用
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Called on the main thread from the touch handler, with the TextView that holds the span.
     */
    public abstract void onClick(View widget);
}
