package com.melrivel.common.entity.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one user entry for lists and implements MultiItemEntity, so a multi-type adapter can
 * choose the layout from itemType. Most fields have both a getter and a setter, which lets screens
 * adjust entries after loading. Two fields are write-only and fourteen are read-only.
 * HomeSearchBean.ListBean builds instances by filling only id, username and headImg. Three room
 * fields use MatchRoomInfo, while roomInfo uses DynamicBean.RoomInfo.
 */
public class UserListDataBean implements Serializable, MultiItemEntity {
    private int age;
    /**
     * Spelled autoAccpet as it stands, and its getter and setter use the same spelling.
     */
    private boolean autoAccpet;
    private BaseInfo baseInfo;
    private String city;
    /**
     * A counter that addClickNum raises by one and setClickNum overwrites.
     */
    private int clickNum;
    /**
     * Write-only: setCondition stores it, but no getter reads it back.
     */
    private String condition;
    private boolean focus;
    /**
     * headImg and headimgurl are separate fields. convertToHomeListBean fills only headImg, so
     * headimgurl stays null in entries built that way.
     */
    private String headImg;
    private String headimgurl;
    private int height;
    private int id;
    private String info;
    private String ip_location_city;
    private String ip_location_region;
    /**
     * Has no setter, so getItemType returns 0 unless the field is set another way, such as
     * reflectively.
     */
    private int itemType;
    /**
     * May be null rather than empty when absent.
     */
    private List<UserListImageBean> listImg;
    private String modifyTime;
    /**
     * Write-only: setMoment stores it, but nothing here reads it.
     */
    private String moment;
    private String nickname;
    private MatchRoomInfo pairRoom;
    /**
     * Has a getter only, while videoPrice has both a getter and a setter; the two are separate
     * ints and nothing here ties them together.
     */
    private int price;
    private String province;
    /**
     * Uses DynamicBean's room type, unlike pairRoom, vedioRoom and voiceRoom, which are
     * MatchRoomInfo.
     */
    private DynamicBean.RoomInfo roomInfo;
    private String send_msg;
    /**
     * A long value that reads 0 until it is set.
     */
    private long serviceTime;
    private String username;
    private MatchRoomInfo vedioRoom;
    private int videoPrice;
    /**
     * An int, even though its getter is named isVideoProBlack.
     */
    private int videoProBlack;
    private int videoStatus;
    /**
     * Defaults to false, so an entry built by convertToHomeListBean stays false until
     * setVisible(true) is called.
     */
    private boolean visible;
    private MatchRoomInfo voiceRoom;
    private String waitChannel;
    /**
     * An int with a getter only, while waitChannel is a String with a setter.
     */
    private int waitVedio;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isAutoAccpet() {
        return autoAccpet;
    }

    public void setAutoAccpet(boolean autoAccpet) {
        this.autoAccpet = autoAccpet;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIp_location_city() {
        return ip_location_city;
    }

    public String getIp_location_region() {
        return ip_location_region;
    }

    public int getItemType() {
        return itemType;
    }

    public List<UserListImageBean> getListImg() {
        return listImg;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getNickname() {
        return nickname;
    }

    public MatchRoomInfo getPairRoom() {
        return pairRoom;
    }

    public void setPairRoom(MatchRoomInfo pairRoom) {
        this.pairRoom = pairRoom;
    }

    public int getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public DynamicBean.RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getSend_msg() {
        return send_msg;
    }

    public void setSend_msg(String send_msg) {
        this.send_msg = send_msg;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public MatchRoomInfo getVedioRoom() {
        return vedioRoom;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * Returns the int field; the is prefix does not make it a boolean, so callers compare the
     * number.
     */
    public int isVideoProBlack() {
        return videoProBlack;
    }

    public void setVideoProBlack(int videoProBlack) {
        this.videoProBlack = videoProBlack;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public MatchRoomInfo getVoiceRoom() {
        return voiceRoom;
    }

    public String getWaitChannel() {
        return waitChannel;
    }

    public void setWaitChannel(String waitChannel) {
        this.waitChannel = waitChannel;
    }

    public int getWaitVedio() {
        return waitVedio;
    }

    /**
     * Raises clickNum on this instance only. At Integer.MAX_VALUE the increment wraps to
     * Integer.MIN_VALUE.
     */
    public void addClickNum() {
        clickNum++;
    }

    /**
     * A nested record holding only maritalStr, reached through getBaseInfo, which may return null.
     */
    public static class BaseInfo implements Serializable {
        private String maritalStr;

        public String getMaritalStr() {
            return maritalStr;
        }
    }
}
