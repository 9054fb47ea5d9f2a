/*
 * Extends LiveDataContextControl with two Gson-serialized boolean flags, onWheatCard and
 * isChannelMedia, whose JSON keys match the field names and which both start false.
 */
package com.melrivel.match.livekit.mode.party.context.control;

import com.google.gson.annotations.SerializedName;
import com.melrivel.match.livekit.mvp.context.control.LiveDataContextControl;

/**
 * 交友房间控制
 */
public class LivePartyContextControl extends LiveDataContextControl {

    @SerializedName("onWheatCard")
    public boolean onWheatCard = false;    //点击互动卡连麦
    @SerializedName("isChannelMedia")
    public boolean isChannelMedia = false; //切换媒体流的标志
}
