/*
 * Flags for video room control, added to the shared control state. SerializedName keeps each Gson
 * key equal to its field name, and every flag starts false.
 */
package com.melrivel.match.livekit.mode.video.context.control;

import com.google.gson.annotations.SerializedName;
import com.melrivel.match.livekit.mvp.context.control.LiveDataContextControl;

/**
 * 视频房间控制
 */
public class LiveVideoContextControl extends LiveDataContextControl {

    @SerializedName("onWheatFree")
    public boolean onWheatFree = false;    //点击免费上麦
    @SerializedName("onWheatCard")
    public boolean onWheatCard = false;    //点击互动卡连麦
    @SerializedName("isChannelMedia")
    public boolean isChannelMedia = false; //切换媒体流的标志
}
