/*
 * Declares the slot refresh and remote-leave callbacks implemented by the exclusive listener.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.servicelisten;

public interface LiveExclusiveServiceListenerProtocol {
    void refreshRemoteUserData(String agoraUserId, int mediaId);

    void onRemoteUserLeft(String agoraUserId);
}
