/*
 * Serializable, cloneable holder for one room invitation: room name and id, send time, channel
 * name, and the id, head image and name of both the host and a girl. All fields are plain strings
 * that are stored and returned as given, with no parsing or checks.
 */
package com.melrivel.match.livebean;

import java.io.Serializable;

/**
 * 房间邀请消息（MatchMessage 的 extra，JSON）
 */
public class MatchMessageBean implements Serializable, Cloneable {

    private String roomName;
    /**
     * Kept as a string in whatever format it arrived in; it is never parsed here.
     */
    private String sendTime;
    private String channelName;
    private String hostHead;
    private String hostId;
    private String hostName;
    private String roomId;
    private String girlId;
    private String girlHead;
    private String girlName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHostHead() {
        return hostHead;
    }

    public void setHostHead(String hostHead) {
        this.hostHead = hostHead;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGirlId() {
        return girlId;
    }

    public void setGirlId(String girlId) {
        this.girlId = girlId;
    }

    public String getGirlHead() {
        return girlHead;
    }

    public void setGirlHead(String girlHead) {
        this.girlHead = girlHead;
    }

    public String getGirlName() {
        return girlName;
    }

    public void setGirlName(String girlName) {
        this.girlName = girlName;
    }

    /**
     * Shallow copy through Object.clone: the copy and the original share the same String
     * instances, and since Strings are immutable, setting a field on one bean does not change the
     * other.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot normally happen because the class implements Cloneable, but if it does,
            // callers get null and must handle it.
            return null;
        }
    }
}
