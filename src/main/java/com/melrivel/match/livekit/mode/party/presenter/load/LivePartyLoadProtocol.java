/*
 * Declares the first room-info load, the first wheat correction, and correcting or checking a
 * room's wheat list.
 */
package com.melrivel.match.livekit.mode.party.presenter.load;

public interface LivePartyLoadProtocol {

    void firstLoadRoomInfo();

    void firstCorrectWheat();

    void correctWheatList(String roomId);

    boolean proofWheatList(String roomId);

}
