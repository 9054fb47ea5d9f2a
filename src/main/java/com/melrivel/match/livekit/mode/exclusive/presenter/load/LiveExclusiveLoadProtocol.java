/*
 * Contract for loading exclusive room information when a room is first entered.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.load;

public interface LiveExclusiveLoadProtocol {
    /**
     * 第一次进入房间，加载房间信息
     */
    void firstLoadRoomInfo();
}
