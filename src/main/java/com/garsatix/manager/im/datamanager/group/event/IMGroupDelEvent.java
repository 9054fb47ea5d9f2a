/*
 * Event payload holding only the id of the group that was left or dissolved.
 */
package com.garsatix.manager.im.datamanager.group.event;

/**
 * 退出或解散群组, tag "IMGroupDelEvent"
 */
public class IMGroupDelEvent {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
