/*
 * Finds the VideoView with id videoView under the given root, or under the activity window's decor
 * view, and stores it in the activity's mVideoView field; unbind clears it.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class CertVideoActivity_ViewBinding implements Unbinder {
  private CertVideoActivity target;

  @UiThread
  public CertVideoActivity_ViewBinding(CertVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertVideoActivity_ViewBinding(CertVideoActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertVideoActivity target = this.target;
    // The target is cleared before the field, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
  }
}
