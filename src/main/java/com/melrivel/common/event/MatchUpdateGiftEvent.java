package com.melrivel.common.event;

/**
 * The server updated the gift list of the match rooms. Posted with the tag "MatchUpdateGiftEvent".
 */
public class MatchUpdateGiftEvent {
}
