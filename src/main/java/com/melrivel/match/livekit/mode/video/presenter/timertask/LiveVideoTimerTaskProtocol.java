package com.melrivel.match.livekit.mode.video.presenter.timertask;

public interface LiveVideoTimerTaskProtocol {

    void timerTaskToSetOperation(boolean isLinkState);

    void timerTaskToAddLinkTipTask();

    void timerTaskToRemoveLinkTipTask();

    void refreshOnlineCountDelay();

    void loadShareAnimationDelay();

    void addRtmStateTask();

    void addRecommendTask(String currentUser);

    void addAutoMsgTask();

}
