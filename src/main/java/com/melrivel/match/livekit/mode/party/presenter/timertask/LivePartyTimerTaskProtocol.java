package com.melrivel.match.livekit.mode.party.presenter.timertask;

public interface LivePartyTimerTaskProtocol {

    void timerTaskToSetOperation(boolean isMan);

    void refreshOnlineCountDelay();

    void loadShareAnimationDelay();

    void addRtmStateTask();

    void resetWheatListTask();

}
