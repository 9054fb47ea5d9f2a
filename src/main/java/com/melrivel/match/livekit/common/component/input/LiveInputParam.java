/*
 * Immutable parameter for the bottom input bar, holding only the isMaster flag set in the
 * constructor.
 */
package com.melrivel.match.livekit.common.component.input;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 底部输入栏参数
 */
public class LiveInputParam extends LiveBaseParam {
    private boolean isMaster;

    public LiveInputParam(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public boolean isMaster() {
        return isMaster;
    }
}
