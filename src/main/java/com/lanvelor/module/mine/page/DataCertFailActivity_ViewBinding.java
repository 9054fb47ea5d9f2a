/*
 * Assigns DataCertFailActivity's Button and reason TextView from their layout ids and nulls both
 * in unbind.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class DataCertFailActivity_ViewBinding implements Unbinder {
  private DataCertFailActivity target;

  @UiThread
  public DataCertFailActivity_ViewBinding(DataCertFailActivity target) {
    // Without a given root view, lookups start at the window's decor view, which exists only after
    // the content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCertFailActivity_ViewBinding(DataCertFailActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type makes this lookup fail, with the field name in the error
    // message.
    target.button = Utils.findRequiredViewAsType(source, R.id.t_button, "field 'button'", Button.class);
    target.reasonView = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'reasonView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCertFailActivity target = this.target;
    // Unbinding twice throws an IllegalStateException instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.reasonView = null;
  }
}
