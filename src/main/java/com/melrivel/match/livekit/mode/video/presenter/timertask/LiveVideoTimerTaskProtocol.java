/*
 * Scheduling contract for a video room: idle tracking, mic-slot reminders, delayed refreshes,
 * recommendation polling and automatic chat messages.
 */
package com.melrivel.match.livekit.mode.video.presenter.timertask;

public interface LiveVideoTimerTaskProtocol {

    void timerTaskToSetOperation(boolean isOperation);

    void timerTaskToAddLinkTipTask();

    void timerTaskToRemoveLinkTipTask();

    void refreshOnlineCountDelay();

    void loadShareAnimationDelay();

    void addRtmStateTask();

    void addRecommendTask(String roomId);

    void addAutoMsgTask();

}
