// Stand-in for the Agora RTM SDK (not served by any registry): call invitations between clients of
// the in-process RtmHub. An invitation reaches the client logged in as the callee
// (onRemoteInvitationReceived; the caller hears onLocalInvitationReceivedByPeer), or fails with
// code 1 (peer offline); accept, refuse and cancel are reported to both sides.
package io.agora.rtm;

public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        LocalInvitation invitation = new LocalInvitation(calleeId);
        invitation.callerManager = this;
        return invitation;
    }

    /**
     * Reports success to the callback before the callee is looked up, so an offline callee shows
     * only as onLocalInvitationFailure with code 1; an unanswered invitation never expires here,
     * while the SDK fails it after a timeout.
     */
    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, 4, "not logged in");
            return;
        }
        RtmClient.succeed(callback);
        RtmClient callee = RtmHub.client(invitation.getCalleeId());
        final RtmCallManager calleeManager = callee == null ? null : callee.callManager();
        if (calleeManager == null) {
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocalInvitationFailure(invitation, 1);
                    }
                }
            });
            return;
        }
        final RemoteInvitation remote = new RemoteInvitation(client.getUserId(), invitation.getChannelId(),
                invitation.getContent(), invitation);
        remote.calleeManager = calleeManager;
        invitation.remote = remote;
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                if (calleeManager.listener != null) {
                    calleeManager.listener.onRemoteInvitationReceived(remote);
                }
                if (listener != null) {
                    listener.onLocalInvitationReceivedByPeer(invitation);
                }
            }
        });
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.succeed(callback);
        final RemoteInvitation remote = invitation.remote;
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocalInvitationCanceled(invitation);
                }
                if (remote != null && remote.calleeManager.listener != null) {
                    remote.calleeManager.listener.onRemoteInvitationCanceled(remote);
                }
            }
        });
    }

    public void acceptRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.succeed(callback);
        final LocalInvitation local = invitation.local;
        local.setResponse(invitation.getResponse());
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRemoteInvitationAccepted(invitation);
                }
                if (local.callerManager.listener != null) {
                    local.callerManager.listener.onLocalInvitationAccepted(local, invitation.getResponse());
                }
            }
        });
    }

    public void refuseRemoteInvitation(final RemoteInvitation invitation, ResultCallback<Void> callback) {
        RtmClient.succeed(callback);
        final LocalInvitation local = invitation.local;
        local.setResponse(invitation.getResponse());
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRemoteInvitationRefused(invitation);
                }
                if (local.callerManager.listener != null) {
                    local.callerManager.listener.onLocalInvitationRefused(local, invitation.getResponse());
                }
            }
        });
    }
}
