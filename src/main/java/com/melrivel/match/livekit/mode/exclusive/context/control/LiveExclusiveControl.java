/*
 * Exclusive-room flags carried alongside the base context control; all four start false, are set
 * directly as public fields and keep their own names as Gson keys.
 */
package com.melrivel.match.livekit.mode.exclusive.context.control;

import com.google.gson.annotations.SerializedName;
import com.melrivel.match.livekit.mvp.context.control.LiveDataContextControl;

public class LiveExclusiveControl extends LiveDataContextControl {


    @SerializedName("isTikout")
    public boolean isTikout = false;       //这个人是不是踢出去的
    @SerializedName("onWheatFree")
    public boolean onWheatFree = false;    //点击免费上麦
    @SerializedName("onWheatCard")
    public boolean onWheatCard = false;    //点击互动卡连麦
    @SerializedName("isChannelMedia")
    public boolean isChannelMedia = false; //切换媒体流的标志
}
