/*
 * Controls the exclusive room's per-second billing timer and its charge threshold.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.uploadtask;

/**
 * 包房扣费定义
 */
public interface LiveExclusiveDeductionTaskProtocol {
    void setExclusivePrice(int price);
    void startExclusiveTimer(int hasTime);
    void stopExclusiveTimer();
}
