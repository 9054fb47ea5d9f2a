package com.melrivel.match.livekit.mode.exclusive.presenter.timertask;

/**
 * 定时任务
 */
public interface LiveExclusiveTimerTaskProtocol {

    /**
     * 延时刷新在线人数
     */
    void refreshOnlineCountDelay();

    /**
     * 展示分享提示
     */
    void loadShareAnimationDelay();

    /**
     * imp状态切换定时器恢复
     */
    void addRtmStateTask();

    /**
     * 模拟定时消息任务
     */
    void addAutoMsgTask();
}
