/*
 * Binds the two views of SignInfoActivity from its layout into the activity's fields and clears
 * them again on unbind. The constructor must run after the content view is set, and unbind may run
 * only once.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.widget.common.MClearEditText;
import com.lanvelor.R;

public class SignInfoActivity_ViewBinding implements Unbinder {
  private SignInfoActivity target;

  @UiThread
  public SignInfoActivity_ViewBinding(SignInfoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInfoActivity_ViewBinding(SignInfoActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this constructor throw.
    target.editText = Utils.findRequiredViewAsType(source, R.id.sign_name, "field 'editText'", MClearEditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.sign_save_btn, "field 'saveBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.saveBtn = null;
  }
}
