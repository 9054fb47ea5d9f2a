package com.melrivel.callkit.base.enums;

/**
 * Stage of an outgoing random call.
 */
public enum CallRandomOutGoingType {
    RAMDOM_NO_SEND,
    RAMDOM_SEND,
    RAMDOM_GOING,
    RAMDOM_ACEPT,
    RAMDOM_HANHUP,
    RAMDOM_WAIT_HANHUP
}
