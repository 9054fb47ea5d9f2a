package com.melrivel.common.event;

/**
 * A home tab was clicked again; the type is the tab index. Posted with the tag "HomeTabEvent".
 */
public class HomeTabEvent {

    private int type;

    public HomeTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
