package com.melrivel.callkit.base.event;

/**
 * App went to the background.
 */
public class BackGroundEvent {
}
