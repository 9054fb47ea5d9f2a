// Stand-in for the Agora RTM SDK (not served by any registry): a channel of the in-process RtmHub.
// Joining tells the members already there (onMemberJoined); channel messages reach every other member.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private boolean joined;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    RtmChannelListener getListener() {
        return listener;
    }

    boolean isOf(RtmClient owner) {
        return client == owner;
    }

    public String getId() {
        return channelId;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        joined = true;
        final List<RtmChannel> others = RtmHub.join(this);
        final RtmChannelMember me = new RtmChannelMember(client.getUserId(), channelId);
        final int count = others.size() + 1;
        RtmClient.succeed(callback);
        for (final RtmChannel other : others) {
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onMemberJoined(me);
                    other.listener.onMemberCountUpdated(count);
                }
            });
        }
    }

    public void leave(ResultCallback<Void> callback) {
        leaveQuietly();
        RtmClient.succeed(callback);
    }

    void leaveQuietly() {
        if (!joined) {
            return;
        }
        joined = false;
        final List<RtmChannel> others = RtmHub.leave(this);
        final RtmChannelMember me = new RtmChannelMember(client.getUserId(), channelId);
        final int count = others.size();
        for (final RtmChannel other : others) {
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onMemberLeft(me);
                    other.listener.onMemberCountUpdated(count);
                }
            });
        }
    }

    public void release() {
        leaveQuietly();
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        if (!joined) {
            RtmClient.fail(callback, 2, "not in channel");
            return;
        }
        List<RtmChannelMember> members = new ArrayList<>();
        for (RtmChannel member : RtmHub.members(channelId)) {
            members.add(new RtmChannelMember(member.client.getUserId(), channelId));
        }
        RtmClient.answer(callback, members);
    }

    /**
     * The options argument is ignored here, so history and offline settings have no effect,
     * whereas the real SDK applies them.
     */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!joined || !client.isLoggedIn()) {
            RtmClient.fail(callback, 5, "not in channel");
            return;
        }
        final RtmChannelMember from = new RtmChannelMember(client.getUserId(), channelId);
        final String text = message.getText();
        for (final RtmChannel other : RtmHub.members(channelId)) {
            if (other == this) {
                continue;
            }
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    other.listener.onMessageReceived(new RtmMessage(text), from);
                }
            });
        }
        RtmClient.succeed(callback);
    }
}
