package com.melrivel.callkit.base.event;

/**
 * A 1v1 call screen opened.
 */
public class CallJoinEvent {
}
