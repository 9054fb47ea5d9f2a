/*
 * Serializable holder for one target user shown in an in-room dialog, covering identity, display
 * data, room and channel, a sex code, seat state, a per-seat price and the call mode. Every field
 * is set and read through plain accessors with no checks, so any field stays null, zero or false
 * until it is set.
 */
package com.melrivel.match.livebean;

import com.melrivel.calllib.config.CallEnums;

import java.io.Serializable;

/**
 * 房间内弹框（资料卡、上麦、点赞、@回复…）的目标用户数据
 */
public class MatchDialogBean implements Serializable {

    /*目标用户 id，带前缀 girl_/user_*/
    private String targetId;
    private String userName;
    private String userHeadUrl;
    private String roomId;
    private String channelId;
    private String area;
    /*1 女 0 男*/
    private int sex;
    /*是否在麦上*/
    private boolean wheat;
    /*上麦单价*/
    private int price;
    /**
     * An enum from the call library, so it serializes along with the rest of the bean.
     */
    private CallEnums.CallModeType callModeType;

    public String getTargetId() {
        return targetId;
    }

    /**
     * Stored as given with its prefix; nothing here parses or validates the id.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSex() {
        return sex;
    }

    /**
     * No range check: any int is kept, not only 1 or 0.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isWheat() {
        return wheat;
    }

    public void setWheat(boolean wheat) {
        this.wheat = wheat;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Zero or negative prices are stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public CallEnums.CallModeType getCallModeType() {
        return callModeType;
    }

    public void setCallModeType(CallEnums.CallModeType callModeType) {
        this.callModeType = callModeType;
    }
}
