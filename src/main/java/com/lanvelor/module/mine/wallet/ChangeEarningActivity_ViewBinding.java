/*
 * Looks up the EarningTopView into ChangeEarningActivity.topView, and clears that field again on
 * unbind.
 */
package com.lanvelor.module.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;
import com.lanvelor.module.mine.wallet.ui.EarningTopView;

public class ChangeEarningActivity_ViewBinding implements Unbinder {
  private ChangeEarningActivity target;

  @UiThread
  public ChangeEarningActivity_ViewBinding(ChangeEarningActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEarningActivity_ViewBinding(ChangeEarningActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not an EarningTopView.
    target.topView = Utils.findRequiredViewAsType(source, R.id.enaring_top_view, "field 'topView'", EarningTopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEarningActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
  }
}
