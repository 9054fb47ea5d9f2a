/*
 * Wires AccountCancelActivity's two annotated view fields to views in its layout and clears them
 * again on unbind.
 */
package com.lanvelor.module.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class AccountCancelActivity_ViewBinding implements Unbinder {
  private AccountCancelActivity target;

  @UiThread
  public AccountCancelActivity_ViewBinding(AccountCancelActivity target) {
    // Without a source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCancelActivity_ViewBinding(AccountCancelActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type; the
    // quoted field name goes into that error.
    target.accountView = Utils.findRequiredViewAsType(source, R.id.account_text_view, "field 'accountView'", TextView.class);
    target.accountBtn = Utils.findRequiredViewAsType(source, R.id.account_commit_btn, "field 'accountBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCancelActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountView = null;
    target.accountBtn = null;
  }
}
