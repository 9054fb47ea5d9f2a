/*
 * Vertical page transformer that fades pages the way DefaultTransformer does and also shrinks
 * pages above the current one to no less than 90 percent. Pages in [0, 1] get their scale reset to
 * 1, so a view reused at another position loses any earlier shrink.
 */
package com.melrivel.callkit.widget.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.9f;

  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();
    float alpha = 0;
    if(0<=position&&position<=1){
        alpha = 1 - position;
        view.setScaleX(1);
        view.setScaleY(1);
    } else if(-1<position&&position<0){
        // For position -0.05, 1 - 0.05 = 0.95 is above 0.9, so the scale is 0.95; from -0.1
        // downward it stays at 0.9.
        float scaleFactor = Math.max(0.9f, 1 - Math.abs(position));
        float vertMargin = (pageHeight * (1 - scaleFactor)) / 2;
        float horzMargin = (pageWidth * (1 - scaleFactor)) / 2;

        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        // Scale shrinks only for pages between -1 and 0.
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        alpha = position + 1;
    }
      view.setAlpha(alpha);
      view.setTranslationX(view.getWidth() * -position);
      view.setTranslationY(position * view.getHeight());
  }
}
