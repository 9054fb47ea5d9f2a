/*
 * Holds the id of the view that the video area sits below. The id is set once in the constructor
 * and is only read afterwards.
 */
package com.melrivel.match.livekit.common.component.video;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 视频区参数：位于 belowId 视图下方
 */
public class LiveVideoParam extends LiveBaseParam {
    private int belowId;

    public LiveVideoParam(int belowId) {
        this.belowId = belowId;
    }

    public int getBelowId() {
        return belowId;
    }
}
