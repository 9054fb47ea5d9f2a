/*
 * Looks up each bound view of a ShareNewActivity by id and assigns it to the matching activity
 * field, then on unbind sets those fields back to null. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root. Every lookup is required:
 * findRequiredView throws when the id is absent from the root, and the typed variant also checks
 * the view's class, so the layout and the field types must stay in step. unbind may run only once;
 * a second call throws.
 */
package com.lanvelor.module.mine.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

/**
 * Binds the views of ShareNewActivity (activity_share_new) and clears them on unbind.
 */
public class ShareNewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already cleared.
   */
  private ShareNewActivity target;

  @UiThread
  public ShareNewActivity_ViewBinding(ShareNewActivity target) {
    // The decor view is the top of the window's view tree, so every view of the activity's content
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareNewActivity_ViewBinding(ShareNewActivity target, View source) {
    this.target = target;

    // The third argument is the description used in the exception message when the view is missing
    // or of the wrong type.
    target.title_text_view = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title_text_view'", TextView.class);
    target.left_icon_title = Utils.findRequiredViewAsType(source, R.id.left_icon_title, "field 'left_icon_title'", ImageView.class);
    target.shareBottomView = Utils.findRequiredViewAsType(source, R.id.share_bottom_view, "field 'shareBottomView'", LinearLayout.class);
    target.bottomView1 = Utils.findRequiredViewAsType(source, R.id.share_bottom_btn_1, "field 'bottomView1'", LinearLayout.class);
    target.bottomView2 = Utils.findRequiredViewAsType(source, R.id.share_bottom_btn_2, "field 'bottomView2'", LinearLayout.class);
    target.bottomView3 = Utils.findRequiredViewAsType(source, R.id.share_bottom_btn_3, "field 'bottomView3'", LinearLayout.class);
    target.bottomView4 = Utils.findRequiredViewAsType(source, R.id.share_bottom_btn_4, "field 'bottomView4'", LinearLayout.class);
    target.bottomView5 = Utils.findRequiredViewAsType(source, R.id.share_bottom_btn_5, "field 'bottomView5'", LinearLayout.class);
    // The field numbers do not follow the order of the lines: shareImageView4 is bound first, to
    // share_erweima_img_view, and shareImageView5 last.
    target.shareImageView4 = Utils.findRequiredViewAsType(source, R.id.share_erweima_img_view, "field 'shareImageView4'", ImageView.class);
    target.shareImageView1 = Utils.findRequiredViewAsType(source, R.id.share_wx_img_view, "field 'shareImageView1'", ImageView.class);
    target.shareImageView2 = Utils.findRequiredViewAsType(source, R.id.share_wx_qun_img_view, "field 'shareImageView2'", ImageView.class);
    target.shareImageView3 = Utils.findRequiredViewAsType(source, R.id.share_friend_img_view, "field 'shareImageView3'", ImageView.class);
    target.shareImageView5 = Utils.findRequiredViewAsType(source, R.id.share_lianjie_img_view, "field 'shareImageView5'", ImageView.class);
    target.shareDetailImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_share_detail1, "field 'shareDetailImageView1'", ImageView.class);
    target.shareDetailView1 = Utils.findRequiredViewAsType(source, R.id.tv_share_detail1, "field 'shareDetailView1'", TextView.class);
    target.shareDetailImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_share_detail2, "field 'shareDetailImageView2'", ImageView.class);
    target.shareDetailView2 = Utils.findRequiredViewAsType(source, R.id.tv_share_detail2, "field 'shareDetailView2'", TextView.class);
    target.shareDetailImageView3 = Utils.findRequiredViewAsType(source, R.id.iv_share_detail3, "field 'shareDetailImageView3'", ImageView.class);
    target.shareDetailView3 = Utils.findRequiredViewAsType(source, R.id.tv_share_detail3, "field 'shareDetailView3'", TextView.class);
    target.shareDetailImageView4 = Utils.findRequiredViewAsType(source, R.id.iv_share_detail4, "field 'shareDetailImageView4'", ImageView.class);
    target.shareDetailView4 = Utils.findRequiredViewAsType(source, R.id.tv_share_detail4, "field 'shareDetailView4'", TextView.class);
    target.profitBalance = Utils.findRequiredViewAsType(source, R.id.user_profit, "field 'profitBalance'", TextView.class);
    target.userFriendNum = Utils.findRequiredViewAsType(source, R.id.user_friend, "field 'userFriendNum'", TextView.class);
    target.withDrawBtn = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'withDrawBtn'", TextView.class);
    target.detailBtn = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'detailBtn'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", LinearLayout.class);
    // statusView uses the untyped lookup, so no class check is done and the field can be any View
    // type.
    target.statusView = Utils.findRequiredView(source, R.id.share_status_tv, "field 'statusView'");
    // AppBarLayout and Toolbar are the support design and appcompat classes; the layout must use
    // these same classes or the typed lookup throws.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar_view = Utils.findRequiredViewAsType(source, R.id.toolbar_view, "field 'toolbar_view'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are released, so any
    // later call hits the null check and throws.
    ShareNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity no longer holds references to its views after
    // unbind.
    target.title_text_view = null;
    target.left_icon_title = null;
    target.shareBottomView = null;
    target.bottomView1 = null;
    target.bottomView2 = null;
    target.bottomView3 = null;
    target.bottomView4 = null;
    target.bottomView5 = null;
    target.shareImageView4 = null;
    target.shareImageView1 = null;
    target.shareImageView2 = null;
    target.shareImageView3 = null;
    target.shareImageView5 = null;
    target.shareDetailImageView1 = null;
    target.shareDetailView1 = null;
    target.shareDetailImageView2 = null;
    target.shareDetailView2 = null;
    target.shareDetailImageView3 = null;
    target.shareDetailView3 = null;
    target.shareDetailImageView4 = null;
    target.shareDetailView4 = null;
    target.profitBalance = null;
    target.userFriendNum = null;
    target.withDrawBtn = null;
    target.detailBtn = null;
    target.rl_title = null;
    target.statusView = null;
    target.appBarLayout = null;
    target.toolbar_view = null;
  }
}
