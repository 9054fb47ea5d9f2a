package com.melrivel.common.entity.group;

import java.io.Serializable;

public class GroupMessageBean implements Serializable {
    private String ids;

    public String getIds() {
        return ids;
    }
}
