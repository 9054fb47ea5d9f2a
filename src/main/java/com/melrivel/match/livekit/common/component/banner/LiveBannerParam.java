/*
 * Carries the id of the view that the banner sits below in video, exclusive and party modes.
 */
package com.melrivel.match.livekit.common.component.banner;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

public class LiveBannerParam extends LiveBaseParam {
    private int belowId;

    public LiveBannerParam(int belowId) {
        this.belowId = belowId;
    }

    public int getBelowId() {
        return belowId;
    }
}
