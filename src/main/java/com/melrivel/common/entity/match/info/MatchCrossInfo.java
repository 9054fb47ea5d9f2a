/*
 * Mutable holder of a host id as a String, a link room id as a long and an int sex. Unlike the
 * response beans, every field has a setter, so code can build instances itself.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchCrossInfo implements Serializable {
    private String host_id;
    private long link_room_id;
    private int sex;

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public long getLink_room_id() {
        return link_room_id;
    }

    public void setLink_room_id(long link_room_id) {
        this.link_room_id = link_room_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
