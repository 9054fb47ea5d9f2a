/*
 * Reuses the video-mode message manager, typed to the exclusive context, with no added members.
 */
package com.melrivel.match.livekit.mode.exclusive.context.manager;

import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.video.context.manager.LiveVideoMessageManager;

public class LiveExclusiveMessageManager extends LiveVideoMessageManager<LiveExclusiveContext> {
}
