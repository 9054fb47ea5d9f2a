package com.melrivel.common.event;

/**
 * Asks the match list whose page matches the type to refresh.
 */
public class MatchListEvent {

    private int type;

    public MatchListEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
