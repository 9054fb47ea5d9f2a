/*
 * Single-step contract for loading the audio room on entry.
 */
package com.melrivel.match.livekit.mode.audio.presenter.load;

public interface LiveAudioLoadProtocol {

    void firstLoadRoomInfo();
}
