/*
 * Finds each bound view of MessageAlertActivity by id under a root view and assigns it to the
 * matching package-visible field, then clears those fields on unbind. Every lookup is required, so
 * building this before the activity's layout is in place, or with an id that is missing or of
 * another type, fails with an exception.
 */
package com.lanvelor.module.mine.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.R;

public class MessageAlertActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses null here to detect a second call.
     */
    private MessageAlertActivity target;

    @UiThread
    public MessageAlertActivity_ViewBinding(MessageAlertActivity target) {
        // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageAlertActivity_ViewBinding(MessageAlertActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception message when the lookup or type
        // cast fails.
        target.pairWwitchView = Utils.findRequiredViewAsType(source, R.id.mine_pair_switch, "field 'pairWwitchView'", ImageView.class);
        target.callBackBtn = Utils.findRequiredViewAsType(source, R.id.more_user_call_back, "field 'callBackBtn'", RelativeLayout.class);
        target.more_call_switch = Utils.findRequiredViewAsType(source, R.id.more_call_switch, "field 'more_call_switch'", ImageView.class);
        target.residentBgView = Utils.findRequiredViewAsType(source, R.id.mine_resident_bg, "field 'residentBgView'", RelativeLayout.class);
        target.residentBtn = Utils.findRequiredViewAsType(source, R.id.mine_resident_switch, "field 'residentBtn'", ImageView.class);
        target.getuiSwitch = Utils.findRequiredViewAsType(source, R.id.mine_getui_switch, "field 'getuiSwitch'", ImageView.class);
        target.getuiBtn = Utils.findRequiredViewAsType(source, R.id.mine_getui_bg, "field 'getuiBtn'", RelativeLayout.class);
        target.audioImageView = Utils.findRequiredViewAsType(source, R.id.audio_switch, "field 'audioImageView'", ImageView.class);
        target.sameSexBtn = Utils.findRequiredViewAsType(source, R.id.mine_same_sex_bg, "field 'sameSexBtn'", RelativeLayout.class);
        target.sameSexSwitch = Utils.findRequiredViewAsType(source, R.id.mine_same_sex_switch, "field 'sameSexSwitch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAlertActivity target = this.target;
        // A second unbind throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from keeping references to its views after unbind.
        target.pairWwitchView = null;
        target.callBackBtn = null;
        target.more_call_switch = null;
        target.residentBgView = null;
        target.residentBtn = null;
        target.getuiSwitch = null;
        target.getuiBtn = null;
        target.audioImageView = null;
        target.sameSexBtn = null;
        target.sameSexSwitch = null;
    }
}
