package com.melrivel.common.event;

/**
 * Video chat opened (type 0) or closed (type 1). Posted with the tag "SingleVideoProEvent".
 */
public class SingleVideoProEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
