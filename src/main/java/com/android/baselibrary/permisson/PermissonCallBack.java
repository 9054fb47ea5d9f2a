package com.android.baselibrary.permisson;

/**
 * Result of a permission check. hasPermisson must be handled; the two refusals are optional.
 */
public abstract class PermissonCallBack {

    /** Every permission asked for is granted (and the hardware probe, where one runs, passed). */
    public abstract void hasPermisson();

    /** At least one permission is refused; the system will ask again. */
    public void noHasPermisson() {
    }

    /** Refused with "don't ask again" (or never asked yet); only the settings page can grant it. */
    public void noHasPermissionAndReject() {
    }
}
