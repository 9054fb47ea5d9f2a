/*
 * Declares one call that shows a voice-room user card from ids and display data.
 */
package com.melrivel.match.livekit.mode.audio.interaction.card;

public interface LiveAudioCardPopProtocol {

    void popShowAudioCardDataInfo(String masterId, boolean isWheet, String targetId, String userName, String userHeadUrl);

}
