// Stand-in for the Agora RTM SDK (not served by any registry): the process-wide in-memory signalling
// server behind every RtmClient. It knows which client is logged in as which user id, who is in each
// channel and each channel's attributes, and delivers messages and invitations on the main looper,
// so a test can log in another RtmClient as the other user and talk to the app.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RtmHub {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, RtmClient> online = new HashMap<>();
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    private static final Map<String, Map<String, String>> attributes = new HashMap<>();

    private RtmHub() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Logs a client in; an earlier client of the same user is kicked (state 5, reason 8). */
    static synchronized RtmClient login(String userId, RtmClient client) {
        RtmClient old = online.put(userId, client);
        return old == client ? null : old;
    }

    static synchronized void logout(String userId, RtmClient client) {
        if (online.get(userId) == client) {
            online.remove(userId);
        }
    }

    static synchronized RtmClient client(String userId) {
        return online.get(userId);
    }

    static synchronized List<RtmChannel> join(RtmChannel channel) {
        List<RtmChannel> members = channels.get(channel.getId());
        if (members == null) {
            members = new ArrayList<>();
            channels.put(channel.getId(), members);
        }
        List<RtmChannel> others = new ArrayList<>(members);
        if (!members.contains(channel)) {
            members.add(channel);
        }
        return others;
    }

    static synchronized List<RtmChannel> leave(RtmChannel channel) {
        List<RtmChannel> members = channels.get(channel.getId());
        if (members == null || !members.remove(channel)) {
            return new ArrayList<>();
        }
        if (members.isEmpty()) {
            channels.remove(channel.getId());
        }
        return new ArrayList<>(members);
    }

    static synchronized List<RtmChannel> channelsOf(RtmClient client) {
        List<RtmChannel> list = new ArrayList<>();
        for (List<RtmChannel> members : channels.values()) {
            for (RtmChannel channel : members) {
                if (channel.isOf(client)) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    static synchronized List<RtmChannel> members(String channelId) {
        List<RtmChannel> members = channels.get(channelId);
        return members == null ? new ArrayList<RtmChannel>() : new ArrayList<>(members);
    }

    static synchronized List<RtmChannelAttribute> setAttributes(String channelId, Map<String, String> values) {
        attributes.put(channelId, new LinkedHashMap<>(values));
        return attributeList(channelId, null);
    }

    static synchronized List<RtmChannelAttribute> attributeList(String channelId, List<String> keys) {
        List<RtmChannelAttribute> list = new ArrayList<>();
        Map<String, String> map = attributes.get(channelId);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (keys == null || keys.contains(entry.getKey())) {
                    list.add(new RtmChannelAttribute(entry.getKey(), entry.getValue()));
                }
            }
        }
        return list;
    }
}
