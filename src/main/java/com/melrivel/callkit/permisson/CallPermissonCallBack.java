package com.melrivel.callkit.permisson;

import com.android.baselibrary.widget.dialog.PermissonDialog;

/**
 * Result of a call permission check. hasPermisson must be handled; the refusal and the settings
 * dialog are optional.
 */
public abstract class CallPermissonCallBack {

    /** Every permission asked for is granted. */
    public abstract void hasPermisson();

    /** At least one permission is refused. */
    public void hasNoPermisson() {
    }

    /** The settings dialog is shown; the caller may keep it to close it later. */
    public void showDialog(PermissonDialog dialog) {
    }
}
