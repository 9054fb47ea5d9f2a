/*
 * Immutable parameter for the recommended-room entry, holding belowId and the isMaster flag
 * exactly as passed to the constructor.
 */
package com.melrivel.match.livekit.common.component.recommend;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 推荐房间入口参数
 */
public class LiveRecommendParam extends LiveBaseParam {
    private int belowId;
    private boolean isMaster;

    public LiveRecommendParam(int belowId, boolean isMaster) {
        this.belowId = belowId;
        this.isMaster = isMaster;
    }

    public int getBelowId() {
        return belowId;
    }

    public boolean isMaster() {
        return isMaster;
    }
}
