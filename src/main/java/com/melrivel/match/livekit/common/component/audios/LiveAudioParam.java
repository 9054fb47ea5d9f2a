/*
 * Render parameter that carries one view id, fixed in the constructor and read-only after that.
 */
package com.melrivel.match.livekit.common.component.audios;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 语音座位区参数：belowId 为其上方视图的 id
 */
public class LiveAudioParam extends LiveBaseParam {
    private int belowId;

    public LiveAudioParam(int belowId) {
        this.belowId = belowId;
    }

    public int getBelowId() {
        return belowId;
    }
}
