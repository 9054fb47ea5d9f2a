/*
 * Holds an action type, a room id and a channel name as a serializable object, built either empty
 * and filled through setters or in one step through the three-argument constructor.
 */
package com.melrivel.common.entity;

import java.io.Serializable;

public class MasterActionBean implements Serializable {
    private int action_type;
    private String channel_name;
    private int room_id;

    public MasterActionBean() {
    }

    /**
     * Both leading arguments are ints, so swapping the action type and the room id still compiles;
     * keep this order, which differs from the field declaration order.
     */
    public MasterActionBean(int action_type, int room_id, String channel_name) {
        this.action_type = action_type;
        this.room_id = room_id;
        this.channel_name = channel_name;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
