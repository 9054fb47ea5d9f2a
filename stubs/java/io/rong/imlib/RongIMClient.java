// Stand-in for the RongIM SDK (not served by any registry): a small working message server in the
// app's process. connect() accepts any non-empty token; messages that the app sends or inserts are
// stored here with ids, directions, times and statuses; conversation lists, unread counts, top flags
// and deletions answer from this store. receiveMessage() is the entry point through which a test or
// the backend stand-in delivers a message "from another user", deliver() one the backend sends between
// two users. Callbacks run on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

public class RongIMClient {

    /** Tokens of the form "rc:&lt;userId&gt;:&lt;anything&gt;" name their user; see {@link #tokenFor(String)}. */
    private static final String TOKEN_PREFIX = "rc:";

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static TypingStatusListener typingStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;
    private static final List<ConnectionStatusListener> connectionStatusListeners = new CopyOnWriteArrayList<>();
    private static final List<StoreObserver> storeObservers = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
    private int nextMessageId = 1;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String quietStartTime;
    private int quietSpanMinutes;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- stand-in entry points

    /** A token that connect() resolves to the given user id (for the backend stand-in). */
    public static String tokenFor(String userId) {
        // This helper has no counterpart in the SDK. connect() reads only the user id between the
        // prefix and the next colon, and the hex suffix from nanoTime only makes successive tokens
        // differ.
        return TOKEN_PREFIX + userId + ":" + Long.toHexString(System.nanoTime());
    }

