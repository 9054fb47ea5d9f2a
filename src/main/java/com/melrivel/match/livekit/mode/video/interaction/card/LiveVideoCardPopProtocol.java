/*
 * Declares the one call other room code uses to open a profile card.
 */
package com.melrivel.match.livekit.mode.video.interaction.card;

public interface LiveVideoCardPopProtocol {

    void popShowPairCardDataInfo(String userId, String userName, String userHead, boolean isOtherRoom, boolean isVip);

}
