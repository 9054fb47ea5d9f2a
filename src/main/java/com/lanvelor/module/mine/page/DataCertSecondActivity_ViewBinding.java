/*
 * Looks up the five views of a DataCertSecondActivity by resource id, writes them into the
 * activity's package-visible fields, and nulls them on unbind. The one-argument constructor
 * searches the window's decor view, and the other searches a supplied root. Each instance can be
 * unbound once.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class DataCertSecondActivity_ViewBinding implements Unbinder {
  private DataCertSecondActivity target;

  @UiThread
  public DataCertSecondActivity_ViewBinding(DataCertSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCertSecondActivity_ViewBinding(DataCertSecondActivity target, View source) {
    this.target = target;

    // Any missing id or wrong view class makes Butterknife's findRequiredViewAsType fail with an
    // error naming the quoted field, so the layout must contain all five views.
    target.editTextView1 = Utils.findRequiredViewAsType(source, R.id.s_edit_text_1, "field 'editTextView1'", EditText.class);
    target.editTextView2 = Utils.findRequiredViewAsType(source, R.id.s_edit_text_2, "field 'editTextView2'", EditText.class);
    target.certButton = Utils.findRequiredViewAsType(source, R.id.join_cert_button, "field 'certButton'", Button.class);
    target.kefu_text_view = Utils.findRequiredViewAsType(source, R.id.kefu_text_view, "field 'kefu_text_view'", TextView.class);
    target.tip_text_view = Utils.findRequiredViewAsType(source, R.id.tip_text_view, "field 'tip_text_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCertSecondActivity target = this.target;
    // The target is cleared before the fields are, so a repeat unbind throws here and leaves the
    // activity alone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextView1 = null;
    target.editTextView2 = null;
    target.certButton = null;
    target.kefu_text_view = null;
    target.tip_text_view = null;
  }
}
