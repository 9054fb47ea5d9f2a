package com.melrivel.common.event;

/**
 * A remark name changed. Posted with the tag "RemarkUpdateEvent".
 */
public class RemarkUpdateEvent {
}
