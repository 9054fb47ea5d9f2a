/*
 * Connects SayNewHelloActivity's header, tab indicator and ViewPager fields to views from its
 * layout through ButterKnife, and clears them again on unbind.
 */
package com.lanvelor.module.mine.hello.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SayNewHelloActivity_ViewBinding implements Unbinder {
  private SayNewHelloActivity target;

  @UiThread
  public SayNewHelloActivity_ViewBinding(SayNewHelloActivity target) {
    // With no view given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SayNewHelloActivity_ViewBinding(SayNewHelloActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.sayHeadView = Utils.findRequiredViewAsType(source, R.id.say_head, "field 'sayHeadView'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SayNewHelloActivity target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected once the activity is done with them.
    target.sayHeadView = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