    /**
     * Delivers a message "from another user" as the server would: it is stored as received,
     * counted as unread and handed to the receive listeners. For a private chat the target is the
     * sender; for a group, the group id.
     */
    public static Message receiveMessage(String senderUserId, Conversation.ConversationType type, String targetId,
                                         MessageContent content) {
        final Message message = INSTANCE.store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE,
                Message.SentStatus.RECEIVED, new Message.ReceivedStatus(0), content, System.currentTimeMillis(), true);
        INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (receiveMessageListener != null) {
                    // The second argument is always 0 here, while in the SDK it counts the
                    // messages still to arrive in the same batch. Listeners that wait for 0 before
                    // refreshing therefore act on every message.
                    receiveMessageListener.onReceived(message, 0);
                }
                for (StoreObserver observer : storeObservers) {
                    observer.onMessage(message);
                }
            }
        });
        return message;
    }

    /** Delivers a private message from another user (target = sender). */
    public static Message receiveMessage(String senderUserId, MessageContent content) {
        return receiveMessage(senderUserId, Conversation.ConversationType.PRIVATE, senderUserId, content);
    }

    /**
     * Delivers a private message that a server sends from one user to another: the connected user
     * receives it when it is to them, and has it among their sent messages when it is from them.
     */
    public static void deliver(String fromUserId, String toUserId, MessageContent content) {
        if (TextUtils.equals(toUserId, INSTANCE.currentUserId)) {
            receiveMessage(fromUserId, content);
        } else if (TextUtils.equals(fromUserId, INSTANCE.currentUserId)) {
            INSTANCE.insertOutgoingMessage(Conversation.ConversationType.PRIVATE, toUserId, Message.SentStatus.SENT, content, null);
        }
    }

    /** Delivers "the other side is typing" (or stopped, with a null content type). */
    public static void receiveTypingStatus(final Conversation.ConversationType type, final String targetId,
                                           final String userId, final String typingContentType) {
        INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (typingStatusListener != null) {
                    List<TypingStatus> list = new ArrayList<>();
                    if (typingContentType != null) {
                        list.add(new TypingStatus(userId, typingContentType, System.currentTimeMillis()));
                    }
                    typingStatusListener.onTypingStatusChanged(type, targetId, list);
                }
            }
        });
    }

    /** Observer of the store, used by the IMKit stand-in (conversation screens, unread badges). */
    public interface StoreObserver {
        void onMessage(Message message);

        void onChanged();
    }

    public static void addStoreObserver(StoreObserver observer) {
        if (observer != null && !storeObservers.contains(observer)) {
            storeObservers.add(observer);
        }
    }

    public static void removeStoreObserver(StoreObserver observer) {
        storeObservers.remove(observer);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Messages of one conversation, oldest first. */
    public synchronized List<Message> getStoredMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                result.add(message);
            }
        }
        return result;
    }

    /** Conversations of the given types (all when none), top ones first, then newest first. */
    public synchronized List<Conversation> getStoredConversations(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (ConversationRecord record : conversations.values()) {
            if (types != null && types.length > 0 && !contains(types, record.type)) {
                continue;
            }
            result.add(toConversation(record));
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    // ---------------------------------------------------------------- connection

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    }
                }
            });
            return;
        }
        final String userId;
        if (token.startsWith(TOKEN_PREFIX) && token.indexOf(':', TOKEN_PREFIX.length()) > 0) {
            userId = token.substring(TOKEN_PREFIX.length(), token.indexOf(':', TOKEN_PREFIX.length()));
        } else if (currentUserId != null) {
            userId = currentUserId;
        } else {
            // The SDK takes the user id from the server for a valid token. Here, a token without
            // the "rc:<id>:" form keeps the user of an earlier connect, or else becomes the user
            // id itself.
            userId = token;
        }
        currentUserId = userId;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        // No server is contacted, so the status moves straight to CONNECTED. Both changes are
        // posted, so listeners see CONNECTING and then CONNECTED on the main looper.
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
    }

    /** Used by setCurrentUserInfo: names the current user when the token did not. */
    public void setCurrentUserIdIfUnknown(String userId) {
        if (currentUserId == null && userId != null) {
            currentUserId = userId;
        }
    }

    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
        currentUserId = null;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStatusListener listener : connectionStatusListeners) {
                    listener.onChanged(newStatus);
                }
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListeners.clear();
        if (listener != null) {
            connectionStatusListeners.add(listener);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public long getDeltaTime() {
        // The SDK returns the difference between the local and the server clock in milliseconds.
        // This always returns 0, so any time corrected by it stays the device clock.
        return 0;
    }

    // ---------------------------------------------------------------- sending and inserting

    /**
     * Stores an outgoing message (sending, then sent when connected, failed otherwise) and reports
     * each step to the callback and to the store observers.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, while the SDK uses them for the remote push
        // notification of a receiver who is offline. Nothing leaves the process, and the result
        // depends only on the connection status at the moment of the call, which is read into ok
        // before posting.
        store(message, message.getConversationType(), message.getTargetId(), currentUserId,
                Message.MessageDirection.SEND, Message.SentStatus.SENDING, new Message.ReceivedStatus(1),
                message.getContent(), System.currentTimeMillis(), false);
        final boolean ok = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                for (StoreObserver observer : storeObservers) {
                    observer.onMessage(message);
                }
                // The same Message object changes from SENDING to SENT or FAILED, so the store
                // observers see it twice: once before and once after this change.
                message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                    }
                }
                for (StoreObserver observer : storeObservers) {
                    observer.onMessage(message);
                }
            }
        });
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        insertOutgoingMessage(type, targetId, sentStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = store(type, targetId, currentUserId, Message.MessageDirection.SEND, sentStatus,
                new Message.ReceivedStatus(1), content, sentTime, false);
        answerInserted(message, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE,
                Message.SentStatus.RECEIVED, receivedStatus, content, sentTime,
                receivedStatus == null || !receivedStatus.isRead());
        answerInserted(message, callback);
    }

    private void answerInserted(final Message message, final ResultCallback<Message> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                for (StoreObserver observer : storeObservers) {
                    observer.onMessage(message);
                }
            }
        });
    }

    private Message store(Conversation.ConversationType type, String targetId, String senderUserId,
                          Message.MessageDirection direction, Message.SentStatus sentStatus,
                          Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                          boolean unread) {
        return store(new Message(), type, targetId, senderUserId, direction, sentStatus, receivedStatus, content,
                sentTime, unread);
    }

    private synchronized Message store(Message message, Conversation.ConversationType type, String targetId, String senderUserId,
                                       Message.MessageDirection direction, Message.SentStatus sentStatus,
                                       Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                       boolean unread) {
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setMessageId(nextMessageId++);
        message.setMessageDirection(direction);
        message.setSenderUserId(senderUserId);
        message.setSentStatus(sentStatus);
        message.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        message.setContent(content);
        message.setUId(Long.toHexString(System.nanoTime()) + "-" + message.getMessageId());
        messages.add(message);
        ConversationRecord record = record(type, targetId, true);
        if (unread && !isCounted(content)) {
            unread = false;
        }
        if (unread) {
            record.unread++;
        }
        return message;
    }

    private static boolean isCounted(MessageContent content) {
        if (content == null) {
            return false;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null || (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
    }

    // ---------------------------------------------------------------- reading

    /** Messages older than oldestMessageId (-1: from the newest), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = messages.get(i);
                if (message.getConversationType() != type || !TextUtils.equals(message.getTargetId(), targetId)) {
                    continue;
                }
                if (oldestMessageId > 0 && message.getMessageId() >= oldestMessageId) {
                    continue;
                }
                if (objectName != null && !objectName.equals(message.getObjectName())) {
                    continue;
                }
                result.add(message);
            }
        }
        answer(callback, result);
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Conversation conversation : getStoredConversations(types)) {
            if (timeStamp > 0 && conversation.getSentTime() >= timeStamp) {
                continue;
            }
            if (result.size() >= count) {
                break;
            }
            result.add(conversation);
        }
        answer(callback, result);
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        answer(callback, getTotalUnread(types));
    }

    public synchronized int getTotalUnread(Conversation.ConversationType... types) {
        int count = 0;
        for (ConversationRecord record : conversations.values()) {
            if (types == null || types.length == 0 || contains(types, record.type)) {
                count += record.unread;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- changing

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        synchronized (this) {
            ConversationRecord record = record(type, targetId, false);
            if (record != null) {
                record.unread = 0;
            }
            for (Message message : messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)
                        && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    message.getReceivedStatus().setRead();
                }
            }
        }
        changed();
        answer(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                for (int id : messageIds) {
                    if (message.getMessageId() == id) {
                        uncount(message);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        changed();
        answer(callback, true);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    iterator.remove();
                }
            }
            ConversationRecord record = record(type, targetId, false);
            if (record != null) {
                record.unread = 0;
            }
        }
        changed();
        answer(callback, true);
    }

    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           final OperationCallback callback) {
        // The SDK removes this history on the server. Here, only the local store drops the
        // messages of the conversation sent at or before recordTime, lowering the unread count for
        // each received message not yet read.
        synchronized (this) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)
                        && message.getSentTime() <= recordTime) {
                    uncount(message);
                    iterator.remove();
                }
            }
        }
        changed();
        succeed(callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        changed();
        answer(callback, removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        synchronized (this) {
            record(type, targetId, true).top = isTop;
        }
        changed();
        answer(callback, true);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        // The quiet hours are only kept in these fields, and no notification is silenced by them,
        // unlike the SDK, which applies them to its notifications.
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        succeed(callback);
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        quietStartTime = null;
        quietSpanMinutes = 0;
        succeed(callback);
    }

    // ---------------------------------------------------------------- helpers

    private void uncount(Message message) {
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
            ConversationRecord record = record(message.getConversationType(), message.getTargetId(), false);
            if (record != null && record.unread > 0) {
                record.unread--;
            }
        }
    }

    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (StoreObserver observer : storeObservers) {
                    observer.onChanged();
                }
            }
        });
    }

    /**
     * Results here only ever go to onSuccess. None of the store operations reports onError, which
     * in the SDK can carry codes such as RC_NET_UNAVAILABLE.
     */
    private <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private void succeed(final OperationCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "|" + targetId;
    }

    private ConversationRecord record(Conversation.ConversationType type, String targetId, boolean create) {
        String key = key(type, targetId);
        ConversationRecord record = conversations.get(key);
        if (record == null && create) {
            record = new ConversationRecord(type, targetId);
            conversations.put(key, record);
        }
        return record;
    }

    private Conversation toConversation(ConversationRecord record) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(record.type);
        conversation.setTargetId(record.targetId);
        conversation.setTop(record.top);
        conversation.setUnreadMessageCount(record.unread);
        Message latest = null;
        for (Message message : messages) {
            if (message.getConversationType() == record.type && TextUtils.equals(message.getTargetId(), record.targetId)
                    && (latest == null || message.getSentTime() >= latest.getSentTime())) {
                latest = message;
            }
        }
        if (latest != null) {
            conversation.setLatestMessage(latest.getContent());
            conversation.setLatestMessageId(latest.getMessageId());
            conversation.setObjectName(latest.getObjectName());
            conversation.setSenderUserId(latest.getSenderUserId());
            conversation.setSentTime(latest.getSentTime());
            conversation.setReceivedTime(latest.getReceivedTime());
            conversation.setSentStatus(latest.getSentStatus());
            conversation.setReceivedStatus(latest.getReceivedStatus());
        }
        return conversation;
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType type) {
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static class ConversationRecord {
        final Conversation.ConversationType type;
        final String targetId;
        boolean top;
        int unread;

        ConversationRecord(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    // ---------------------------------------------------------------- callbacks and codes

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "Unconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            CONN_USER_BLOCKED(6, "User blocked by admin"),
            SIGN_OUT(12, "user sign out"),
            SUSPEND(13, "SUSPEND"),
            TIMEOUT(14, "TIMEOUT");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1),
        RC_CONN_ID_REJECT(31002),
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONN_USER_BLOCKED(31009),
        RC_CONN_TOKEN_EXPIRE(31020),
        RC_CONNECTION_EXIST(34001);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        NOT_IN_GROUP(22406, "not in group"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        MSG_ROAMING_SERVICE_UNAVAILABLE(33007, "roaming service unavailable"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
