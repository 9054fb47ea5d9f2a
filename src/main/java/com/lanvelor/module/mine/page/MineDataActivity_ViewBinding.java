/*
 * Binds MineDataActivity's mRecyclerView to the view with id data_recycler_view through
 * ButterKnife, and clears it again on unbind; the one-argument constructor searches the activity's
 * window decor view, while the two-argument one searches any given root.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class MineDataActivity_ViewBinding implements Unbinder {
  private MineDataActivity target;

  @UiThread
  public MineDataActivity_ViewBinding(MineDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDataActivity_ViewBinding(MineDataActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDataActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
