package com.melrivel.common.event;

/**
 * Opens a match room by its route URL once the permission is granted. Posted with the tag
 * "OpenMatchEvent".
 */
public class OpenMatchEvent {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
