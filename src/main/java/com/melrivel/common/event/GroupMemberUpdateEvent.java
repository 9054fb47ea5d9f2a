package com.melrivel.common.event;

/**
 * A group's members changed; subscribers reload them. Posted with the tag "GroupMemberUpdateEvent".
 */
public class GroupMemberUpdateEvent {
}
