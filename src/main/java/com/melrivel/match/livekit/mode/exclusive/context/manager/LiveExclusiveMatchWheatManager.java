/*
 * Reuses the video-mode wheat manager unchanged for exclusive mode, adding nothing.
 */
package com.melrivel.match.livekit.mode.exclusive.context.manager;

import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMatchWheatManager;

public class LiveExclusiveMatchWheatManager extends LiveVideoMatchWheatManager {
}
