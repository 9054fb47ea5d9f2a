/*
 * Relays screen-on, screen-off and user-present broadcasts to the CallLockScreenListener given to
 * the constructor. Any other action is ignored, and with a null listener every event is dropped.
 * The IntentFilter the caller registers with decides which broadcasts arrive.
 */
package com.melrivel.callkit.base.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds the action of the most recent broadcast; it is overwritten on every receive.
     */
    private String action = null;
    private CallLockScreenListener mMatchLockScreenListener;
    public CallScreenBroadcastReceiver(CallLockScreenListener matchLockScreenListener){
        mMatchLockScreenListener = matchLockScreenListener;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if(mMatchLockScreenListener != null)
                mMatchLockScreenListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if(mMatchLockScreenListener != null)
                mMatchLockScreenListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

            if(mMatchLockScreenListener != null)
                mMatchLockScreenListener.onUserPresent();

        }
    }
}
