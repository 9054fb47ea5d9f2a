/*
 * Declares the two loading calls: a paged room list and the first room's info.
 */
package com.melrivel.match.livekit.mode.video.presenter.load;

public interface LiveVideoLoadProtocol {
    /**
     * 获取房间列表数据
     */
    void fetchRoomList();

    /**
     * 第一次加载房间信息
     */
    void firstLoadRoomInfo();
}
