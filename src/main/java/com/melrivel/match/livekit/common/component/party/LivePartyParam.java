/*
 * Immutable parameter for the party seat area, holding only belowId as given to the constructor.
 */
package com.melrivel.match.livekit.common.component.party;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 派对座位区参数
 */
public class LivePartyParam extends LiveBaseParam {
    private int belowId;

    public LivePartyParam(int belowId) {
        this.belowId = belowId;
    }

    public int getBelowId() {
        return belowId;
    }
}
