/*
 * Binds AccountEndActivity's accountBtn to R.id.account_btn and sets it back to null on unbind.
 */
package com.lanvelor.module.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class AccountEndActivity_ViewBinding implements Unbinder {
  private AccountEndActivity target;

  @UiThread
  public AccountEndActivity_ViewBinding(AccountEndActivity target) {
    // Uses the window's decor view as the root when searching for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountEndActivity_ViewBinding(AccountEndActivity target, View source) {
    this.target = target;

    // Throws if no Button with this id exists under source.
    target.accountBtn = Utils.findRequiredViewAsType(source, R.id.account_btn, "field 'accountBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountEndActivity target = this.target;
    // target is cleared right after this check, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountBtn = null;
  }
}
