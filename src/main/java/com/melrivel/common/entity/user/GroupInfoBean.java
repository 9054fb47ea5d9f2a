/*
 * Describes one group, with id as an int but create_id and count_member as Strings. masterName is
 * the only field with a setter, so it alone can be filled in or replaced after the object exists.
 */
package com.melrivel.common.entity.user;

import java.io.Serializable;

public class GroupInfoBean implements Serializable {
    private String count_member;
    private String create_id;
    private String group_img;
    private String group_name;
    private int id;
    private String masterName;

    public String getCount_member() {
        return count_member;
    }

    public String getCreate_id() {
        return create_id;
    }

    public String getGroup_img() {
        return group_img;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getId() {
        return id;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }
}
