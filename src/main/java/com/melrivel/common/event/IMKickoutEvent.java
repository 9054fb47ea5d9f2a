package com.melrivel.common.event;

/**
 * The IM service logged this account out. Posted with the tag "IMKickoutEvent".
 */
public class IMKickoutEvent {
}
