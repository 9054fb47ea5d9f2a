// Stand-in for the Tencent IM SDK (not served by any registry): the IM entry point over the
// in-process TIMHub. Any user signature logs in; groups are joined (and created) on demand, and
// members hear each other enter and leave. getInstance() is the app's; createPeer() gives another,
// independent manager with which a test can act as the other user (use its messageManager() and
// groupManager()).
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers each manager by user in the shared in-memory hub and posts each callback to the main
 * looper, so results arrive only after the calling method has returned.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private V2TIMSDKListener sdkListener;
    private V2TIMGroupListener groupListener;
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMManager createPeer() {
        return new V2TIMManager();
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public V2TIMMessageManager messageManager() {
        return messageManager;
    }

    public V2TIMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Only the listener is kept: sdkAppID and config are ignored and the call always returns true,
     * and onConnecting and onConnectSuccess are never called here, unlike the SDK.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        return true;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    void deliver(final V2TIMMessage message) {
        TIMHub.post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMAdvancedMsgListener listener : msgListeners) {
                    listener.onRecvNewMessage(message);
                }
            }
        });
    }

    public void login(String userID, String userSig, final V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, 6017, "invalid userID");
            return;
        }
        loginUser = userID;
        List<V2TIMMessage> pending = new ArrayList<>();
        final V2TIMManager kicked = TIMHub.login(userID, this, pending);
        if (kicked != null) {
            kicked.loginUser = null;
            TIMHub.post(new Runnable() {
                @Override
                public void run() {
                    if (kicked.sdkListener != null) {
                        kicked.sdkListener.onKickedOffline();
                    }
                }
            });
        }
        succeed(callback);
        for (V2TIMMessage message : pending) {
            deliver(message);
        }
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser != null) {
            TIMHub.logout(loginUser, this);
            loginUser = null;
        }
        succeed(callback);
    }

    public void joinGroup(final String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        final String me = loginUser;
        List<String> others = TIMHub.join(groupID, me);
        succeed(callback);
        for (String other : others) {
            final V2TIMManager manager = TIMHub.manager(other);
            if (manager == null) {
                continue;
            }
            TIMHub.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.groupListener != null) {
                        List<V2TIMGroupMemberInfo> list = new ArrayList<>();
                        list.add(new V2TIMGroupMemberInfo(me));
                        manager.groupListener.onMemberEnter(groupID, list);
                    }
                }
            });
        }
    }

    public void quitGroup(final String groupID, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        final String me = loginUser;
        List<String> left = TIMHub.quit(groupID, me);
        if (left == null) {
            fail(callback, 10007, "not a group member");
            return;
        }
        succeed(callback);
        for (String other : left) {
            final V2TIMManager manager = TIMHub.manager(other);
            if (manager == null) {
                continue;
            }
            TIMHub.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.groupListener != null) {
                        manager.groupListener.onMemberLeave(groupID, new V2TIMGroupMemberInfo(me));
                    }
                }
            });
        }
    }

    /**
     * Runs without a login check here, unlike the SDK, which rejects calls made before login.
     */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        if (TIMHub.dismiss(groupID)) {
            succeed(callback);
        } else {
            fail(callback, 10010, "group not found");
        }
    }

    static void succeed(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        TIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        TIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    static <T> void answer(final V2TIMValueCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        TIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        TIMHub.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }
}
