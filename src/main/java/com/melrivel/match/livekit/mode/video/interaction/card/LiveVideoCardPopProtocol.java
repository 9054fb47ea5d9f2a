package com.melrivel.match.livekit.mode.video.interaction.card;

public interface LiveVideoCardPopProtocol {

    void popShowPairCardDataInfo(String userId, String clickName, String avatar, boolean isGirl, boolean isMaster);

}
