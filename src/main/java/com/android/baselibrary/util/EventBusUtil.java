package com.android.baselibrary.util;

import org.simple.eventbus.EventBus;

/**
 * Posting and subscribing through the app's one event bus (AndroidEventBus's default bus).
 */
public class EventBusUtil {

    /**
     * Delivers the event to the @Subscriber methods registered under tag.
     */
    public static void postEventByEventBus(Object event, String tag) {
        EventBus.getDefault().post(event, tag);
    }

    public static void registerEvent(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
