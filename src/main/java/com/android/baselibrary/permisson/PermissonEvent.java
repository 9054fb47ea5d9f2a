package com.android.baselibrary.permisson;

/**
 * Posted with tag "PermissonEvent" when a permission request or the settings page returns; mode
 * is the request code it answers.
 */
public class PermissonEvent {

    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
