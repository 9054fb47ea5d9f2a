/*
 * Binds NetWorkCheckActivity's three view fields to the views with matching ids under the given
 * root. When no root is given, the window's decor view is used. unbind clears the fields again.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class NetWorkCheckActivity_ViewBinding implements Unbinder {
  private NetWorkCheckActivity target;

  @UiThread
  public NetWorkCheckActivity_ViewBinding(NetWorkCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetWorkCheckActivity_ViewBinding(NetWorkCheckActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWorkCheckActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
    target.tv_loading = null;
    target.scroll_view = null;
  }
}
