/*
 * Carries the new unread message count, which is 0 until setCount is called.
 */
package com.melrivel.callkit.base.event;

/**
 * Unread message count changed.
 */
public class IMCountEvent {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
