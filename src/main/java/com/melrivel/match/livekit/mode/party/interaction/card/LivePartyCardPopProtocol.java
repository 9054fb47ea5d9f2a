package com.melrivel.match.livekit.mode.party.interaction.card;

public interface LivePartyCardPopProtocol {

    void popShowPairCardDataInfo(String userId, String userHead, String userNick,boolean isSelfCard, boolean isSecret);

}
