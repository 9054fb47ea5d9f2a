/*
 * Event type whose only member is a TAG constant naming the class.
 */
package com.app.dynamic.event;

public class DynamicListUpdateEvent {

    public static final String TAG = "DynamicListUpdateEvent";
}
