// Stand-in for the Agora RTM SDK (not served by any registry): a signalling client over the
// in-process RtmHub. Any token logs in; peer messages reach the client logged in as the peer
// (failure 3, peer unreachable, when there is none); channels, attributes and invitations are shared
// through the hub. Callbacks run on the main looper.
package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    static final int CONNECTION_STATE_DISCONNECTED = 1;
    static final int CONNECTION_STATE_CONNECTED = 3;
    static final int CONNECTION_STATE_ABORTED = 5;

    private final RtmClientListener listener;
    private String userId;
    private RtmCallManager callManager;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * The context and app id are never used, so any app id gives a working client, whereas the SDK
     * needs a valid Agora app id to connect.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    String getUserId() {
        return userId;
    }

    boolean isLoggedIn() {
        return userId != null;
    }

    RtmClientListener getListener() {
        return listener;
    }

    /**
     * Nothing is written anywhere; 0, the SDK's success code, is returned for any path.
     */
    public int setLogFile(String filePath) {
        return 0;
    }

    public void login(String token, String userId, final ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, 3, "invalid user id");
            return;
        }
        this.userId = userId;
        final RtmClient kicked = RtmHub.login(userId, this);
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                if (kicked != null) {
                    kicked.userId = null;
                    kicked.listener.onConnectionStateChanged(CONNECTION_STATE_ABORTED, 8);
                }
                listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, 1);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        succeed(callback);
    }

    public void logout(final ResultCallback<Void> callback) {
        if (userId != null) {
            for (RtmChannel channel : RtmHub.channelsOf(this)) {
                channel.leaveQuietly();
            }
            RtmHub.logout(userId, this);
            userId = null;
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, 3);
                }
            });
        }
        succeed(callback);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) {
            return null;
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public RtmCallManager getRtmCallManager() {
        if (callManager == null) {
            callManager = new RtmCallManager(this);
        }
        return callManager;
    }

    RtmCallManager callManager() {
        return callManager;
    }

    public void sendMessageToPeer(final String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, 102, "not logged in");
            return;
        }
        final RtmClient peer = RtmHub.client(peerId);
        if (peer == null) {
            fail(callback, 3, "peer unreachable");
            return;
        }
        final RtmMessage copy = new RtmMessage(message.getText());
        final String from = userId;
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                peer.listener.onMessageReceived(copy, from);
            }
        });
        succeed(callback);
    }

    public void getChannelMemberCount(List<String> channelIds, final ResultCallback<List<RtmChannelMemberCount>> callback) {
        final List<RtmChannelMemberCount> counts = new ArrayList<>();
        for (String channelId : channelIds) {
            counts.add(new RtmChannelMemberCount(channelId, RtmHub.members(channelId).size()));
        }
        answer(callback, counts);
    }

    public void setChannelAttributes(String channelId, List<RtmChannelAttribute> attributeList,
                                     ChannelAttributeOptions options, ResultCallback<Void> callback) {
        Map<String, String> values = new LinkedHashMap<>();
        for (RtmChannelAttribute attribute : attributeList) {
            values.put(attribute.getKey(), attribute.getValue());
        }
        List<RtmChannelAttribute> all = RtmHub.setAttributes(channelId, values);
        notifyAttributes(channelId, all, options);
        succeed(callback);
    }

    public void getChannelAttributesByKeys(String channelId, List<String> keys,
                                           ResultCallback<List<RtmChannelAttribute>> callback) {
        answer(callback, RtmHub.attributeList(channelId, keys));
    }

    public void clearChannelAttributes(String channelId, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        List<RtmChannelAttribute> all = RtmHub.setAttributes(channelId, new LinkedHashMap<String, String>());
        notifyAttributes(channelId, all, options);
        succeed(callback);
    }

    private void notifyAttributes(String channelId, final List<RtmChannelAttribute> all, ChannelAttributeOptions options) {
        if (options == null || !options.getEnableNotificationToChannelMembers()) {
            return;
        }
        for (final RtmChannel member : RtmHub.members(channelId)) {
            RtmHub.post(new Runnable() {
                @Override
                public void run() {
                    member.getListener().onAttributesUpdated(all);
                }
            });
        }
    }

    static <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    static void succeed(ResultCallback<Void> callback) {
        answer(callback, null);
    }

    static void fail(final ResultCallback<?> callback, final int code, final String description) {
        if (callback == null) {
            return;
        }
        RtmHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new ErrorInfo(code, description));
            }
        });
    }
}
