package com.app.dynamic.event;

/**
 * A dynamic was deleted; posted with the tag "DynamicDeleteEvent". type names the screen that
 * deleted it: 0 detail, 1 topic feed, 2 my dynamics.
 */
public class DynamicDeleteEvent {

    private int dynamic_id;
    private int type;

    public DynamicDeleteEvent(int dynamic_id, int type) {
        this.dynamic_id = dynamic_id;
        this.type = type;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public int getType() {
        return type;
    }
}
