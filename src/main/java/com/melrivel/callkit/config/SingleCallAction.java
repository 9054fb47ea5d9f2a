package com.melrivel.callkit.config;

/**
 * Direction of a 1v1 call page, carried by name in the "callAction" extra.
 */
public enum SingleCallAction {
    ACTION_OUTGOING_CALL,
    ACTION_INCOMING_CALL;

    public String getName() {
        return name();
    }
}
