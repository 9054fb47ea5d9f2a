/*
 * Declares one callback, with no arguments, for a listener that refreshes the recommended rooms
 * when leaving.
 */
package com.melrivel.match.livekit.common.popview.leave.iview;

/**
 * 离开房间时推荐房间列表刷新
 */
public interface ILiveMatchLeaveRoom {

    void onRefreshRoom();
}
