/*
 * Marker interface with no members, implemented by the audio service listener.
 */
package com.melrivel.match.livekit.mode.audio.presenter.servicelisten;

public interface LiveAudioServiceListenerProtocol {
}
