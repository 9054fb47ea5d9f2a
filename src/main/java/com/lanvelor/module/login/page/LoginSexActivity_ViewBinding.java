/*
 * Sets LoginSexActivity's six view fields to the views found by id, and sets them back to null on
 * unbind. Binding must happen after the layout is set, because every lookup is required and fails
 * on a missing view or a view of the wrong class.
 */
package com.lanvelor.module.login.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;
import com.lanvelor.module.login.ui.SexView;

public class LoginSexActivity_ViewBinding implements Unbinder {
    private LoginSexActivity target;

    @UiThread
    public LoginSexActivity_ViewBinding(LoginSexActivity target) {
        // Without an explicit source view, lookups search under the activity window's decor view,
        // so the content view must already be attached.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginSexActivity_ViewBinding(LoginSexActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing or the view
        // is not of the given class.
        target.boyImageView = Utils.findRequiredViewAsType(source, R.id.sex_boy_image_view, "field 'boyImageView'", SexView.class);
        target.girlImageView = Utils.findRequiredViewAsType(source, R.id.sex_girl_image_view, "field 'girlImageView'", SexView.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.sex_login_button, "field 'loginButton'", Button.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipView'", TextView.class);
        target.ageView = Utils.findRequiredViewAsType(source, R.id.login_age_view, "field 'ageView'", RelativeLayout.class);
        target.ageTextView = Utils.findRequiredViewAsType(source, R.id.login_age_text_view, "field 'ageTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginSexActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views after teardown.
        target.boyImageView = null;
        target.girlImageView = null;
        target.loginButton = null;
        target.tipView = null;
        target.ageView = null;
        target.ageTextView = null;
    }
}
