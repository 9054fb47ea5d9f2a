package com.melrivel.common.event;

/**
 * Asks the match list whose page matches the type to refresh.
 */
public class MatchListEvent {

    private int type;

    public int getType() {
        return type;
    }
}
