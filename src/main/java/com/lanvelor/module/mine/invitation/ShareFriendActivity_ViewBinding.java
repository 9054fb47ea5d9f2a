/*
 * Binds the five annotated view fields of ShareFriendActivity to their layout ids and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails with an
 * error naming the field if the view is missing or of the wrong type.
 */
package com.lanvelor.module.mine.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShareFriendActivity_ViewBinding implements Unbinder {
    private ShareFriendActivity target;

    @UiThread
    public ShareFriendActivity_ViewBinding(ShareFriendActivity target) {
        // With no root given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareFriendActivity_ViewBinding(ShareFriendActivity target, View source) {
        this.target = target;

        target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", FrameLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.earning_tab_layout, "field 'mTabLayout'", MagicIndicator.class);
        target.mPagerView = Utils.findRequiredViewAsType(source, R.id.earning_pager, "field 'mPagerView'", ViewPager.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.wallet_help_toast = Utils.findRequiredViewAsType(source, R.id.wallet_help_toast, "field 'wallet_help_toast'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareFriendActivity target = this.target;
        // Unbinding a second time throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view references are dropped so the activity no longer holds its views after
        // unbinding.
        target.top_view = null;
        target.mTabLayout = null;
        target.mPagerView = null;
        target.appBarLayout = null;
        target.wallet_help_toast = null;
    }
}
