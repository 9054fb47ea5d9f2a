/*
 * Binds LoginPrivacyActivity's single privacy text view by id from the given root, which defaults
 * to the window's decor view, and nulls it on unbind. Because the target reference is cleared
 * first, a second unbind throws.
 */
package com.lanvelor.module.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class LoginPrivacyActivity_ViewBinding implements Unbinder {
  private LoginPrivacyActivity target;

  @UiThread
  public LoginPrivacyActivity_ViewBinding(LoginPrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPrivacyActivity_ViewBinding(LoginPrivacyActivity target, View source) {
    this.target = target;

    target.privacyView = Utils.findRequiredViewAsType(source, R.id.privacy_text_view, "field 'privacyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyView = null;
  }
}
