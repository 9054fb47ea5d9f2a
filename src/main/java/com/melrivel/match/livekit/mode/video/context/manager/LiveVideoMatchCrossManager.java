/*
 * Holds the pending cross-room link request and its accept time, and works out the linked room id
 * from the request.
 */
package com.melrivel.match.livekit.mode.video.context.manager;

import com.melrivel.common.entity.match.info.MatchCrossMsgBean;

/**
 * 跨房连线管理类：记录当前的连线申请信息和对方接受连线的时间
 */
public class LiveVideoMatchCrossManager {

    private MatchCrossMsgBean crossApplyInfo; //连线申请信息
    private long acceptTime = 0;              //接受连线的时间，0 为没有等待中的连线

    public MatchCrossMsgBean getCrossApplyInfo() {
        return crossApplyInfo;
    }

    public void setCrossApplyInfo(MatchCrossMsgBean crossApplyInfo) {
        this.crossApplyInfo = crossApplyInfo;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * 连线对方的房间id，没有连线信息时为空串
     */
    public String getLinkRoomId() {
        // A missing request, missing cross info or a link id of 0 all give an empty string; a link
        // id of 1024 gives "1024".
        if (crossApplyInfo == null || crossApplyInfo.getCrossInfo() == null || crossApplyInfo.getCrossInfo().getLink_room_id() == 0) {
            return "";
        }
        return String.valueOf(crossApplyInfo.getCrossInfo().getLink_room_id());
    }
}
