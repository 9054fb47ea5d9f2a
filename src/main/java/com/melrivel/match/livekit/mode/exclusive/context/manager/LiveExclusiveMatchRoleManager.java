/*
 * Reuses the video-mode role manager unchanged for exclusive mode, adding nothing.
 */
package com.melrivel.match.livekit.mode.exclusive.context.manager;

import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMatchRoleManager;

public class LiveExclusiveMatchRoleManager extends LiveVideoMatchRoleManager {
}
