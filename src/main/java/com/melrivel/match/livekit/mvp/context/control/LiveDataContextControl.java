/*
 * Holds boolean session flags for a live room as public fields that callers set and test directly;
 * every flag starts false except isFirstOpenRoom, which starts true.
 */
package com.melrivel.match.livekit.mvp.context.control;

import com.google.gson.annotations.SerializedName;

/**
 * 控制
 *
 */

public class LiveDataContextControl {

    @SerializedName("isReceiveSingle")
    public boolean isReceiveSingle = false;     //是否接单了

    @SerializedName("firstConnect")
    public boolean firstConnect = false;        //是否首次连接

    @SerializedName("isFinishRoom")
    public boolean isFinishRoom = false;        //是否结束直播

    @SerializedName("isBand")
    public boolean isBand = false;              //是否被禁

    @SerializedName("isOnWheatCaton")
    public boolean isOnWheatCaton = false;

    @SerializedName("isFirstOpenRoom")
    public boolean isFirstOpenRoom = true; //第一次打开房间
}
