/*
 * Holds one group's fields as read-only strings plus a long id. Three values appear twice, under a
 * camelCase name and a snake_case name, as separate fields with separate getters. Nothing copies
 * one spelling into the other, so a value stored under one name leaves its twin null.
 */
package com.melrivel.common.entity.group;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    /**
     * The member count is stored as a String, so it must be parsed before counting.
     */
    private String countMember;
    private String createId;
    private String create_id;
    private String groupImg;
    private String groupName;
    private String group_img;
    private String group_name;
    private long id;
    private String masterName;

    public String getCountMember() {
        return countMember;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCreate_id() {
        return create_id;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroup_img() {
        return group_img;
    }

    public String getGroup_name() {
        return group_name;
    }

    public long getId() {
        return id;
    }

    public String getMasterName() {
        return masterName;
    }
}
