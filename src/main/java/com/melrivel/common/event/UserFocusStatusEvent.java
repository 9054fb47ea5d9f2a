package com.melrivel.common.event;

/**
 * A follow state changed. Type 1 carries the new state in focus_status; an event without a type
 * only asks screens to fetch it again. Posted with the tag "UserFocusStatusEvent".
 */
public class UserFocusStatusEvent {

    private int type;
    private boolean focus_status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFocus_status() {
        return focus_status;
    }

    public void setFocus_status(boolean focus_status) {
        this.focus_status = focus_status;
    }
}
