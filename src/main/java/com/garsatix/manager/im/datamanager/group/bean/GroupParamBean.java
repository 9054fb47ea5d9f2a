/*
 * Plain holder for one group's fields as strings, including creator id, master name and member
 * count; its setters do no checking.
 */
package com.garsatix.manager.im.datamanager.group.bean;

/**
 * 加入或同步群组时的群组信息
 */
public class GroupParamBean {
    private String groupId;
    private String groupName;
    //群主id
    private String creatId;
    private String groupImg;
    //群主名称
    private String masterName;
    /**
     * Kept as a String, in the same form as GroupModel's memberCount column.
     */
    private String memberCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreatId() {
        return creatId;
    }

    public void setCreatId(String creatId) {
        this.creatId = creatId;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }
}
