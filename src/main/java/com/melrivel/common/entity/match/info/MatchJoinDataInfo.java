/*
 * Describes a room to join: a channel name, creator id, room id, type, host head image and host
 * name, plus a head image and a name. The first six have setters, so code can adjust an instance
 * after reading it; headImg and name stay read-only.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchJoinDataInfo implements Serializable {
    private String channel_name;
    private int createId;
    private String headImg;
    private String hostHeadImg;
    private String hostName;
    private String name;
    /**
     * roomId is an int here, unlike the String room ids in MatchFriendRoomInfo and
     * MatchRecommendRoomInfo, so moving ids between them needs conversion.
     */
    private int roomId;
    private int type;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHostHeadImg() {
        return hostHeadImg;
    }

    public void setHostHeadImg(String hostHeadImg) {
        this.hostHeadImg = hostHeadImg;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getName() {
        return name;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
