/*
 * Holds one channel message: its sender, a separate reply user, optional guard and VIP details,
 * and a payload of caller-chosen type T. Through MultiItemEntity, a multi-type list adapter asks
 * getItemType for each item. That method returns the same type field as getType, so setType also
 * decides which row layout shows the message. All fields are plain storage with no checks; ints
 * and booleans default to 0 and false, and references default to null.
 */
package com.melrivel.calllib.bean;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrivel.common.entity.match.info.MatchGuardBean;

/**
 * 通话 / 房间内的频道消息（json）。TIM 信令用 messageCmd 标记指令；其余按 type 区分消息类型
 */
public class CallMsgCmdBean<T> implements MultiItemEntity {
    /**
     * This is the only field that is public and has no accessors, so it is read and written
     * directly on the object.
     */
    public String messageCmd;
    private int type;
    private int versionCode;
    private String callChannel;
    private String targetId;
    /**
     * The extra value is kept as a raw string, and nothing here parses it.
     */
    private String extra;
    private String userId;
    private String userName;
    private String userHead;
    private String message;
    private String messageId;
    private int sendAge;
    private String sendArea;
    /**
     * The three reply fields are stored apart from the sender's userId, userName and userHead, and
     * each is set independently of them.
     */
    private String replyUserId;
    private String replyUserName;
    private String replyUserHead;
    private boolean agree;
    /**
     * guardBean and vipBean are optional attachments and stay null unless set.
     */
    private MatchGuardBean guardBean;
    private VipStatusBean.Data vipBean;
    /**
     * Each instance's type argument fixes the payload type, so code calling getData gets a T
     * without a cast.
     */
    private T data;

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getCallChannel() {
        return callChannel;
    }

    public void setCallChannel(String callChannel) {
        this.callChannel = callChannel;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSendAge() {
        return sendAge;
    }

    public void setSendAge(int sendAge) {
        this.sendAge = sendAge;
    }

    public String getSendArea() {
        return sendArea;
    }

    public void setSendArea(String sendArea) {
        this.sendArea = sendArea;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserHead() {
        return replyUserHead;
    }

    public void setReplyUserHead(String replyUserHead) {
        this.replyUserHead = replyUserHead;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public MatchGuardBean getGuardBean() {
        return guardBean;
    }

    public void setGuardBean(MatchGuardBean guardBean) {
        this.guardBean = guardBean;
    }

    public VipStatusBean.Data getVipBean() {
        return vipBean;
    }

    public void setVipBean(VipStatusBean.Data vipBean) {
        this.vipBean = vipBean;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
