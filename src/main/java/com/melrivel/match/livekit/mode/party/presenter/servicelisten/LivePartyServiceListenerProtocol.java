/*
 * Callbacks a party room gets when remote users leave, join a position, or need refreshing.
 */
package com.melrivel.match.livekit.mode.party.presenter.servicelisten;

public interface LivePartyServiceListenerProtocol {

    void onRemoteUserLeft(String user_ids);

    void refreshRemoteUserData(String uid, int position);

    void onRemoteUserJoin(String chatId, int position);

}
