/*
 * Tracks whether the screen is off. A broadcast receiver for screen off, screen on and user
 * present forwards each broadcast to a listener that updates isLock. Screen off also posts a
 * CallLockScreenEvent on the event bus. setScreenLisenter and removeScreenLisenter are paired on
 * the same context, and isLock can be polled between them.
 */
package com.melrivel.callkit.observe;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.melrivel.callkit.base.broad.CallLockScreenListener;
import com.melrivel.callkit.base.broad.CallScreenBroadcastReceiver;
import com.melrivel.callkit.base.event.CallLockScreenEvent;

/**
 * 为了兼容Android开启屏幕息屏监听
 */
public class SingleScreenLockObserve {


    /**
     * True after screen off until screen on or user present arrives. False before any broadcast.
     */
    private boolean isLock = false;

    private CallLockScreenListener mMatchLockScreenListener;
    private CallScreenBroadcastReceiver mMatchScreenBroadcastReceiver;

    /**
     * A null context registers nothing. A second call registers another receiver and overwrites
     * the field, so only the latest receiver can be removed later.
     */
    public void setScreenLisenter(Context mContext) {
        if (mContext != null) {
            mMatchLockScreenListener = new CallLockScreenListener() {
                @Override
                public void onScreenOn() {
                    isLock = false;
                    AsyncBaseLogs.makeLog(getClass(), "开锁");
                    Log.e("onUserPresent", "开锁");
                }

                @Override
                public void onScreenOff() {
                    isLock = true;
                    Log.e("onUserPresent", "锁屏");
                    AsyncBaseLogs.makeLog(getClass(), "锁屏");
                    EventBusUtil.postEventByEventBus(new CallLockScreenEvent(), "CallLockScreenEvent");
                }

                @Override
                public void onUserPresent() {
                    isLock = false;
                    AsyncBaseLogs.makeLog(getClass(), "解锁");

                    Log.e("onUserPresent", "解锁");
                }
            };
            mMatchScreenBroadcastReceiver = new CallScreenBroadcastReceiver(mMatchLockScreenListener);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mMatchScreenBroadcastReceiver, filter);
        }
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * 移除监听
     */
    public void removeScreenLisenter(Context mContext) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught here, and the field then stays set.
        mMatchLockScreenListener = null;
        if (mMatchScreenBroadcastReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mMatchScreenBroadcastReceiver);
                mMatchScreenBroadcastReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }
}
