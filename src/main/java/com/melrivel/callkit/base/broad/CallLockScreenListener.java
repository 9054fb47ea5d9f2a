package com.melrivel.callkit.base.broad;

/**
 * Screen state changes reported by CallScreenBroadcastReceiver.
 */
public interface CallLockScreenListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();
}
