// Stand-in for the RongIM SDK (not served by any registry): the user and group info cache; what is
// not cached answers null and is asked of the app's UserInfoProvider / GroupInfoProvider later, on the
// main looper (once per id at a time), as the SDK does; what the provider returns is cached and posted.
package io.rong.imkit.userInfoCache;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    /**
     * These maps hold the cache in memory only, so it is empty again after each process start. The
     * SDK also keeps user and group info in its local database.
     */
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> askingUsers = new HashSet<>();
    private final Set<String> askingGroups = new HashSet<>();
    private Handler mainHandler;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (users) {
            UserInfo info = users.get(userId);
            if (info != null || !askingUsers.add(userId)) {
                return info;
            }
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                UserInfo info = null;
                try {
                    RongIM.UserInfoProvider provider = RongContext.getInstance().getUserInfoProvider();
                    if (provider != null) {
                        info = provider.getUserInfo(userId);
                    }
                } finally {
                    synchronized (users) {
                        askingUsers.remove(userId);
                    }
                }
                if (info != null) {
                    setUserInfo(info);
                    RongContext.getInstance().getEventBus().post(info);
                }
            }
        });
        return null;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            synchronized (users) {
                users.put(info.getUserId(), info);
            }
        }
    }

    public Group getGroupInfo(final String groupId) {
        if (groupId == null) {
            return null;
        }
        synchronized (groups) {
            Group group = groups.get(groupId);
            if (group != null || !askingGroups.add(groupId)) {
                return group;
            }
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                Group group = null;
                try {
                    RongIM.GroupInfoProvider provider = RongContext.getInstance().getGroupInfoProvider();
                    if (provider != null) {
                        group = provider.getGroupInfo(groupId);
                    }
                } finally {
                    synchronized (groups) {
                        askingGroups.remove(groupId);
                    }
                }
                if (group != null) {
                    setGroupInfo(group);
                    RongContext.getInstance().getEventBus().post(group);
                }
            }
        });
        return null;
    }

    public void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            synchronized (groups) {
                groups.put(group.getId(), group);
            }
        }
    }
}
