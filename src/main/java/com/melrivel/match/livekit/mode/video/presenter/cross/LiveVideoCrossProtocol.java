/*
 * Declares the cross-room link contract: seat and message checks, the apply, accept and start
 * steps, and the stop and fail calls.
 */
package com.melrivel.match.livekit.mode.video.presenter.cross;

import com.melrivel.common.entity.match.info.MatchCrossInfo;
import com.melrivel.common.entity.match.info.MatchCrossMsgBean;

public interface LiveVideoCrossProtocol {

    void onInitCrossService();

    boolean checkSelfCross(boolean isMaster);

    boolean checkOtherCross(MatchCrossMsgBean matchCrossMsgBean);

    boolean checkOtherMatch(int matchType);

    boolean checkOtherMatchUserId(String otherAcount);

    boolean checkIsOtherUser(String toAcount);

    /**
     * LiveVideoCrossImp treats the first argument as this room's own channel name, which it sends
     * in the apply payload.
     */
    void applyCross(String toAcount, MatchCrossInfo matchCrossInfo);

    void acceptCross(MatchCrossInfo matchCrossInfo);

    void startApplyCross(MatchCrossMsgBean matchCrossMsgBean);

    void startAcceptCross(MatchCrossMsgBean matchCrossMsgBean);

    void startUserCross(MatchCrossMsgBean matchCrossMsgBean);

    void stopCross();

    /**
     * LiveVideoCrossImp treats the first argument as the other host's id and the second as this
     * room's channel name.
     */
    void sendCrossFailMessage(String toAcount,String content);

}
