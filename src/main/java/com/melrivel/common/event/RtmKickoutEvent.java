package com.melrivel.common.event;

/**
 * The RTM signalling logged this account out. Posted with the tag "RtmKickoutEvent".
 */
public class RtmKickoutEvent {
}
