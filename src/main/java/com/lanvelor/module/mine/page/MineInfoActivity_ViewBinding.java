/*
 * Binds five views of MineInfoActivity through ButterKnife: two RecyclerViews, one for
 * m_recycle_view and one for condition_recycle_view, plus the data_agree RelativeLayout with its
 * title and value TextViews. Every lookup is required and typed. unbind sets all five fields back
 * to null and drops the activity reference, so calling it a second time throws.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class MineInfoActivity_ViewBinding implements Unbinder {
  private MineInfoActivity target;

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoActivity_ViewBinding(MineInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each view by id under source and casts it to the given
    // class; the quoted field name appears in the error when a view is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mConditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.condition_recycle_view, "field 'mConditionRecyclerView'", RecyclerView.class);
    target.mDataAgree = Utils.findRequiredViewAsType(source, R.id.data_agree, "field 'mDataAgree'", RelativeLayout.class);
    target.mDataAgreeTitle = Utils.findRequiredViewAsType(source, R.id.data_agree_title, "field 'mDataAgreeTitle'", TextView.class);
    target.mDataAgreeValue = Utils.findRequiredViewAsType(source, R.id.data_agree_value_view, "field 'mDataAgreeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the reference and clearing this.target before nulling the fields is what makes a
    // second unbind hit the IllegalStateException.
    MineInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mConditionRecyclerView = null;
    target.mDataAgree = null;
    target.mDataAgreeTitle = null;
    target.mDataAgreeValue = null;
  }
}
