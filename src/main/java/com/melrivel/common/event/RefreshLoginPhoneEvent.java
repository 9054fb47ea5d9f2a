package com.melrivel.common.event;

/**
 * The one-click login pre-login finished; on success the phone number is known. Posted with the tag "RefreshLoginPhoneEvent".
 */
public class RefreshLoginPhoneEvent {

    private boolean success;

    public RefreshLoginPhoneEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
