/*
 * Implements every ICallImAdapterListener callback with an empty body on top of
 * CallBindAdapterContextImpl. Registering an instance therefore consumes all invitation, message,
 * channel-membership and connection events without effect. A subclass can override only the
 * callbacks it cares about and keep silent handling for the rest.
 */
package com.melrivel.calllib.adapter.iim;

import com.melrivel.calllib.adapter.context.CallBindAdapterContextImpl;

import java.util.List;

public class ICallImAdapterListenerImpl<T> extends CallBindAdapterContextImpl<T> implements ICallImAdapterListener {

    @Override
    public void onInviteReceived(String invitationId, String inviterId, String roomId, int callType, String extra) {

    }

    /**
     * Overrides match by position. lastUid here receives the value the interface calls
     * localInvitationStatus, and the same holds for onInviteRefusedByPeer and onInviteEndByMyself.
     */
    @Override
    public void onInviteAcceptedByPeer(String invitationId, String inviterId, int lastUid, String extra) {

    }

    @Override
    public void onInviteRefusedByPeer(String invitationId, String inviterId, int lastUid, String extra) {

    }

    @Override
    public void onInviteFailed(String invitationId, String inviterId, int localInvitationStatus, int errorCode, String extra) {

    }

    /**
     * The last parameter, named lastUid here, receives the interface's lifecycle argument, while
     * reason keeps its interface meaning.
     */
    @Override
    public void onInviteEndByPeer(String invitationId, String inviterId, int localInvitationStatus, String extra, int reason, int lastUid) {

    }

    @Override
    public void onInviteEndByMyself(String invitationId, String inviterId, int lastUid) {

    }

    @Override
    public void onInviteReceivedByPeer(String invitationId, String inviterId, int localInvitationStatus) {

    }

    @Override
    public void onMessageChannelReceive(String channelName, String account, int uid, String msg) {

    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {

    }

    @Override
    public void onChannelUserList(List<String> users) {

    }

    @Override
    public void onChannelRefreshUserList(List<String> users) {

    }

    @Override
    public void onChannelUserJoined(String channelName, String userId) {

    }

    @Override
    public void onChannelUserLeaved(String channelName, String userId) {

    }

    @Override
    public void onChannelJoined(String channelName) {

    }

    @Override
    public void onChannelJoinFailed(String channelName, int ecode) {

    }

    @Override
    public void onChannelLeaved(String channelName, int ecode) {

    }

    /**
     * Overriding only onError leaves onAcceptFailed, onConnectFailedInterrupted and onReconnecting
     * empty, because each failure path has its own callback.
     */
    @Override
    public void onError(int error, String msg) {

    }

    @Override
    public void onAcceptFailed(String channelName, String msg) {

    }

    @Override
    public void onConnectFailedInterrupted() {

    }

    @Override
    public void onReconnecting(int nreason, int ecode) {

    }

    @Override
    public void onReconnected(int nreason) {

    }

    @Override
    public void onQueryUserStatusResult(String name, String status) {

    }


}
