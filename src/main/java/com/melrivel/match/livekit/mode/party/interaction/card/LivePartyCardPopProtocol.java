/*
 * Contract for opening a party-room profile card for a user.
 */
package com.melrivel.match.livekit.mode.party.interaction.card;

public interface LivePartyCardPopProtocol {

    void popShowPairCardDataInfo(String userId, String userName, String userHead, boolean isOtherRoom, boolean isVip);

}
