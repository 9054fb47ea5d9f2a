/*
 * Callbacks for a remote user leaving and for refreshing a remote user's data.
 */
package com.melrivel.match.livekit.mode.video.presenter.servicelisten;

public interface LiveVideoServiceListenerProtocol {

    void onRemoteUserLeft(String agoraUserId);

    void refreshRemoteUserData(String liveUserId, int mediaId);

}
