/*
 * Immutable parameter for the top navigation bar, holding only the room name exactly as passed in.
 */
package com.melrivel.match.livekit.common.component.nabar;

import com.melrivel.match.livekit.common.component.LiveBaseParam;

/**
 * 顶部导航栏参数
 */
public class LiveNavBarParam extends LiveBaseParam {
    private String roomName;

    public LiveNavBarParam(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }
}
