package com.melrivel.callkit.base.event;

/**
 * The screen locked during video chat.
 */
public class CallLockScreenEvent {
}
