/*
 * Supplies an outline that is a rounded rectangle covering the view's full current width and
 * height, using a fixed corner radius in pixels. A view that uses this provider and clips to its
 * outline shows rounded corners.
 */
package com.melrivel.callkit.module.video.preview;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-corner outline for the small video previews (radius in pixels).
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

    private float radius;

    public TextureVideoViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        outline.setRoundRect(rect, radius);
    }
}
