/*
 * Marker interface with no callbacks; the chat component calls nothing on it.
 */
package com.melrivel.match.livekit.common.component.chat;

public interface LiveChatComponentListener {
}
