/*
 * Audio room control data that extends LiveDataContextControl with one Gson-mapped boolean, false
 * until it is set.
 */
package com.melrivel.match.livekit.mode.audio.context.control;

import com.google.gson.annotations.SerializedName;
import com.melrivel.match.livekit.mvp.context.control.LiveDataContextControl;

/**
 * 语音房间控制
 */
public class LiveAudioControl extends LiveDataContextControl {

    @SerializedName("isOpenAudio")
    public boolean isOpenAudio = false;    //麦克风是否打开
}
