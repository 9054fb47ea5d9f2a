/*
 * Read-only snapshot of a friend room: a channel name, an int creator id, a host head image and
 * name, a String room id and an int room type. Its creator id is an int while its room id is a
 * String, so comparing them needs a conversion.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchFriendRoomInfo implements Serializable {
    private String channel_name;
    private int create_id;
    private String hostHeadImg;
    private String hostName;
    private String room_id;
    private int room_type;

    public String getChannel_name() {
        return channel_name;
    }

    public int getCreate_id() {
        return create_id;
    }

    public String getHostHeadImg() {
        return hostHeadImg;
    }

    public String getHostName() {
        return hostName;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getRoom_type() {
        return room_type;
    }
}
