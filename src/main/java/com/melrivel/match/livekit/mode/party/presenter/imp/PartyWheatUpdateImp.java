/*
 * Success reports the room and uploaded seat string; failure carries no detail.
 */
package com.melrivel.match.livekit.mode.party.presenter.imp;

/**
 * 红娘上传交友房麦序的回调
 */
public interface PartyWheatUpdateImp {

    void onUpdateSuccess(String roomId, String vedioIndex);

    void onUpdateFail();
}
