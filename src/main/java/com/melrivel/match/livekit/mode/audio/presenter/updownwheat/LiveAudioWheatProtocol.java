/*
 * Contract for reading and writing the session's on-mic flag and for moving the local user on or
 * off the mic.
 */
package com.melrivel.match.livekit.mode.audio.presenter.updownwheat;

public interface LiveAudioWheatProtocol {

    void setSessionWheat(boolean p);

    boolean getSessionWheat();

    void onWheatOnToMySelf(String nextUserId);

    void onWheatDownToMySelf(String nextUserId);
}
