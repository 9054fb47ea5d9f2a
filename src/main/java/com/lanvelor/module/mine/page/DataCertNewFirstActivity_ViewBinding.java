/*
 * Looks up the four views of a DataCertNewFirstActivity by resource id, stores them in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root. Each
 * instance can be unbound once.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class DataCertNewFirstActivity_ViewBinding implements Unbinder {
  private DataCertNewFirstActivity target;

  @UiThread
  public DataCertNewFirstActivity_ViewBinding(DataCertNewFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCertNewFirstActivity_ViewBinding(DataCertNewFirstActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType fails with an error naming the quoted field if the id
    // is absent from the layout or the view is not of the given class.
    target.needTextView = Utils.findRequiredViewAsType(source, R.id.cert_need_view, "field 'needTextView'", TextView.class);
    target.contentTextView1 = Utils.findRequiredViewAsType(source, R.id.cert_content_1_view, "field 'contentTextView1'", TextView.class);
    target.contentTextView2 = Utils.findRequiredViewAsType(source, R.id.cert_content_2_view, "field 'contentTextView2'", TextView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.cert_first_btn, "field 'commitBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCertNewFirstActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call reaches this
    // check and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.needTextView = null;
    target.contentTextView1 = null;
    target.contentTextView2 = null;
    target.commitBtn = null;
  }
}
