/*
 * Mutable record of one call: the own, target and inviter ids, the channel name, mode and media
 * types, join flags, the push-once flag and a list of participant profiles. updateUserProfile
 * inserts or updates entries by user id and getUserProfile looks them up. The list and mode type
 * are created on first read, so their getters never return null.
 */
package com.melrivel.calllib.adapter.context.session;

import com.melrivel.calllib.config.CallEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CallSession {
    private String selfUserTid;
    private String targetTid;
    private String inviterUserTid;
    private int targetMid;
    private String callTag;
    //1:1的标记
    private boolean isContainOtherMode = false;
    //自己加入通道的模式 决定看到对方 说话 1:1的模式
    private CallEnums.CallModeType callModeType;
    //加入成功
    private boolean isJoinMediaChannel = false;
    private boolean isJoinMessageChannel = false;
    private boolean isWheat = false;
    //频道
    private String channelName;
    //自己的媒体类型
    private CallEnums.CallMediaType mediaType;
    private String extra;
    //是否推单聊的消息
    private boolean isPushSingleNotification = false;
    //用户状态信息
    private List<CallUserProfile> usersProfileList;

    public String getCallTag() {
        return callTag;
    }

    public void setCallTag(String callTag) {
        this.callTag = callTag;
    }

    public boolean isPushSingleNotification() {
        return isPushSingleNotification;
    }

    public void setPushSingleNotification(boolean pushSingleNotification) {
        isPushSingleNotification = pushSingleNotification;
    }

    public boolean getIsContainOtherMode() {
        return isContainOtherMode;
    }

    public void setIsContainOtherMode(boolean containOtherMode) {
        isContainOtherMode = containOtherMode;
    }

    public String getSelfUserTid() {
        return selfUserTid;
    }

    public void setSelfUserTid(String selfUserTid) {
        this.selfUserTid = selfUserTid;
    }

    public String getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(String targetTid) {
        this.targetTid = targetTid;
    }

    public String getInviterUserTid() {
        return inviterUserTid;
    }

    public void setInviterUserTid(String inviterUserTid) {
        this.inviterUserTid = inviterUserTid;
    }

    public int getTargetMid() {
        return targetMid;
    }

    public void setTargetMid(int targetMid) {
        this.targetMid = targetMid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns the live list, so callers that clear it, such as CallAdapterContext's reset, change
     * the session directly.
     */
    public List<CallUserProfile> getParticipantProfileList() {
        if (usersProfileList == null) {
            usersProfileList = new ArrayList<>();
        }
        return usersProfileList;
    }

    /**
     * Accepts null, because the getter replaces a null list with a new empty one.
     */
    public void setParticipantUserList(List<CallUserProfile> usersProfileList) {
        this.usersProfileList = usersProfileList;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public CallEnums.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(CallEnums.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Stores DEFAULT when the value is null, so this getter never returns null, even after
     * setCallModeType(null).
     */
    public CallEnums.CallModeType getCallModeType() {
        if (callModeType == null) {
            callModeType = CallEnums.CallModeType.DEFAULT;
        }
        return callModeType;
    }

    public void setCallModeType(CallEnums.CallModeType callModeType) {
        this.callModeType = callModeType;
    }


    public boolean isWheat() {
        return isWheat;
    }

    public void setWheat(boolean wheat) {
        isWheat = wheat;
    }

    public boolean isJoinMediaChannel() {
        return isJoinMediaChannel;
    }

    public void setJoinMediaChannel(boolean joinMediaChannel) {
        isJoinMediaChannel = joinMediaChannel;
    }

    public boolean isJoinMessageChannel() {
        return isJoinMessageChannel;
    }

    public void setJoinMessageChannel(boolean joinMessageChannel) {
        isJoinMessageChannel = joinMessageChannel;
    }


    /**
     * Does nothing for a null id. Otherwise it updates the first profile whose id matches, or
     * appends a new profile if none does. The channel name is copied from the session at call
     * time, so a later change to the session's channel does not reach profiles that already exist.
     */
    public void updateUserProfile(String userId, CallEnums.CallMediaType type, CallEnums.CallStatus state) {
        if (userId == null) return;
        CallUserProfile newProfile = null;
        for (CallUserProfile profile : getParticipantProfileList()) {
            if (profile.getUserId().equals(userId)) {
                newProfile = profile;
                break;
            }
        }
        if (newProfile == null) {
            newProfile = new CallUserProfile();
            newProfile.setMediaType(type);
            newProfile.setUserId(userId);
            newProfile.setCallStatus(state);
            newProfile.setChannelName(getChannelName());
            //移到列表末尾再添加
            ListIterator<CallUserProfile> listIterator = getParticipantProfileList().listIterator();
            while (listIterator.hasNext()) {
                listIterator.next();
            }
            listIterator.add(newProfile);
        } else {
            newProfile.setMediaType(type);
            // Sets the same id that matched, so the value is unchanged.
            newProfile.setUserId(userId);
            newProfile.setCallStatus(state);
            newProfile.setChannelName(getChannelName());
        }

    }


    /**
     * Returns the first profile with an equal id. It returns null for a null id, an empty list or
     * no match, and skips profiles whose id is null.
     */
    public CallUserProfile getUserProfile(String imId) {
        if (imId == null) return null;
        CallUserProfile newProfile = null;
        for (CallUserProfile profile : getParticipantProfileList()) {
            if (profile.getUserId() != null && profile.getUserId().equals(imId)) {
                newProfile = profile;
                break;
            }
        }
        return newProfile;
    }


}
