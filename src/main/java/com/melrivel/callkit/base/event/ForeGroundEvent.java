package com.melrivel.callkit.base.event;

/**
 * App came back to the foreground.
 */
public class ForeGroundEvent {
}
