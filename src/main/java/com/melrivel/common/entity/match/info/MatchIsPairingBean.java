/*
 * Unwraps the materInPairOrVoice answer into Data, which pairs an int inType with a
 * MatchJoinDataInfo channel. channel is null and inType is 0 when the answer leaves them out.
 */
package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Server answer of NetApi.materInPairOrVoice; code, msg and serverTime are in BaseBean.
 */
public class MatchIsPairingBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private MatchJoinDataInfo channel;
        private int inType;

        public MatchJoinDataInfo getChannel() {
            return channel;
        }

        public int getInType() {
            return inType;
        }
    }
}
