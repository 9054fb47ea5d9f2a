/*
 * Callback contract for audio calls. It adds volume, remote-audio, join/leave, role-change and
 * message events to the base call listener.
 */
package com.melrivel.calllib.bussiness.listener;

import com.melrivel.calllib.bussiness.listener.base.IBaseCallListener;

import java.util.List;

public interface IAudioCallListener extends IBaseCallListener {
    void onAudioVolumeIndication(List<String> uidList);

    void onRanderRomoteUserAudio(String uid, int duration);

    void onRemoteUserJoined(String uid);

    void onRemoteUserLeft(String uid);

    void onClientRoleChanged(int oldRole, int newRole);

    /**
     * Keyed by a session id, not the uid that onRemoteUserJoined uses.
     */
    void onUserJoin(String sessionId);

    void onUserLeft(String sessionId);

    void onMessageChannelReceive(String account, String msg);

    void onSigalChannelUserList(List<String> accounts);
}
