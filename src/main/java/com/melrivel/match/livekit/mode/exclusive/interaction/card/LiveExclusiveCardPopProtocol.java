/*
 * Declares one callback that shows a person's card, given ids, a nickname and two flags.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.card;

public interface LiveExclusiveCardPopProtocol {

    void popShowPairCardDataInfo(String agoraId, String imgId, String nickName,boolean isMaster,boolean isExclusive);

}
