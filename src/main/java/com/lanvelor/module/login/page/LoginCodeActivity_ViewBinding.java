/*
 * Binds the eight views of the SMS-code login layout into LoginCodeActivity's @BindView fields and
 * clears them again. The one-argument constructor uses the activity window's decor view as the
 * lookup root. Each lookup takes a resource id, a field label for the failure message and the
 * class the view is cast to. unbind nulls the stored target first and then each field, so a second
 * call fails the null check and throws.
 */
package com.lanvelor.module.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched widget type fails here during screen setup, so the layout must
    // keep all eight ids with these view types.
    target.weixinBtn = Utils.findRequiredViewAsType(source, R.id.weixin_login_bt, "field 'weixinBtn'", RelativeLayout.class);
    target.loginTextView = Utils.findRequiredViewAsType(source, R.id.login_textView, "field 'loginTextView'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.login_back_btn, "field 'backBtn'", RelativeLayout.class);
    target.codeLoginBtn = Utils.findRequiredViewAsType(source, R.id.code_login_btn, "field 'codeLoginBtn'", TextView.class);
    target.phoneEditView = Utils.findRequiredViewAsType(source, R.id.phone_edit_view, "field 'phoneEditView'", EditText.class);
    target.codeEditView = Utils.findRequiredViewAsType(source, R.id.code_edit_view, "field 'codeEditView'", EditText.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.code_text_view, "field 'codeTextView'", TextView.class);
    target.codeRootView = Utils.findRequiredViewAsType(source, R.id.code_root_view, "field 'codeRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind throws instead of nulling the
    // fields twice.
    this.target = null;

    target.weixinBtn = null;
    target.loginTextView = null;
    target.backBtn = null;
    target.codeLoginBtn = null;
    target.phoneEditView = null;
    target.codeEditView = null;
    target.codeTextView = null;
    target.codeRootView = null;
  }
}
