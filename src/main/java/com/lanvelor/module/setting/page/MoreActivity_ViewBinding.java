/*
 * Binds the view fields of MoreActivity to views looked up by id, and clears them again on unbind.
 * The one-argument constructor searches the activity's whole window, so the content view must
 * already be set when it runs. The two-argument constructor accepts any root view. unbind may be
 * called only once per binding.
 */
package com.lanvelor.module.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class MoreActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind sets it to null. A null here is how a second unbind call is
     * detected.
     */
    private MoreActivity target;

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target) {
        // The decor view is the root of the entire window, so every id below is searched across
        // the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source view or the view is not of the
        // given class. The quoted field name appears only in that error message.
        target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.more_upload_back, "field 'uploadBtn'", RelativeLayout.class);
        target.sexEditBtn = Utils.findRequiredViewAsType(source, R.id.sex_edit_btn, "field 'sexEditBtn'", RelativeLayout.class);
        target.updateVersionBtn = Utils.findRequiredViewAsType(source, R.id.update_version_btn, "field 'updateVersionBtn'", RelativeLayout.class);
        target.crashBtn = Utils.findRequiredViewAsType(source, R.id.crash_btn, "field 'crashBtn'", RelativeLayout.class);
        target.crashText = Utils.findRequiredViewAsType(source, R.id.crash_text, "field 'crashText'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhone'", RelativeLayout.class);
        target.bindText = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'bindText'", TextView.class);
        target.networkCheck = Utils.findRequiredViewAsType(source, R.id.network_check, "field 'networkCheck'", RelativeLayout.class);
        target.acountBtn = Utils.findRequiredViewAsType(source, R.id.acount_edit_btn, "field 'acountBtn'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreActivity target = this.target;
        // A second call fails fast instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the activity's views be collected once the binding is
        // released.
        target.uploadBtn = null;
        target.sexEditBtn = null;
        target.updateVersionBtn = null;
        target.crashBtn = null;
        target.crashText = null;
        target.tv_version = null;
        target.bindPhone = null;
        target.bindText = null;
        target.networkCheck = null;
        target.acountBtn = null;
    }
}
