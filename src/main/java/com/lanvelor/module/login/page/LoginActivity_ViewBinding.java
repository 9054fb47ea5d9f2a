/*
 * Wires the login screen's views into fields of a LoginActivity and clears them again. The
 * one-argument constructor uses the activity window's decor view as the lookup root and hands off
 * to the two-argument constructor. That constructor fills each field through
 * Utils.findRequiredViewAsType, using a resource id and the class the view is cast to. unbind then
 * nulls the same fields and the stored target, so each binding can be cleared only once.
 */
package com.lanvelor.module.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;
import com.lanvelor.module.login.ui.LoginAnimationView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks a cleared binding, which unbind checks before
   * touching any field.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and a compatible type, and the quoted field name goes
    // into the failure message; note that mImgBackground is typed as LoginAnimationView, not
    // ImageView.
    target.mImgBackground = Utils.findRequiredViewAsType(source, R.id.login_animation_view, "field 'mImgBackground'", LoginAnimationView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginBtn'", RelativeLayout.class);
    target.selfPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_self_phone, "field 'selfPhoneView'", TextView.class);
    target.operatorView = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'operatorView'", TextView.class);
    target.authLoginBtn = Utils.findRequiredViewAsType(source, R.id.auth_login_button, "field 'authLoginBtn'", RelativeLayout.class);
    target.changeLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_change_login, "field 'changeLoginBtn'", TextView.class);
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreementView'", TextView.class);
    target.codeButton = Utils.findRequiredViewAsType(source, R.id.code_button, "field 'codeButton'", RelativeLayout.class);
    target.iv_agreement = Utils.findRequiredViewAsType(source, R.id.iv_agreement, "field 'iv_agreement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of doing nothing, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBackground = null;
    target.loginBtn = null;
    target.selfPhoneView = null;
    target.operatorView = null;
    target.authLoginBtn = null;
    target.changeLoginBtn = null;
    target.agreementView = null;
    target.codeButton = null;
    target.iv_agreement = null;
  }
}
