/*
 * Fades each ViewPager page and moves it vertically: translationX cancels the normal horizontal
 * slide, and translationY shifts the page by its height times position.
 */
package com.melrivel.callkit.widget.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Default fade out transformer. Default ViewPager behavior.
 */

public class DefaultTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View view, float position) {
    // Positions at -1 or below, or above 1, keep alpha 0.
    float alpha = 0;
    if (0 <= position && position <= 1) {
      alpha = 1 - position;
    } else if (-1 < position && position < 0) {
      alpha = position + 1;
    }
    view.setAlpha(alpha);
    view.setTranslationX(view.getWidth() * -position);
    view.setTranslationY(position * view.getHeight());
  }
}
