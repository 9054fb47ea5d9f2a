/*
 * Event payload carrying the id, creator id, name and picture of a group the user has joined.
 * Every field is a mutable string that stays null until it is set.
 */
package com.garsatix.manager.im.datamanager.group.event;

/**
 * 加入群组, tag "IMGroupAddEvent"
 */
public class IMGroupAddEvent {
    /**
     * Null until setGroupId is called; nothing here checks it.
     */
    private String groupId;
    private String creatId;
    private String groupName;
    private String groupImg;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreatId() {
        return creatId;
    }

    public void setCreatId(String creatId) {
        this.creatId = creatId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }
}
