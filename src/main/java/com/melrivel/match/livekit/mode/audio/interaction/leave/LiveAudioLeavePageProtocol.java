/*
 * Declares the two leave stages: showing leave popups and destroying room resources.
 */
package com.melrivel.match.livekit.mode.audio.interaction.leave;

public interface LiveAudioLeavePageProtocol {
    void pageToLeaveLiveForPop(int leaveType);
    void pageToLeaveLiveForDestroy(int leaveType);
}
