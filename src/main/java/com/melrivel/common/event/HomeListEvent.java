package com.melrivel.common.event;

/**
 * Asks the home list whose page matches the type to refresh. Posted with the tag "HomeListEvent".
 */
public class HomeListEvent {

    private int type;

    public HomeListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
