// Stand-in for the Agora RTM SDK (not served by any registry): a call invitation this client received.
package io.agora.rtm;

/**
 * Has no getState, unlike the SDK's invitation, which reports its progress.
 */
public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response;
    final LocalInvitation local;
    RtmCallManager calleeManager;

    RemoteInvitation(String callerId, String channelId, String content, LocalInvitation local) {
        this.callerId = callerId;
        this.channelId = channelId;
        this.content = content;
        this.local = local;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
