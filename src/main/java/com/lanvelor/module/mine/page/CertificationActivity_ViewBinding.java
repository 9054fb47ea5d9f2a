/*
 * Attaches CertificationActivity's eight annotated view fields to their layout views by id and
 * detaches them again. The one-argument constructor searches the activity window's decor view, and
 * the two-argument one searches any root it is given.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent under source or the view is not of the
    // stated class, so the layout must contain all eight ids.
    target.stateView1 = Utils.findRequiredViewAsType(source, R.id.cert_state_view1, "field 'stateView1'", LinearLayout.class);
    target.stateView2 = Utils.findRequiredViewAsType(source, R.id.cert_state_view2, "field 'stateView2'", LinearLayout.class);
    target.certHeadButton = Utils.findRequiredViewAsType(source, R.id.cert_head_image_btn, "field 'certHeadButton'", TextView.class);
    target.certHeadImageView = Utils.findRequiredViewAsType(source, R.id.cert_head_image, "field 'certHeadImageView'", RoundedImageView.class);
    target.certLeftHeadImageView = Utils.findRequiredViewAsType(source, R.id.cert_left_head_image, "field 'certLeftHeadImageView'", RoundedImageView.class);
    target.certRightHeadImageView = Utils.findRequiredViewAsType(source, R.id.cert_right_head_image, "field 'certRightHeadImageView'", RoundedImageView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.cert_error_text, "field 'errorTextView'", TextView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.cert_commit_btn, "field 'commitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    // unbind works once: the target reference is dropped first, so a second call throws
    // IllegalStateException, then every field is nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView1 = null;
    target.stateView2 = null;
    target.certHeadButton = null;
    target.certHeadImageView = null;
    target.certLeftHeadImageView = null;
    target.certRightHeadImageView = null;
    target.errorTextView = null;
    target.commitBtn = null;
  }
}
