package com.melrivel.common.event;

/**
 * Asks an open chat to remove its target from the blacklist. Posted with the tag "RemoveBlackEvent".
 */
public class RemoveBlackEvent {
}
