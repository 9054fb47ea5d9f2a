/*
 * Touch handler for TextViews that makes ClickableImageSpan and ClickableSpan respond to taps. It
 * maps the touch point to a character offset and looks up spans at that offset. Image spans win
 * over ordinary clickable spans. Touches that hit no span return false so the parent view can
 * handle them.
 */
package com.melrivel.match.livekit.common.component.screen.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让 ClickableImageSpan 与 ClickableSpan 都能响应点击，其他触摸交给父视图
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * Shared across all TextViews; it is created lazily on the first getInstance call.
     */
    private static ClickableMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only DOWN and UP are examined; MOVE and CANCEL fall through to false.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll. For example, a touch at x=120 with 16 px of left padding and no scroll
            // checks layout x=104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // The layout is null before the TextView's first layout pass, so the touch is left to
            // the parent.
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the offset returns the spans that cover that character; only
            // the first match is used.
            ClickableImageSpan[] imageSpans = buffer.getSpans(off, off, ClickableImageSpan.class);
            if (imageSpans.length != 0) {
                // DOWN is consumed without acting, so the TextView keeps receiving the gesture
                // until UP, where the click fires once.
                if (action == MotionEvent.ACTION_UP) {
                    imageSpans[0].onClick(widget);
                }
                return true;
            }
            // Ordinary clickable spans are checked only when no image span covers the offset.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
        }
        return false;
    }
}
