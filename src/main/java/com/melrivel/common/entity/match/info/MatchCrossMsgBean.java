/*
 * Assembles a cross message from a channel name, a MatchCrossInfo, a nick name and a head image,
 * each set through a setter. The crossInfo reference is stored as given, so later changes to that
 * MatchCrossInfo show through getCrossInfo.
 */
package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchCrossMsgBean implements Serializable {
    private String channelName;
    private MatchCrossInfo crossInfo;
    private String headImg;
    private String nickName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public MatchCrossInfo getCrossInfo() {
        return crossInfo;
    }

    public void setCrossInfo(MatchCrossInfo crossInfo) {
        this.crossInfo = crossInfo;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
