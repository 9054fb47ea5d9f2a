// Stand-in for the Tencent IM SDK (not served by any registry): the process-wide in-memory IM server
// behind every V2TIMManager: who is logged in as which user, group members and attributes, and
// one-to-one messages kept for users who are not logged in. Callbacks run on the main looper.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TIMHub {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, V2TIMManager> online = new HashMap<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Map<String, String>> attributes = new HashMap<>();
    private static final Map<String, List<V2TIMMessage>> offline = new HashMap<>();

    private TIMHub() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Logs a manager in; returns the one it replaces (kicked offline) and the messages kept for the user. */
    static synchronized V2TIMManager login(String userId, V2TIMManager manager, List<V2TIMMessage> pending) {
        V2TIMManager old = online.put(userId, manager);
        List<V2TIMMessage> kept = offline.remove(userId);
        if (kept != null) {
            pending.addAll(kept);
        }
        return old == manager ? null : old;
    }

    static synchronized void logout(String userId, V2TIMManager manager) {
        if (online.get(userId) == manager) {
            online.remove(userId);
        }
    }

    static synchronized V2TIMManager manager(String userId) {
        return online.get(userId);
    }

    static synchronized void keepOffline(String userId, V2TIMMessage message) {
        List<V2TIMMessage> list = offline.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            offline.put(userId, list);
        }
        list.add(message);
    }

    /** Adds a member (creating the group); returns the members that were there before. */
    static synchronized List<String> join(String groupId, String userId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        List<String> before = new ArrayList<>(members);
        before.remove(userId);
        members.add(userId);
        return before;
    }

    /** Removes a member; returns the members left, or null when the user was not a member. */
    static synchronized List<String> quit(String groupId, String userId) {
        Set<String> members = groups.get(groupId);
        if (members == null || !members.remove(userId)) {
            return null;
        }
        return new ArrayList<>(members);
    }

    static synchronized boolean dismiss(String groupId) {
        attributes.remove(groupId);
        return groups.remove(groupId) != null;
    }

    static synchronized List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? null : new ArrayList<>(members);
    }

    static synchronized void setAttributes(String groupId, Map<String, String> values) {
        Map<String, String> map = attributes.get(groupId);
        if (map == null) {
            map = new LinkedHashMap<>();
            attributes.put(groupId, map);
        }
        map.putAll(values);
    }

    static synchronized Map<String, String> getAttributes(String groupId, List<String> keys) {
        Map<String, String> result = new HashMap<>();
        Map<String, String> map = attributes.get(groupId);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (keys == null || keys.contains(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    static synchronized void deleteAttributes(String groupId, List<String> keys) {
        Map<String, String> map = attributes.get(groupId);
        if (map == null) {
            return;
        }
        if (keys == null) {
            map.clear();
        } else {
            for (String key : keys) {
                map.remove(key);
            }
        }
    }
}
