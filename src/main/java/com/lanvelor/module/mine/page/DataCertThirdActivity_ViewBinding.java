/*
 * Looks up the button and the two edit fields of a DataCertThirdActivity by resource id, stores
 * them in its fields, and nulls them on unbind. The one-argument form searches the window's decor
 * view. Each instance can be unbound once.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class DataCertThirdActivity_ViewBinding implements Unbinder {
  private DataCertThirdActivity target;

  @UiThread
  public DataCertThirdActivity_ViewBinding(DataCertThirdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCertThirdActivity_ViewBinding(DataCertThirdActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType fails with the quoted field name if the id is absent or
    // the class does not match.
    target.button = Utils.findRequiredViewAsType(source, R.id.t_button, "field 'button'", Button.class);
    target.certNameEdit = Utils.findRequiredViewAsType(source, R.id.t_edit_text_1, "field 'certNameEdit'", EditText.class);
    target.certNoEdit = Utils.findRequiredViewAsType(source, R.id.t_edit_text_2, "field 'certNoEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCertThirdActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.certNameEdit = null;
    target.certNoEdit = null;
  }
}
