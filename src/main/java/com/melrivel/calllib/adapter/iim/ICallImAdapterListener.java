/*
 * Callbacks an IM adapter raises toward the call layer. Invitation events carry an invitation id,
 * the inviter id and an int status, plus extra text where present. Channel events carry the
 * channel name and user ids. Connection events carry reason and error codes. Every method returns
 * void, so a listener cannot veto or alter the event.
 */
package com.melrivel.calllib.adapter.iim;

import java.util.List;

public interface ICallImAdapterListener {
    /**
     * Invitation lifecycle, from receipt through acceptance, refusal, failure, ending by either
     * side, and the peer having received it.
     */
    void onInviteReceived(String invitationId, String inviterId, String roomId, int callType, String extra);
    void onInviteAcceptedByPeer(String invitationId, String inviterId, int localInvitationStatus, String extra);
    void onInviteRefusedByPeer(String invitationId, String inviterId, int localInvitationStatus, String extra);
    void onInviteFailed(String invitationId, String inviterId, int localInvitationStatus, int errorCode, String extra);
    void onInviteEndByPeer(String invitationId, String inviterId, int localInvitationStatus, String extra, int reason, int lifecycle);
    void onInviteEndByMyself(String invitationId, String inviterId, int localInvitationStatus);
    void onInviteReceivedByPeer(String invitationId, String inviterId, int localInvitationStatus);

    /**
     * Incoming messages and channel membership. The two list callbacks both pass plain user-id
     * strings.
     */
    void onMessageChannelReceive(String channelName, String account, int uid, String msg);
    void onMessageInstantReceive(String account, int uid, String msg);
    void onChannelUserList(List<String> users);
    void onChannelRefreshUserList(List<String> users);
    void onChannelUserJoined(String channelName, String userId);
    void onChannelUserLeaved(String channelName, String userId);
    void onChannelJoined(String channelName);
    void onChannelJoinFailed(String channelName, int ecode);
    void onChannelLeaved(String channelName, int ecode);
    /**
     * Errors and connection state. A reconnect attempt reports a reason and an error code, and
     * success reports the reason alone.
     */
    void onError(int error, String msg);
    void onAcceptFailed(String channelName, String msg);
    void onConnectFailedInterrupted();
    void onReconnecting(int nreason, int ecode);
    void onReconnected(int nreason);

    /**
     * Passes a user's status as a string together with the queried name.
     */
    void onQueryUserStatusResult(String name, String status);

}
