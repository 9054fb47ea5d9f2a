/*
 * Contract for exits from the exclusive room chosen by request code, through a popup or full
 * teardown, and for switching rooms.
 */
package com.melrivel.match.livekit.mode.exclusive.interaction.leave;

public interface LiveExclusiveLeavePageProtocol {

    void pageToLeaveLiveForPop(int requestCode);

    void pageToLeaveLiveForDestroy(int requestCode);

    void pageToChangeLiveForDestroy(String channel,String sourceCode,String id,String name);
}
