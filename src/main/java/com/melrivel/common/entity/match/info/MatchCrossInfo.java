package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchCrossInfo implements Serializable {
    private String host_id;
    private int sex;

    public String getHost_id() {
        return host_id;
    }

    public int getSex() {
        return sex;
    }
}
