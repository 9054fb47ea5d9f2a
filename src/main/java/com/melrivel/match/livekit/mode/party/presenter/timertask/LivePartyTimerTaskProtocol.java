/*
 * Scheduled jobs for a party room: operation timeout, online count refresh, share animation, IM
 * state check, seat-list correction.
 */
package com.melrivel.match.livekit.mode.party.presenter.timertask;

public interface LivePartyTimerTaskProtocol {

    void timerTaskToSetOperation(boolean isOperation);

    void refreshOnlineCountDelay();

    void loadShareAnimationDelay();

    void addRtmStateTask();

    void resetWheatListTask();

}
