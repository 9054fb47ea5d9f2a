package com.melrivel.common.event;

/**
 * The one-click login SDK finished its start. Posted with the tag "JPLoginInitEvent".
 */
public class JPLoginInitEvent {

    private boolean success;

    public JPLoginInitEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
