package com.melrivel.callkit.widget.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stack transformer. Pages above the current one slide up, the rest stay in place.
 */
public class StackTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View view, float position) {
    // Cancels the pager's horizontal offset so pages only move vertically.
    view.setTranslationX(view.getWidth() * -position);
    // Pages above the current one slide up by their height; the current and later pages stay put,
    // forming a stack.
    view.setTranslationY(position < 0 ? view.getHeight() * position : 0f);

  }
}
