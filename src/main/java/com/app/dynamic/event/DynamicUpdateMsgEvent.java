package com.app.dynamic.event;

/**
 * Data-free event posted with the tag "DynamicUpdateMsgEvent" once the notices were read, so the
 * feed fetches its unread count again.
 */
public class DynamicUpdateMsgEvent {
}
