/*
 * Carries the extra settings of one call invitation as plain mutable fields. Integer fields start
 * at 0, strings at null and callBack at false until set, while the two send-time fields start at
 * -1 instead. Nothing here converts or validates values, so whatever serializes the object sends
 * exactly what the setters stored.
 */
package com.melrivel.calllib.bean;

/**
 * 通话邀请附带信息，以 json 随邀请发送给对方
 */
public class CallExtraBean {
    private int _require_peer_online;
    private int _timeout;
    private String channelType;
    private boolean callBack;
    private int girlIncome;
    private String callTag;
    private int platform;
    /**
     * -1 marks a send time that was never set, so a reader can tell it apart from any timestamp of
     * 0 or more.
     */
    private long sendTime = -1;
    private long sendLocalTime = -1;
    private int versionCode;

    /**
     * The two underscore-prefixed fields have setters but no getters, so Java callers can write
     * them but cannot read them back.
     */
    public void set_require_peer_online(int _require_peer_online) {
        this._require_peer_online = _require_peer_online;
    }

    public void set_timeout(int _timeout) {
        this._timeout = _timeout;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public boolean isCallBack() {
        return callBack;
    }

    public void setCallBack(boolean callBack) {
        this.callBack = callBack;
    }

    public int getGirlIncome() {
        return girlIncome;
    }

    public void setGirlIncome(int girlIncome) {
        this.girlIncome = girlIncome;
    }

    public String getCallTag() {
        return callTag;
    }

    public void setCallTag(String callTag) {
        this.callTag = callTag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendLocalTime() {
        return sendLocalTime;
    }

    public void setSendLocalTime(long sendLocalTime) {
        this.sendLocalTime = sendLocalTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
