package com.melrivel.callkit.service.event;

/**
 * The resident foreground notification should be refreshed.
 */
public class LiveServiceEvent {
}
