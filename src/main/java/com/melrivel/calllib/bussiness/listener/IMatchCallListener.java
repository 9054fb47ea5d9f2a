/*
 * Receives room events for match, exclusive and party modes; CallWorkEngineListener routes them
 * here when the session is in one of those modes. Most media callbacks pass both the user id
 * mapped from the media uid and the uid itself.
 */
package com.melrivel.calllib.bussiness.listener;

import com.melrivel.calllib.bussiness.listener.base.IBaseCallListener;

import java.util.List;

/**
 * Video rooms (match, exclusive, party). Users are RTM/IM ids; mediaId is the media uid from
 * CallIdUtils.
 */
public interface IMatchCallListener extends IBaseCallListener {
    void onSigalChannelUserList(List<String> userList);

    void onSigalChannelRefreshUserList(List<String> userList);

    void onMessageChannelReceive(String account, String msg);

    void onUserJoin(String userId);

    void onUserLeft(String userId);

    void onRemoteUserJoined(String liveUserId, int mediaId);

    void onRanderRomoteUserVideo(String liveUserId, int mediaId);

    void onFirstShowRomoteUserVideo(String liveUserId, int mediaId);

    void onRemoteUserLeft(String liveUserId);

    void onUserMuteAudio(String liveUserId, int mediaId, boolean muted);

    void onClientRoleChanged(int oldRole, int newRole);
}
