/*
 * Immutable parameter for the public chat screen. belowId, topMargin and isMaster are fixed in the
 * constructor and returned unchanged, with no validation or unit conversion.
 */
package com.melrivel.match.livekit.common.component.screen;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 公屏参数：位于 belowId 视图下方，topMargin 为像素
 */
public class LiveScreenParam extends LiveBaseParam {
    private int belowId;
    private int topMargin;
    private boolean isMaster;

    public LiveScreenParam(int belowId, int topMargin, boolean isMaster) {
        this.belowId = belowId;
        this.topMargin = topMargin;
        this.isMaster = isMaster;
    }

    public int getBelowId() {
        return belowId;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public boolean isMaster() {
        return isMaster;
    }
}
