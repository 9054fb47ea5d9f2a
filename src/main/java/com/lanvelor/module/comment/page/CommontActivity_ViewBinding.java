/*
 * Connects the seven view fields of CommontActivity to views looked up by id, and clears them
 * again on unbind. findRequiredViewAsType throws when an id is missing or the view has a different
 * type, so any layout change must keep these ids and types. unbind may run only once per binding.
 */
package com.lanvelor.module.comment.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.widget.star.StarLayout;
import com.lanvelor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CommontActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks the bindings as already cleared.
     */
    private CommontActivity target;

    @UiThread
    public CommontActivity_ViewBinding(CommontActivity target) {
        // The window's decor view is the search root, so the layout must already be set, and ids
        // anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommontActivity_ViewBinding(CommontActivity target, View source) {
        this.target = target;

        // The quoted field name appears only in the exception message when the lookup fails.
        target.headView = Utils.findRequiredViewAsType(source, R.id.comment_head_view, "field 'headView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.comment_name_view, "field 'nameView'", TextView.class);
        target.starLayout = Utils.findRequiredViewAsType(source, R.id.starView, "field 'starLayout'", StarLayout.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.comment_flow_view, "field 'mFlowLayout'", TagFlowLayout.class);
        target.help_text_btn = Utils.findRequiredViewAsType(source, R.id.help_text_btn, "field 'help_text_btn'", TextView.class);
        target.commtent_button = Utils.findRequiredViewAsType(source, R.id.commtent_button, "field 'commtent_button'", Button.class);
        target.comment_text_view = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'comment_text_view'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommontActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the fields lets the views be collected with the layout, and any later use of a
        // field throws NullPointerException.
        target.headView = null;
        target.nameView = null;
        target.starLayout = null;
        target.mFlowLayout = null;
        target.help_text_btn = null;
        target.commtent_button = null;
        target.comment_text_view = null;
    }
}
